/*
 * Shows a theme's apps in a four-column grid, lets the user pick the installed ones, then loads
 * each picked app's icon with Glide and hands the picked apps to ShortcutsManager.enqueueAll.
 * lazyLoadData sorts the apps on a worker thread, installed first, marking each with enable2Set.
 * It then fills the adapter on the main thread and calls toggleAllSelect. Because allSelected
 * starts false, that first call selects every installed app. The allSelected flag and the
 * adapter's rows are the shared state that the select-all control and the install button both read
 * and change.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.postMain
import com.dalritro.pipi.wallpaper.base.expand.runWorkCached
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*
import com.bumptech.glide.request.target.CustomTarget
import unnamed.DialogBuilder
import com.bumptech.glide.Glide
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import com.bumptech.glide.request.transition.Transition
import java.util.ArrayList

class ThemeSetIconItemFragment : BaseFragment() {

    /**
     * Mirrors the select-all checkbox; each successful toggleAllSelect flips it and sets the
     * matching checkbox image.
     */
    private var allSelected = false
    val adapter: IconListAdapter by lazy { IconListAdapter() }
    /**
     * Read by lazyLoadData for its app list and by every click handler for the tracked id; a null
     * theme gives an empty list.
     */
    var theme: ThemeBean? = null

    private fun toggleAllSelect() {
        try {
            // An empty list returns before the flag or the image changes.
            if (adapter.data.size <= 0) return
            if (allSelected) {
                allSelected = false
                tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
            } else {
                allSelected = true
                tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
            }
            // Only rows with enable2Set take the new value; the rest are forced off. For example,
            // with three apps of which two are installed, turning the flag on selects two and
            // leaves one unselected.
            adapter.data.forEach {
                if (it.enable2Set) {
                    it.select = allSelected
                } else {
                    it.select = false
                }
            }
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 获取已经选择的应用
     */
    private fun getSelectedApps(): MutableList<AppInfoBean> {
        val usedApps: MutableList<AppInfoBean> = ArrayList()
        adapter.data.forEach {
            if (it.select) {
                // The Gson round trip builds a separate bean for each selected row, so icons set
                // later in loadIcons go onto these copies and not onto the adapter's rows.
                val bean: AppInfoBean = GsonUtils.fromJson(GsonUtils.toJson(it), AppInfoBean::class.java)
                usedApps.add(bean)
            }
        }
        return usedApps
    }

    /**
     * 应用按是否安装排序
     */
    private fun sortAppsByInstalled(status: List<AppInfoBean>?): List<AppInfoBean> {
        val installedApp: MutableList<AppInfoBean> = ArrayList()
        val notInstalledApp: MutableList<AppInfoBean> = ArrayList()
        val installedAppPackage: MutableList<String> = ArrayList()
        // Called from the worker thread in lazyLoadData; requireContext throws if the fragment is
        // detached.
        val launcherApps = ShortcutsManager.getInstalledApps(requireContext())
        launcherApps.forEach {
            installedAppPackage.add(it.packageName)
        }
        status?.forEach {
            if (installedAppPackage.contains(it.packageName)) {
                it.enable2Set = true
                installedApp.add(it)
            } else {
                it.enable2Set = false
                notInstalledApp.add(it)
            }
        }
        val sortedApps: MutableList<AppInfoBean> = ArrayList()
        sortedApps.addAll(installedApp)
        sortedApps.addAll(notInstalledApp)
        return sortedApps
    }

    /**
     * 加载图标
     */
    private fun loadIcons(list: MutableList<AppInfoBean>, callback: ResultCallback3<Int>) {
        // Success and failure both count toward total, so the callback runs once, after the last
        // request ends, always with 200; failed apps keep no new icon. An empty list would never
        // reach the callback.
        var loaded = 0
        val total = list.size
        list.forEach { appEntity ->
            Glide.with(requireContext())
                .asDrawable()
                .load(appEntity.url)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        loaded++
                        appEntity.icon = resource
                        if (loaded >= total) {
                            callback.call(200)
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        loaded++
                        if (loaded >= total) {
                            callback.call(200)
                        }
                    }

                    // Nothing to release, since the drawable is only stored on the bean.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
    }


    /**
     * 安装应用图标
     */
    private fun installSelectedIcons() {
        val apps = getSelectedApps()
        if (apps.size > 0) {
            // Enqueueing waits until every icon request has finished, so the beans carry whatever
            // icons loaded.
            loadIcons(apps, ResultCallback3<Int> {
                ShortcutsManager.enqueueAll(apps)
            })
        } else {
            // Shown when no row is selected.
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun initViews() {
        super.initViews()
        // Four columns per row.
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter
        // The guide text is drawn underlined.
        SpanUtils.with(tvGuide)
            .append(StringDecoder.decode("")).setUnderline()
            .create()
    }

    override fun initData() {
        super.initData()

    }

    override fun initListeners() {
        super.initListeners()
        // Each handler first records a tracking event tagged with the theme id and then does its
        // action.
        tvInstallIcon.setOnClickListener {
            val eventName = StringDecoder.decode("")
            val pageId = StringDecoder.decode("")
            val pageTitle = StringDecoder.decode("")
            val elementName = StringDecoder.decode("")
            val elementTitle = StringDecoder.decode("")
            SensorsEventTracker.track2(
                eventName,
                SensorsEventTracker.buildEventJson(
                    pageId,
                    pageTitle,
                    elementName,
                    elementTitle,
                    eventCustomId = theme?.id?.toString() ?: ""
                )
            )
            installSelectedIcons()
        }
        gpAllSelect.setGroupClickListener {
            val eventName = StringDecoder.decode("")
            val pageId = StringDecoder.decode("")
            val pageTitle = StringDecoder.decode("")
            val elementName = StringDecoder.decode("")
            val elementTitle = StringDecoder.decode("")
            SensorsEventTracker.track2(
                eventName,
                SensorsEventTracker.buildEventJson(
                    pageId,
                    pageTitle,
                    elementName,
                    elementTitle,
                    eventCustomId = theme?.id?.toString() ?: ""
                )
            )
            toggleAllSelect()
        }
        tvGuide.setOnClickListener {
            val eventName = StringDecoder.decode("")
            val pageId = StringDecoder.decode("")
            val pageTitle = StringDecoder.decode("")
            val elementName = StringDecoder.decode("")
            val elementTitle = StringDecoder.decode("")
            SensorsEventTracker.track2(
                eventName,
                SensorsEventTracker.buildEventJson(
                    pageId,
                    pageTitle,
                    elementName,
                    elementTitle,
                    eventCustomId = theme?.id?.toString() ?: ""
                )
            )
            // Opens the dialog about the shortcut permission.
            DialogBuilder.Builder(requireContext())
                .setDialog(
                    RequestShortcutPermissionDialog(requireContext())
                )
                .show()
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Sorting, including the installed-apps lookup, runs off the main thread; the adapter is
        // touched only inside postMain.
        runWorkCached {
            val changeListState = sortAppsByInstalled(theme?.apps)
            postMain {
                try {
                    adapter.data = changeListState.toMutableList()
                    // Selects every installed app on the first load; a later reload would flip the
                    // flag back and clear the selection.
                    toggleAllSelect()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Only defers to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId() = R.layout.fragment_theme_set_icon_item

}
