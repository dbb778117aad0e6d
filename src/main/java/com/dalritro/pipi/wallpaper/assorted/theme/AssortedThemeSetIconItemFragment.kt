/*
 * Shows a theme's apps in a four-column grid and lets the user pick which installed ones should
 * get the theme's icon. In postData the theme's app list is split into installed and uninstalled
 * entries off the main thread, handed to IconListAdapter, and every installed entry is preselected
 * through toggleSelectAll. The adapter's items carry the select and enable2Set flags, which both
 * grid taps and the select-all control change. Pressing install copies the selected entries, loads
 * each icon url with Glide, and once every load has finished or failed passes the copies to
 * ShortcutsManager.enqueueAll.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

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
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*
import unnamed.DialogBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class AssortedThemeSetIconItemFragment : BaseFragment() {

    /**
     * Read by postData and by the click tracking; if it is still null when postData runs,
     * sortInstalledFirst gets null and the grid stays empty, and the tracked content id is an
     * empty string.
     */
    var themeBean: ThemeBean? = null

    /**
     * State of the select-all control, mirrored by tvAllSelectImage; it starts false, so the first
     * toggleSelectAll call selects everything.
     */
    private var allSelected = false
    val adapter by lazy { IconListAdapter() }

    private fun toggleSelectAll() {
        // With no items, both the flag and the image are left unchanged.
        if (adapter.data.size <= 0) return
        if (allSelected) {
            allSelected = false
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        } else {
            allSelected = true
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        }
        // Uninstalled entries are forced to unselected either way, so select-all only marks
        // entries with enable2Set true; for example, items [installed, uninstalled] end up with
        // select [true, false].
        for (item in adapter.data) {
            if (item.enable2Set) {
                item.select = allSelected
            } else {
                item.select = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun getSelectedApps(): List<AppInfoBean> {
        val arr = arrayListOf<AppInfoBean>()
        adapter.data.forEach {
            if (it.select ) {
                // The JSON round trip yields new AppInfoBean objects, so the icons set later by
                // loadIcons land on these copies rather than on the adapter's items.
                val temp = GsonUtils.fromJson(GsonUtils.toJson(it),AppInfoBean::class.java)
                arr.add(temp)
            }
        }
        return arr
    }

    // Installed apps come first; only they can be given a new icon.
    private fun sortInstalledFirst(arr : List<AppInfoBean>?) : List<AppInfoBean> {
        var installedArr = arrayListOf<AppInfoBean>()
        var uninstallArr = arrayListOf<AppInfoBean>()

        val packageNames = arrayListOf<String?>()
        val apps = ShortcutsManager.getInstalledApps(requireContext())
        for (item in apps) {
            packageNames.add(item.packageName)
        }
        // A stable split that also writes enable2Set onto the passed beans: [A not installed, B
        // installed, C not installed] returns [B, A, C], and a null list returns an empty one.
        arr?.forEach {
            if (packageNames.contains(it.packageName)) {
                it.enable2Set = true
                installedArr.add(it)
            } else {
                it.enable2Set = false
                uninstallArr.add(it)
            }
        }
        val tempArr = arrayListOf<AppInfoBean>()
        tempArr.addAll(installedArr)
        tempArr.addAll(uninstallArr)
        return tempArr
    }

    private fun installSelectedIcons() {
        val arr = getSelectedApps()
        // With nothing selected, no icons are loaded and only a toast is shown.
        if (arr.size > 0) {
            loadIcons(arr, object : ResultCallback3<Int> {
                // The callback argument is not used here; enqueueAll receives every copy,
                // including any whose icon load failed.
                override fun call(params: Int) {
                    ShortcutsManager
                        .enqueueAll(arr)
                }
            })
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    // Loads every icon and reports once the last one has arrived or failed.
    private fun loadIcons(arr: List<AppInfoBean>, callback: ResultCallback3<Int>) {
        // A counter shared by all the Glide targets; both success and failure increment it, and
        // the callback fires once it reaches size. An empty list would never call back, which
        // installSelectedIcons avoids by checking the size first.
        var index = 0
        val size = arr.size
        arr.forEach {
            Glide.with(requireContext()).asDrawable()
                .load(it.url)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        index++
                        it.icon = resource
                        if (index >= size) {
                            callback.call(200)
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // Failures count too; otherwise one bad url would keep the callback from
                        // ever running.
                        index++
                        if (index >= size) {
                            callback.call(200)
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_icon_item
    }

    override fun initViews() {
        super.initViews()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter
        // Underlines the guide text, which opens the shortcut permission dialog when tapped.
        SpanUtils.with(tvGuide).append(StringDecoder.decode("")).setUnderline().create()
    }

    override fun initData() {
        super.initData()
    }

    override fun initListeners() {
        super.initListeners()
        tvInstallIcon.setOnClickListener {
            // Each click first logs a tracking event carrying the theme id, or an empty string
            // when there is no theme, and then performs its action.
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = (themeBean?.id ?: "").toString()
                )
            )
            installSelectedIcons()
        }
        gpAllSelect.setGroupClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = (themeBean?.id ?: "").toString()
                )
            )
            toggleSelectAll()
        }
        tvGuide.setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = (themeBean?.id ?: "").toString()
                )
            )
            DialogBuilder.Builder(requireContext())
                .setPopup(RequestShortcutPermissionDialog(requireContext()))
                .show()
        }
    }

    // Sorts the apps off the main thread, then shows them and toggles "select all".
    override fun postData() {
        super.postData()
        runWorkCached {
            val changeListState = sortInstalledFirst(themeBean?.apps)
            postMain {
                adapter.setList(changeListState)
                // Runs after setList so that there are items to toggle; starting from the initial
                // false state, this selects every installed app.
                toggleSelectAll()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
