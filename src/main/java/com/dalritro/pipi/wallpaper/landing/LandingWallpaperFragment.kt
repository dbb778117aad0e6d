/*
 * Shows wallpaper categories as a row of styled tabs, with one LandingItemFragment page per
 * category. The first call to lazyLoadData asks HomePresenter for categories; the result arrives
 * in showCategories, which hands the list to the base class's updateCategories. configureTab
 * inflates a custom view for each tab, and the two style methods swap that view's background and
 * text colour on selection changes. A load failure shows the base no-network view.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

import java.util.ArrayList

import unnamed.CategoryView2

class LandingWallpaperFragment : BaseTabFragment(), CategoryView2 {

    /**
     * Lazy, so the presenter is built on first use in lazyLoadData and is bound to this fragment
     * as its category view.
     */
    private val homePresenter by lazy { HomePresenter(this) }

    override fun getLayoutId() = R.layout.fragment_landing_layout


    override fun createFragment(category: CategoryBean): BaseFragment {
        return LandingItemFragment(category)
    }
    /**
     * Restores the grey pill background and black text. Tabs without a custom view are skipped by
     * the safe calls.
     */
    override fun styleUnselectedTab(tab: TabLayout.Tab) {
        tab.customView?.let { 
            it.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
        }
        tab.customView?.let { 
            it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        }
    }
    /**
     * Mirror of styleUnselectedTab, using the teal pill background and white text.
     */
    override fun styleSelectedTab(tab: TabLayout.Tab) {
        tab.customView?.let { 
            it.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
        }
        tab.customView?.let { 
            it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }
    override fun createDefaultFragment(bean: CategoryBean): BaseFragment {
        return LandingItemFragment(bean)
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        updateCategories(categories)
        // With four or fewer categories the more-options icon is removed from layout. With five or
        // more it keeps the visibility the layout gives it.
        if (categories.size <= 4) {
            requireView().findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).visibility = View.GONE
        }
    }
    override fun onLoadError(code: Int) {
        showNoNet()
    }
    override fun configureTab(tab: TabLayout.Tab, position: Int) {
        // categories is the base class's list. A position past its end leaves the tab with no
        // custom view, so the style methods do nothing for that tab.
        if (position < categories.size) {
            val item = categories[position]
            tab.customView = (LayoutInflater.from(context).inflate(R.layout.layout_new_homt_tab_item, null)
                ?.also {
                    it.findViewById<TextView>(R.id.tvTabItem)?.text = item.name
                    // The tab view is tagged with its own index.
                    it.tag = position
                    // Tab 0 is given the selected styling when it is created, so it starts out
                    // looking selected.
                    if (position == 0) {
                        it.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                        it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }
                })
        }
    }

    override fun lazyLoadData() {
        homePresenter.loadCategories(4)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
