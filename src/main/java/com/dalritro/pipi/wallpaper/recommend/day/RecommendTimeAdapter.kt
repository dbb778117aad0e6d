/*
 * Renders the list of recommended days, where each row holds its own nested list of wallpapers.
 * The row's type picks its layout: 0 gives the plain day layout with year and month, and 1 gives
 * the current-day layout; DayRecommendActivity sets type 1 on the first day it loads. Both binders
 * fill in the date text and then build the nested list, and a click on one of its items opens the
 * detail screen.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendDetailsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailArgs
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class RecommendTimeAdapter : BaseMultiItemQuickAdapter<DayRecommendDetailsBean, BaseViewHolder>(),LoadMoreModule{
    init {
        addItemType(0, R.layout.item_day_recommend_day_list)
        addItemType(1, R.layout.item_day_recommend_day_list_cur)
    }
    override fun convert(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        // Items with any other type are left unbound.
        when (item.type) {
            0 -> {
                this.bindDay(holder, item)
            }
            1 -> {
                this.bindCurrentDay(holder, item)
            }
        }
    }

    /**
     * 当前一天
     */
    private fun bindCurrentDay(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        holder.itemView.findViewById<TextView>(R.id.ddCur).text = item.ddStr
        holder.itemView.findViewById<TextView>(R.id.mmCur).text = item.mmStr
        holder.itemView.findViewById<TextView>(R.id.tvDesCur).text = item.tagDes
        val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
        setupDetailList(recyclerView, item)
    }

    /**
     * 绑定一天
     */
    private fun bindDay(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        holder.itemView.findViewById<TextView>(R.id.tvDD).text = item.ddStr
        holder.itemView.findViewById<TextView>(R.id.tvYYMM).text = "${item.yyyyStr}.${item.mmStr}"
        holder.itemView.findViewById<TextView>(R.id.tvDes).text = item.tagDes
        val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
        setupDetailList(recyclerView, item)
    }

    /**
     * 详细布局布局
     */
    private fun setupDetailList(view: RecyclerView, item: DayRecommendDetailsBean) {
        // nested list inside the day item, not scrolled on its own
        val layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        view.layoutManager = layoutManager
        // A new RecommendDetailedAdapter and layout manager are created on every bind, so a
        // recycled row gets fresh state for its new day.
        val adapter = RecommendDetailedAdapter()
        view.adapter = adapter
        adapter.setList(item.wallpaperList)
        adapter.setOnItemClickListener { a, _, position ->
            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            ))

            // The detail screen gets the nested adapter's whole list and the clicked index, not
            // just the one wallpaper.
            val newList = a.data as ArrayList<WallPaperBean>

            DetailPresenter.openDetailsActivity(
                context,
                DetailArgs(newList, position),
                mATFrom = PageTag.DAY_RECOMMEND
            )

            // After the detail screen opens, the click is also reported to WallPaperModuleHelper
            // with the constant 4 and the clicked wallpaper's id.
            WallPaperModuleHelper.clickVideo(
                4,
                newList[position].id
            )
        }
    }
}
