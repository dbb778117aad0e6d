/*
 * Shows a theme's background choices as two pages of ThemeBgItemFragment inside a ViewPager2,
 * switched only by a tab row whose custom tab views are restyled as selection changes. loadData
 * fills the adapter with the type-0 fragment at index 0 and the type-1 fragment at index 1, and
 * setupViewPager pairs each page with a tab through TabLayoutMediator. A pick in either page
 * clears the selection in the other page and is then passed on through the constructor's callback,
 * so at most one background stays highlighted across both pages.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeBgItemFragment
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean

import unnamed.ResultCallback3
import unnamed.StringDecoder
import unnamed.BaseViewController

/**
 *
 * @ClassName: ThemeBgView
 * @Description: 主题背景
 */
class ThemeBgView(var activity: AppCompatActivity, var rootView: View, var themeBean: ThemeBean, var callback: ResultCallback3<ThemeWallpaperBean>) : BaseViewController() {

    /**
     * Titles are matched to tabs by index; a tab whose position is at or beyond this list's size
     * gets no custom view.
     */
    var tabTitles: List<String> = listOf(StringDecoder.decode(""), StringDecoder.decode(""))
    var pagerAdapter: ViewPagerFragmentAdapter = ViewPagerFragmentAdapter(activity)


    override fun release() {


    }

    override fun setupViewPager() {
        rootView.findViewById<ViewPager2>(R.id.viewPager).adapter = pagerAdapter

        // With swiping off, the tabs are the only way to change page.
        rootView.findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled= false

        TabLayoutMediator(
            rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout),
            rootView.findViewById<ViewPager2>(R.id.viewPager)
        ) { tab, position ->
            configureTab(this@ThemeBgView, tab, position)
        }.attach()
    }



    /**
     * Order sets which page each tab shows: tab 0 gets the type-0 fragment and tab 1 gets the
     * type-1 fragment.
     */
    override fun loadData() {


        fragments.add(obtainSecondFragment())
        fragments.add(obtainFirstFragment())

        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
    }

    /************************************** Fragment **************************************/

    var firstFragment: ThemeBgItemFragment? = null
    /**
     * Builds the fragment once and returns the same cached instance on later calls.
     */
    private fun obtainFirstFragment(): Fragment {
        if (firstFragment == null) {
            firstFragment = ThemeBgItemFragment().apply {

                setType( 1)
                setThemeBean(this@ThemeBgView.themeBean)
                setCallback(object : ResultCallback3<ThemeWallpaperBean> {
                    override fun call(bean: ThemeWallpaperBean) {
                        // Clearing the other page before forwarding keeps a single selection
                        // across both pages.
                        secondFragment?.clearSelection()
                        this@ThemeBgView.callback.call(bean)
                    }
                })
            }
        }
        return firstFragment!!
    }

    var secondFragment: ThemeBgItemFragment? = null
    private fun obtainSecondFragment(): Fragment {
        if (secondFragment == null) {
            secondFragment = ThemeBgItemFragment().apply {
                setType(0)
                setThemeBean(this@ThemeBgView.themeBean)
                setCallback(object : ResultCallback3<ThemeWallpaperBean> {
                    override fun call(bean: ThemeWallpaperBean) {
                        firstFragment?.clearSelection()
                        this@ThemeBgView.callback.call(bean)
                    }
                })
            }
        }
        return secondFragment!!
    }

    /**
     * Lazy, so the list is created on first use rather than at construction.
     */
    private val fragments: ArrayList<Fragment> by lazy { ArrayList() }


    /**
     * Placed after every property declaration, since Kotlin runs initializers and init blocks in
     * source order, so all fields above already hold their values when execute runs.
     */
    init {
       execute()
    }


    /**
     * 配置Tab
     */
    companion object {
        private fun configureTab(view: ThemeBgView, tab: TabLayout.Tab, position: Int) {
            if (position >= view.tabTitles.size) {
                return
            }

            view.activity?.let {

                val tabView = LayoutInflater.from(it).inflate(R.layout.tab_theme_bg, null)
                tabView.findViewById<TextView>(R.id.tvTabItem).text = view.tabTitles[position]
                // The tag records the tab's index on its view.
                tabView.tag = position

                // Tab 0 is drawn in the selected style up front, matching the tab that starts
                // selected.
                if (position == 0) {
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_201d16_c12)
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
                tab.customView = tabView
            }
        }
    }

    override fun setupTabListener() {
        rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs left without a custom view by configureTab are skipped here.
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_201d16_c12)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                // Restores the plain transparent look that every tab except tab 0 starts with.
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_transparent)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }
}
