/*
 * Lays out hot subjects as tag group cards (type 0) or ad rows (type 1). A card shows its title
 * over a horizontal nested list of wallpapers. Tapping a wallpaper opens the detail screen with
 * the group's type 0 wallpapers and the tapped index. Tapping the more item or more label opens
 * WallPaperListByTagActivity for the group. The activity is only used to show ads.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdController
import unnamed.DetailArgs
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * 热门专题适配器
 */
class HotSubjectAdapter(
    var activity: Activity
) : BaseMultiItemQuickAdapter<TagGroupBean, BaseViewHolder>(null), LoadMoreModule {

    /**
     * convert branches on the same itemType, so a bean's itemType decides both its layout and how
     * it is filled.
     */
    init {
        // 0: 专题项, 1: 广告项
        addItemType(0, R.layout.item_hot_tag_list)
        addItemType(1, R.layout.item_hot_tag_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, bean: TagGroupBean) {
        when (bean.itemType) {
            0 -> bindTagGroup(holder, bean)
            1 -> bindAdItem(holder, bean)
        }
    }

    /**
     * Empties the container before requesting a new ad, so a recycled ad row does not keep views
     * from an earlier position's ad.
     */
    private fun bindAdItem(holder: BaseViewHolder, bean: TagGroupBean) {
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        AdController.Builder(AdTag.AD_33017)
            .withSkipChecks()
            .withContainer(
                AdContainer().apply {
                    attach(holder.itemView.findViewById<FrameLayout>(R.id.flAd))
                }
            ).build()
            .show(activity)
    }

    private fun bindTagGroup(holder: BaseViewHolder, bean: TagGroupBean) {
        holder.itemView.rootView.apply {
            //背景
            setItemBackground(this, holder.layoutPosition)

            //标题
            holder.itemView.findViewById<TextView>(R.id.tvTagTitle).text = bean.name

            //标签下的子项
            val list = bean.list

            //布局管理器
            holder.itemView.findViewById<RecyclerView>(R.id.rcvTagList).layoutManager =
                LinearLayoutManager(this@HotSubjectAdapter.context, LinearLayoutManager.HORIZONTAL, false)
            // A fresh nested adapter on each bind keeps a recycled card from showing another
            // group's items or click handler.
            val adapter = HotItemListAdapter()
            holder.itemView.findViewById<RecyclerView>(R.id.rcvTagList).adapter = adapter
            adapter.setList(list)

            adapter.setOnItemClickListener { adapter, view, position ->
                val data = adapter.data as MutableList<WallPaperBean>
                val item = data[position]
                // Type 0 is a wallpaper and 4 is the trailing more item, matching
                // HotItemListAdapter's layouts. Other types do nothing when tapped.
                if (item.itemType == 0) {
                    // 点击item跳转到详情
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    val pageData = data.buildPageData(position)
                    DetailPresenter.showDetail(this@HotSubjectAdapter.context, pageData, pageTag = PageTag.SUBJECT)
                } else if (item.itemType == 4) {
                    // 点击更多跳转到列表
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            bean.name.toString()
                        )
                    )
                    openWallPaperListByTag(bean)
                }
            }

            //点击更多热门专题跳转到列表
            holder.itemView.findViewById<TextView>(R.id.tvMore).setOnClickListener {
                openWallPaperListByTag(bean)
            }

        }
    }

    /**
     * Keeps only the wallpapers whose type is 0, then finds the tapped item's index by id in that
     * filtered list. For [A(0), M(4), B(0)], tapping B at position 2 gives [A, B] with pos 1. With
     * no match pos stays 0, and with repeated ids the last match wins.
     */
    private fun List<WallPaperBean>.buildPageData(position: Int): DetailArgs {
        val itemData = get(position)
        val wallpaperList = ArrayList<WallPaperBean>()
        forEach {
            if (it.type == 0) {
                wallpaperList.add(it)
            }
        }

        var pos = 0
        wallpaperList.forEachIndexed { index, wallPaperBean ->
            if (wallPaperBean.id == itemData.id) {
                pos = index
            }
        }
        return DetailArgs(wallpaperList, pos)
    }

    /**
     * Cycles three backgrounds by layout position, and ad rows count toward that position.
     * Positions 0 and 3 use the first, 1 and 4 the second, 2 and 5 the third.
     */
    private fun setItemBackground(view: View, pos: Int) {
        when (pos % 3) {
            0 -> view.setBackgroundResource(R.drawable.bg_item_hot_subject_list)
            1 -> view.setBackgroundResource(R.drawable.bg_item_hot_subject_list_1)
            else -> view.setBackgroundResource(R.drawable.bg_item_hot_subject_list_2)
        }
    }


    /**
     * A null bean does nothing. Otherwise the group's id and name go into the intent as extras.
     */
    private fun openWallPaperListByTag(bean: TagGroupBean?) {
        bean?.let {
            val intent = Intent(context, WallPaperListByTagActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), it.id)
            intent.putExtra(StringDecoder.decode(""), it.name)
            context.startActivity(intent)
        }
    }

}
