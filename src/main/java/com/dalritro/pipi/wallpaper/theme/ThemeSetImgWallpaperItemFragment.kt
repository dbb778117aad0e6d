/*
 * Shows one wallpaper of a theme as a preview and moves the theme-setting pager forward when told
 * to. initPresenter registers the fragment with EventBus and takes the first entry of theme.wps as
 * the wallpaper. initViews loads that wallpaper's wpUrl into imgPre through Glide, so the preview
 * appears only if wallpaper is already set when initViews runs. A TypeCode event posted on
 * EventBus makes onMessageEvent, on the main thread, show a toast and smoothly switch the
 * activity's vpThemeSet to page 1.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.bumptech.glide.Glide
import unnamed.SensorsEventTracker
import unnamed.TypeCode

class ThemeSetImgWallpaperItemFragment : BaseFragment() {

    var label: String? = ""
    var theme: ThemeBean? = null
    var wallpaper: ThemeWallpaperBean? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_img_wallpaper_item
    }


    override fun initViews() {
        super.initViews()
        wallpaper?.wpUrl?.let {
            // Nothing is loaded while wallpaper or its wpUrl is null.
            Glide.with(requireContext()).load(it).into(requireView().findViewById<ImageView>(R.id.imgPre))
        }
    }

    override fun initData() {
        super.initData()
        requireView().findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener { view ->
            SensorsEventTracker.track2(
                "", SensorsEventTracker.buildEventJson(
                    "", "", "", ""
                )
            )
            if (theme != null) {
                wallpaper
            }
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        // This registration is matched by the unregister in onDestroy, so EventBus stops
        // delivering events to the fragment once it is destroyed.
        EventBus.getDefault().register(this)

        this.theme?.apply {
            wps?.let { wps ->
                if (wps.size > 0) {
                    // Only the first wallpaper is used; a null or empty list leaves any wallpaper
                    // assigned earlier unchanged.
                    this@ThemeSetImgWallpaperItemFragment.wallpaper = wps[0]
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(setCode: TypeCode) {
        ToastUtils.showShort("")
        try {
            // The activity is null once the fragment is detached, and the pager may be missing
            // from the layout, so either case skips the page switch; any exception is swallowed.
            activity?.findViewById<ViewPager2>(R.id.vpThemeSet)?.setCurrentItem(1, true)
        } catch (_: Exception) {
        }
    }
}
