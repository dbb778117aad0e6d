/*
 * Shows a tabbed pager with one page per category. The presenter and adapter are created in
 * initPresenter and are lateinit, so it must run before initViews and lazyLoadData use them.
 * lazyLoadData asks the presenter for categories of the current type, and showCategories rebuilds
 * the pages, reattaches the tab mediator and jumps to the default page. Call withType before
 * loading, since type picks the title and the categories requested.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import unnamed.CategoryView2
import unnamed.StringDecoder

class NatureHomeFragment : BaseFragment(), CategoryView2 {
    /**
     * Tabs read names from this list by position, so it must be refilled before the mediator
     * reattaches.
     */
    private val categories: ArrayList<CategoryBean> = ArrayList()
    /**
     * Selects the title in initViews, is passed to each page as its tab index, and is sent to
     * loadCategories.
     */
    var type = 0
    var currentPosition = 0
    
    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_nature
    }

    private val fragments: MutableList<Fragment> = ArrayList()
    lateinit var mediator: TabLayoutMediator
    lateinit var presenter: HomePresenter
    lateinit var adapter: ViewPagerFragmentAdapter

    /**
     * A tab without a custom view is left alone; INVISIBLE keeps the indicator's space so the tab
     * text does not shift.
     */
    private fun setTabSelected(tab: TabLayout.Tab, selected: Boolean) {
        val customView = tab.customView ?: return
        val tabItem = customView.findViewById<View>(R.id.vTabItem)
        tabItem.visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }

    private fun isDefaultType(): Boolean {
        return type == 0
    }

    override fun initViews() {
        super.initViews()
        when (type) {
            0 -> requireView().findViewById<TextView>(R.id.tvTitle).text =
                StringDecoder.decode("")
           1-> requireView().findViewById<TextView>(R.id.tvTitle).text =
                StringDecoder.decode("")
        }
        
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = adapter
        // Keeps two pages on each side of the current one alive.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        // The callback runs once per page on attach; the bounds check skips positions beyond the
        // categories list, and only position 0 starts with its indicator shown.
        mediator = TabLayoutMediator(
            requireView().findViewById(R.id.tbHome),
            requireView().findViewById<ViewPager2>(R.id.vpHome)
        ) { tab, position ->
            if (position < categories.size && context != null) {
                val tabItemInflate = LayoutInflater.from(context).inflate(R.layout.layout_homt_tab_item_nature, null)
                val tvTabItem = tabItemInflate.findViewById<TextView>(R.id.tvTabItem)
                val name = categories[position].name ?: ""
                tvTabItem.text = name
                tabItemInflate.tag = position
                tab.customView = tabItemInflate
                setTabSelected(tab, position == 0)
            }
        }
    }

    override fun initData() {
        super.initData()
        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabSelected(tab, true)
                // Reselecting a tab does not change currentPosition.
                currentPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabSelected(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    fun withType(type: Int): NatureHomeFragment {
        this.type = type
        return this
    }

    override fun initListeners() {
        super.initListeners()
    }

    override fun showCategories(newCategories: ArrayList<CategoryBean>) {
        // The first category flagged as shown by default becomes the initial page
        var defaultIndex = 0
        run {
            // If items 1 and 3 are both flagged, return@run stops at index 1; with none flagged
            // the index stays 0.
            newCategories.forEachIndexed { index, CategoryBean ->
                if (CategoryBean.defaultShow) {
                    defaultIndex = index
                    return@run
                }
            }
        }
        categories.clear()
        categories.addAll(newCategories)
        // Detaching first stops tabs being rebuilt from a half-updated list; attaching after
        // notifyDataSetChanged creates one tab per new category.
        mediator.detach()
        fragments.clear()
        for (realPosition in 0 until newCategories.size) {
            fragments.add(
                NatureHomeItemFragment().withCategory(categories[realPosition]).withTabIndex(type)
            )
        }
        adapter.setFragments(fragments).notifyDataSetChanged()
        mediator.attach()
        // The jump is posted so it runs after the pager has taken the new pages, and the view is
        // looked up again because it may be gone by then.
        view?.findViewById<ViewPager2>(R.id.vpHome)?.let { pager ->
            pager.post {
                view?.findViewById<ViewPager2>(R.id.vpHome)?.let { viewPager ->
                    viewPager.setCurrentItem(defaultIndex, false)
                }
            }
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        presenter = HomePresenter(this)
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Results come back through showCategories.
        presenter.loadCategories(type)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Load errors are ignored, so the tabs keep their previous content.
     */
    override fun onLoadError(code: Int) {}
}
