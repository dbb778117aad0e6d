/*
 * Shows a bottom popup with two tabs, one for a theme's app icons and one for its widgets, each a
 * fragment in a ViewPager2 linked to a TabLayout. onCreate fills the titles and fragments before
 * building the pager, so both exist when the mediator makes tab views and the adapter gets its
 * pages. Each tab uses an inflated custom view whose text color and underline are switched by the
 * selection listeners. The starting tab comes from selPos. Showing the popup and each tab
 * selection are both sent to the analytics tracker along with the theme id.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import unnamed.DialogCallbacks
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class ThemeSetIconAndWidgetDialog(context: AppCompatActivity, var themeBean: ThemeBean, var selPos:Int=0) :
    BaseBottomPopupView(context), DialogCallbacks {
    /**
     * Built lazily from the hosting activity. loadData is the first to use it, when it hands over
     * the fragment list.
     */
    val adapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(context) }
    private val fragments: MutableList<Fragment> = mutableListOf()
    private val titles: MutableList<String> = mutableListOf()
    /**
     * Assigned only in setupViewPager, so reading it before onCreate has run throws.
     */
    lateinit var mediator: TabLayoutMediator

    override fun getImplLayoutId(): Int = R.layout.dialog_theme_set_icon_widget

    override fun onShow() {
        super.onShow()
        // Runs on every show, so the starting tab is reported even if the user never switches
        // tabs.
        trackSelection(selPos)
    }

    override fun onCreate() {
        super.onCreate()
        // loadData must run before setupViewPager, because the mediator callback reads titles and
        // the adapter needs fragments once it is attached.
        loadData()
        setupViewPager()
        setListeners()
        onReady()
    }

    override fun onReady() {

    }

    override fun setListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }
        findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog).apply {
            this.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val position = tab.position
                    trackSelection(position)
                    // A tab with no custom view is still tracked but gets no styling. This happens
                    // for a position past the titles list.
                    if (tab.customView == null) return
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) return
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }
    }

    override fun setupViewPager() {
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).apply {
            this.adapter = this@ThemeSetIconAndWidgetDialog.adapter
            // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does
            // not recreate either one.
            this.offscreenPageLimit = 2
        }
        // The callback runs once per page position. A position with no title keeps the default
        // tab, which has no custom view.
        mediator = TabLayoutMediator(
            findViewById(R.id.tbThemeSetIconAndWidgetDialog),
            findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog)
        ) { tab, position ->
            if (position >= titles.size) return@TabLayoutMediator
            tab.customView =
                LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null).apply {
                    findViewById<TextView>(R.id.tvTabItem).text = titles[position]
                    tag = position
                    // The starting tab is styled here because a tab that is selected by default,
                    // such as position 0, never fires onTabSelected.
                    if (position == selPos) {
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                        findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                    }
                }
        }
        mediator.attach()
        // Called after attach so the TabLayout follows the jump. Passing false switches pages
        // without a scroll animation.
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).setCurrentItem(selPos,false)
    }

    override fun loadData() {
        // Each title is the item count plus a suffix; for example, 12 apps gives "12" followed by
        // the suffix. When the list is null, a fallback string takes the place of the count.
        titles.add("${themeBean.apps?.size ?: StringDecoder.decode("")}" + StringDecoder.decode(""))
        titles.add("${themeBean.widgets?.size ?: StringDecoder.decode("")}" + StringDecoder.decode(""))
        // The order here must match titles: index 0 is icons and index 1 is widgets, which
        // trackSelection also relies on.
        ThemeSetIconItemFragment()
            .apply { theme = themeBean }
            .apply { fragments.add(this) }
        ThemeSetWidgetItemFragment()
            .apply { theme = themeBean }
            .apply { fragments.add(this) }
        adapter.setFragments(fragments)
    }

    // Reports the tab at the given position to analytics.
    private fun trackSelection(pos: Int) {
        // Any position other than 0 or 1 is sent with an empty action type.
        val selectionType = when (pos) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }
        val eventJson = SensorsEventTracker.buildEventJson(
            eventName = StringDecoder.decode(""),
            dataVal = themeBean.id.toString(),
            pathType = StringDecoder.decode(""),
            actionType = selectionType
        )
        SensorsEventTracker.track2(StringDecoder.decode(""), eventJson)
    }
}
