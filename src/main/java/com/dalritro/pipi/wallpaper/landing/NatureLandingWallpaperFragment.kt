/*
 * Shows wallpaper categories as tabs, with one NatureLandingItemFragment per category and a
 * custom-inflated view for each tab whose indicator image and text colour change with selection.
 * lazyLoadData asks HomePresenter for categories. showCategories passes the result to the base
 * class, then hides the more-options icon, or the whole tab strip, when there are few categories.
 * initViews sets the title and a VIP button that opens the VIP screen and records a tracking
 * event. Views are looked up through a per-id cache that is emptied in onDestroyView.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout

import java.util.ArrayList

import unnamed.AppStateManager
import unnamed.CategoryView2
import unnamed.VipLauncher
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class NatureLandingWallpaperFragment :BaseTabFragment(), CategoryView2{


    /**
     * The presenter is built with this fragment as its view, and only on first access, which
     * happens in lazyLoadData.
     */
    private val homePresenterLazy = lazy { HomePresenter(this) }
    private val homePresenter: HomePresenter by homePresenterLazy

    override fun createDefaultFragment(bean: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(bean)
    }

    override fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Positions past the current category list get no custom view, so they keep the default
        // tab look and are skipped by the styling methods below.
        if (position < categories.size) {
            val tabItemView = LayoutInflater.from(activity?.applicationContext).inflate(
                R.layout.layout_homt_tab_item,
                null
            )
            val tabViewData = categories[position].name
            tabItemView.run {
                findViewById<TextView>(R.id.tvTabItem).text = tabViewData
                // The tab's index is stored on its view as the tag.
                tag = position
            }
            tab.customView = tabItemView
        }
    }

    override fun createFragment(bean: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(bean)
    }

    override fun styleSelectedTab(tab: TabLayout.Tab) {
        // A detached fragment has no activity, so the !! on the context below would throw here.
        if (tab.customView != null) {
            tab.customView!!.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                ContextCompat.getColor(
                    activity?.applicationContext!!,
                    R.color.text_color_sel_home_tab
                )
            )
        }
    }

    override fun styleUnselectedTab(tab: TabLayout.Tab) {
        if (tab.customView != null) {
            tab.customView!!.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                ContextCompat.getColor(
                    activity?.applicationContext!!,
                    R.color.text_color_no_sel_home_tab
                )
            )
        }
    }

    override fun showCategories(data: ArrayList<CategoryBean>) {
        updateCategories(data)
        // For example, 3 categories hide only the more-options icon, 1 category also hides the tab
        // strip, and 5 leave both visible. Nothing here makes them visible again.
        if (categories.size <= 4) {
            (findCachedView(R.id.baseTabMoreOptionsIcon) as ImageView).visibility = View.GONE
        }
        if(categories.size == 1){
            (findCachedView(R.id.baseTabOptions) as MinAbleTabLayout).visibility = View.GONE
            (findCachedView(R.id.baseTabMoreOptionsIcon) as ImageView).visibility = View.GONE
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_layout_nature
    }

    override fun initViews() {
        super.initViews()
        (findCachedView(R.id.tabNatureTitle) as TextView).text = StringDecoder.decode("")
        (findCachedView(R.id.tabNatureVip) as ImageView).visibility =
            if (AppStateManager.isDebugChannel()) View.GONE else View.VISIBLE
        (findCachedView(R.id.tabNatureVip) as ImageView).setOnClickListener {
            VipLauncher.launch(
                requireContext(),
                EventHelper().apply { fromPage = StringDecoder.decode("") }
            )
            SensorsEventTracker.track2(StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
        }
    }

    /**
     * A failed load at any position shows the same no-network state.
     */
    override fun onLoadError(position: Int) {
        showNoNet()
    }

    override fun lazyLoadData() {
        homePresenter.loadCategories(4)
    }

    /**
     * Holds views keyed by their id so repeated findCachedView calls skip findViewById.
     */
    @JvmField
    val viewCache85: MutableMap<Int, View> = LinkedHashMap()
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after the view is destroyed stops views from the old hierarchy being returned
        // once the layout is created again.
        clearViewCache()
    }

    override fun findCachedView(@IdRes id: Int): View? {
        // If the root view is missing or the id is not found, the non-local return gives null
        // without caching it, so a later call tries the lookup again.
        return viewCache85.getOrPut(id) { view?.findViewById<View>(id) ?: return null }
    }

    override fun clearViewCache() {
        viewCache85.clear()
    }
}
