/*
 * Shows a theme's download screen as a two-tab pager, with one fragment for icons and one for
 * widgets. initPresenter reads the theme from the Intent and builds the tab titles from its app
 * and widget counts. initViews wires the pager and creates the tab mediator. initEvents adds both
 * fragments and attaches the mediator, which calls configureTab for each tab. initViews must run
 * before initEvents, and the theme and titles must be set before attach.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_theme_set.*
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * 主题下载页，分图标与小组件两个标签页
 */
class ThemeDownloadAct : BaseActivity() {
    var currentTheme: ThemeBean? = null // 通过 Intent 传入的主题
    /**
     * Created in initViews and attached in initEvents, so reading it before initViews throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator
    private var fragments = mutableListOf<Fragment>()
    /**
     * Two default titles that initPresenter replaces only when the theme extra loads, so both tabs
     * still get a title when loading fails.
     */
    private var tabTitles = mutableListOf(StringDecoder.decode(""), StringDecoder.decode(""))
    val adapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_set
    }

    override fun canBackPress(): Boolean {
        return false
    }

    override fun initViews() {
        super.initViews()

        tvTitle.text = currentTheme?.themeTitle ?: StringDecoder.decode("")

        vpThemeSet.adapter = adapter
        // A limit of 3 is more than the two pages, so neither fragment is dropped when switching
        // tabs.
        vpThemeSet.offscreenPageLimit = 3

        tabLayoutMediator = TabLayoutMediator(tbThemeSet, vpThemeSet){
                tab, position->configureTab(tab,position)
        }
    }

    override fun initBackTitle() {
        super.initBackTitle()
        imgClose.setOnClickListener {
            finish()
        }
        tbThemeSet.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Tabs with no custom view, meaning positions past tabTitles, are left unstyled.
                tab.customView ?: return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView ?: return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

        })
    }

    override fun initEvents() {
        super.initEvents()
        // Both fragments receive the theme as a property, so currentTheme must already be set by
        // initPresenter.
        fragments.add(ThemeDownloadIconItemFragment().apply {
            theme = currentTheme
        })
        fragments.add(ThemeDownloadWidgetItemFragment().apply {
            theme = currentTheme
        })
        adapter.setFragments(fragments)
        adapter.notifyDataSetChanged()

        tabLayoutMediator.attach()
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Positions beyond the title list get no custom view.
        if (position < tabTitles.size) {
            val tabView = LayoutInflater.from(this).inflate(R.layout.tab_theme_set, null)
            tabView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
            tabView.tag = position
            tab.customView = tabView
            // The first tab starts in the same style that onTabSelected applies.
            if (position == 0) {
                tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tabView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }
        }
    }

    override fun onStart() {
        super.onStart()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )

    }

    override fun initPresenter() {
        super.initPresenter()
        try {
            // A missing extra is turned into an exception, so an absent extra and a non-ThemeBean
            // extra both end in the catch. Either way currentTheme stays null and the default
            // titles remain.
            val themeObj = intent.getSerializableExtra(ThemeDetailAct.themeExtraKey)
                ?: throw NullPointerException(StringDecoder.decode(""))
            currentTheme = themeObj as ThemeBean

            tabTitles.clear()
            // Each title is the list size, or a decoded fallback when the theme or list is null,
            // followed by a suffix; for example, a theme with 5 apps gives "5" plus the suffix.
            tabTitles.add("${currentTheme?.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            tabTitles.add("${currentTheme?.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        } catch (e: Exception) {

        }
    }
}
