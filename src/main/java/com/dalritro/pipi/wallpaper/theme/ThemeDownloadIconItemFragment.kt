/*
 * Shows a theme's apps in a four-column grid and lets the user pick some and save their icons.
 * lazyLoadData fills the adapter from theme.apps, and the header group sets every item's select
 * flag at once. The save button collects the selected items, asks for read/write permission, and
 * then hands them with the theme to ThemeDownloadHelper. An analytics event is sent on each click
 * and again from the helper's callback.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import kotlinx.android.synthetic.main.fragment_theme_download_icon_item.*
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class ThemeDownloadIconItemFragment : BaseFragment() {

    /**
     * When null, lazyLoadData leaves the grid empty and the granted-permission branch does
     * nothing.
     */
    var theme: ThemeBean? = null

    /**
     * Tracks only the last header toggle, not taps on single items; it starts false, so the first
     * header tap selects all.
     */
    private var isAllSelected = false

    private val adapter by lazy {
        DownLoadIconListAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_download_icon_item
    }

    override fun onStart() {
        super.onStart()
    }

    override fun initViews() {
        super.initViews()
        // Four icons per row.
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter
    }

    override fun initData() {
        super.initData()
        tvSave.setOnClickListener {
            // analytics event for the save click, tagged with the theme id
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    contentId = (theme?.id ?: "").toString()
                )
            )
            // The selection is read at click time, so it reflects both header toggles and any
            // per-item changes made in the adapter.
            val selectedApps = getSelectedApps()
            if (selectedApps.size > 0) {
                // Permission is requested only when at least one app is selected; with none
                // selected, the else branch only shows a short toast.
                PermissionHelper.requestReadWritePermission(requireActivity(), object :
                    PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        // Both the theme and an attached context are needed; if the fragment has
                        // been detached, context is null and no download starts.
                        theme?.let { theme ->
                            context?.let { context ->
                                ThemeDownloadHelper(
                                    ThemeDownloadHelper.createItemsFromApps(context, selectedApps, theme),
                                    object : ResultCallback3<Int> {
                                        // The Int argument is ignored; the theme id is read again
                                        // from the fragment rather than from the captured local.
                                        override fun call(obj: Int) {
                                            SensorsEventTracker.track2(
                                                StringDecoder.decode(""),
                                                SensorsEventTracker.buildEventJson(
                                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                                    contentId = (this@ThemeDownloadIconItemFragment.theme?.id
                                                        ?: "").toString()
                                                )
                                            )
                                            ToastUtils.showShort(StringDecoder.decode(""))
                                        }
                                    }
                                ).startDownload()
                            }
                        }
                    }

                    override fun onDenied() {

                    }
                })
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }
        gpAllSelect.setGroupClickListener {
           toggleSelectAll()
        }
    }

    private fun toggleSelectAll() {
        // With an empty list it returns before flipping, so the header icon never shows "all
        // selected" over an empty grid.
        if (adapter.data.size <= 0) return
        if (isAllSelected) {
            isAllSelected = false
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        } else {
            isAllSelected = true
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        }
        // Every item's flag is overwritten, so individual choices are lost, and a full refresh is
        // used because every row may have changed.
        adapter.data.forEach {
            it.select = isAllSelected
        }
        adapter.notifyDataSetChanged()
    }
    /**
     * Builds a new list in adapter order; it is empty when nothing is selected, which the save
     * handler checks.
     */
    private fun getSelectedApps(): ArrayList<AppInfoBean> {
        val list = ArrayList<AppInfoBean>()
        adapter.data.forEach {
            if (it.select) {
                list.add(it)
            }
        }
        return list
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Nothing is set when theme or its apps is null.
        theme?.apps?.let {
            adapter.setList(it)
        }
    }
}
