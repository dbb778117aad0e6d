/*
 * Fragment that lists a theme's wallpaper images and widget cover images vertically, and starts a
 * download of the theme's items when the save button is tapped. The list is built from theme in
 * lazyLoadData, so the theme must be assigned before that runs. The save tap records a tracking
 * event and then calls startDownload. That method checks there is content, asks for read/write
 * permission and, once it is granted, runs ThemeDownloadHelper with the items built from the
 * theme.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import kotlinx.android.synthetic.main.fragment_theme_download_widget_item.*
import unnamed.LinkUrl
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class ThemeDownloadWidgetItemFragment : BaseFragment() {

    private val adapter = ThemeDownloadWidgetAdapter()

    /**
     * Set by the caller; while it is null the list stays empty and a save tap only shows the
     * toast.
     */
    var theme: ThemeBean? = null

    override fun onStart() {
        super.onStart()
    }

    override fun getLayoutId(): Int = R.layout.fragment_theme_download_widget_item

    override fun initViews() {
        widgetDownloadRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        widgetDownloadRecyclerView.adapter = adapter
    }

    override fun initData() {
        tvSave.setOnClickListener {
            // The event's resId is the theme id as text, or an empty string when no theme is set.
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    resId = (theme?.id ?: "").toString()
                )
            )
            startDownload()
        }
    }

    /**
     * Wallpapers come first, then widget covers, each in source order; for example, 2 wallpapers
     * and 3 widgets with one null cover give 4 entries.
     */
    override fun lazyLoadData() {
        val list = mutableListOf<LinkUrl>()
        theme?.wps?.forEach {
            list.add(LinkUrl(it.wpUrl))
        }
        theme?.widgets?.forEach {
            // Widgets without a cover URL are left out of the list but still count in
            // startDownload.
            val url = it.coverUrl ?: return@forEach
            list.add(LinkUrl(url))
        }
        adapter.setList(list)
    }

    private fun startDownload() {
        val wallpapers = theme?.wps?.size ?: 0
        val widgets = theme?.widgets?.size ?: 0
        // A theme whose widgets all lack covers still passes this check even though its list is
        // empty.
        val hasOne = wallpapers + widgets > 0
        if (!hasOne) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        PermissionHelper.requestReadWritePermission(
            requireActivity(),
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    // Nothing happens if the theme was cleared or the fragment has no context when
                    // permission arrives.
                    theme?.let { bean ->
                        context?.let { context ->
                            ThemeDownloadHelper(
                                ThemeDownloadHelper.createWidgetItems(context, bean),
                                // The result code is not inspected; the same event is reported for every outcome
                                ResultCallback3<Int> {
                                    SensorsEventTracker.track2(
                                        StringDecoder.decode(""),
                                        SensorsEventTracker.buildEventJson(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            resId = (theme?.id ?: "").toString()
                                        )
                                    )
                                    ToastUtils.showShort(StringDecoder.decode(""))
                                }
                            ).startDownload()
                        }
                    }
                }

                // Denial gives no feedback and starts nothing.
                override fun onDenied() {

                }
            }
        )
    }

}
