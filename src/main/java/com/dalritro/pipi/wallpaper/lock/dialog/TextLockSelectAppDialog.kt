/*
 * Shows a bottom popup with a four-column grid of installed apps for the user to tick and returns
 * the ticked ones. onCreate wires the grid, load-more footer and listeners, then postData fetches
 * the app list through getAppData. Each row's selected state lives on its AppInfoBean:
 * markSelected sets it from saved lock settings, item clicks toggle it, and confirm collects it.
 * The pageTag decides which saved settings pre-tick the rows.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.postMain
import com.dalritro.pipi.wallpaper.base.expand.runWorkCached
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.dialog_text_lock_select_app.view.*
import unnamed.LoadMoreFooter
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringDecoder

class TextLockSelectAppDialog(
    var mContext: Context,
    val pageTag: PageTag,
    val listener: (list: ArrayList<AppInfoBean>) -> Unit
) : BaseBottomPopupView(mContext) {

    private val adapter = SelectAppAdapter()

    inner class SelectAppAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.dialog_text_lock_select_app_item), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: AppInfoBean) {

            holder.itemView.findViewById<ImageView>(R.id.appIconImage).setImageDrawable(item.icon)
            holder.itemView.findViewById<TextView>(R.id.appName).text = item.label
            holder.itemView.findViewById<CheckBox>(R.id.selectedCheckBox).isChecked = item.select
        }
    }

    /**
     * Loads the apps and applies saved selections inside runWorkCached, then hands the list to the
     * callback through postMain.
     */
    fun getAppData(callback: (list: List<AppInfoBean>) -> Unit) {
        runWorkCached {
            val list = ShortcutsManager.getInstalledApps(mContext.applicationContext)
            markSelected(list)
            postMain {
                callback.invoke(list)
            }
        }
    }

    // 根据已保存的配置勾选应用
    private fun markSelected(list: List<AppInfoBean>) {
        val selectList = ArrayList<String>()
        // The lock-setting page reads the stored package names directly; every other page takes
        // packageName from each entry of getLockedApps(), which may be null and then contributes
        // nothing.
        if (PageTag.LOCK_SETTING_PARAMETER == pageTag) {
            TextLockManager.getLockedPackages().forEach {
                selectList.add(it)
            }
        } else {
            TextLockManager.getLockedApps()?.forEach {
                selectList.add(it.packageName)
            }
        }
        // With nothing saved, no item is touched. Otherwise, saved ["a.b"] against apps a.b and
        // c.d sets select only on a.b; flags already true are never cleared here.
        if (selectList.size <= 0) return
        list.forEach {
            if (selectList.contains(it.packageName)) {
                it.select = true
            }
        }
    }

    private fun initListeners() {
        close.setOnClickListener { dismiss() }
        // Returns every bean still flagged in the adapter's current data, in grid order; an empty
        // list is passed on if nothing is ticked.
        confirm.setOnClickListener {
            val list = ArrayList<AppInfoBean>()
            adapter.data.forEach {
                if (it.select) {
                    list.add(it)
                }
            }
            listener.invoke(list)
            dismiss()
        }

        // Flips the flag on the bean itself, so the confirm handler later sees the change, and
        // redraws only that cell's checkbox.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].select = !adapter.data[position].select
            adapter.notifyItemChanged(position)
        }
    }

    private fun initRecyclerView() {
        appListRecyclerView.layoutManager =
            GridLayoutManager(mContext.applicationContext, 4)
        appListRecyclerView.adapter = adapter
    }

    private fun initLoadMore() {
        adapter.loadMoreModule.run {
            // 添加自定义的加载更多Footer View
            loadMoreView = LoadMoreFooter(mContext.applicationContext, getNoLoadMoreHint())
            // 设置预加载等待数量
            preLoadNumber = 20
        }
    }

    /**
     * The progress overlay stays visible until the background load calls back, and then the full
     * list replaces the adapter's data.
     */
    private fun postData() {
        clProgress.visibility = View.VISIBLE
        getAppData {
            clProgress.visibility = View.GONE
            adapter.setNewInstance(it.toMutableList())
        }
    }
    private fun getNoLoadMoreHint() = StringDecoder.decode("")

    /**
     * postData runs last so its result lands in an adapter that is already attached to the grid
     * and has its listeners set.
     */
    override fun onCreate() {
        initRecyclerView()
        initLoadMore()
        initListeners()
        postData()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_select_app
}
