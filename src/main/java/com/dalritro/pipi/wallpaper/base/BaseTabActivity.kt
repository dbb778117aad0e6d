/*
 * Base Activity for a tab bar over a ViewPager2 of per-category fragments. updateTabs fills the
 * shared categories list, builds one fragment per category, refreshes the adapter and reattaches a
 * TabLayoutMediator that builds a custom tab view for each category. Tab selection updates
 * selectedTabIndex, and the category popup opens at that index. A pick in the popup selects the
 * matching tab. The no-network view reruns initEvents when clicked and stays visible until
 * updateTabs hides it.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.CategorySelectListener

abstract class BaseTabActivity : BaseActivity() {

    /**
     * updateTabs hands this list to the adapter and clears and refills it there, rather than
     * replacing it.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Set from onTabSelected and used as the position the category popup opens at.
     */
    private var selectedTabIndex = 0
    /**
     * Built on first access, which initViews triggers when it assigns the ViewPager2 adapter.
     */
    val adapter by lazy {
        ViewPagerFragmentAdapter(this).setFragments(fragments)
    }
    private var categories: ArrayList<CategoryBean> = ArrayList()

    val mediator by lazy {
        val tabLayout = findViewById<MinAbleTabLayout>(R.id.baseTabOptions)
        val viewPager2 = findViewById<ViewPager2>(R.id.baseTabViewPager)

        // On attach the lambda runs for each position and reads categories at that time. Positions
        // past the list end get a tab with no custom view, and the selection listeners skip those
        // tabs.
        TabLayoutMediator(tabLayout, viewPager2) { tab, position ->
            if (position < categories.size) {
                val view =
                    LayoutInflater.from(this).inflate(R.layout.layout_homt_tab_item, null)
                val item = categories[position]
                val name = item.name
                view.findViewById<TextView>(R.id.tvTabItem).text = name
                view.tag = position
                tab.customView = view
            }
        }
    }


    abstract fun createSelectedFragment(categoryBean: CategoryBean): BaseFragment

    abstract fun createFragment(categoryBean: CategoryBean): BaseFragment


    override fun initViews() {
        super.initViews()
        val viewPager2 = findViewById<ViewPager2>(R.id.baseTabViewPager)
        viewPager2.adapter = adapter
        // Keeps two pages on each side of the current one alive, so nearby category fragments are
        // not rebuilt on each swipe.
        viewPager2.offscreenPageLimit = 2
    }

    override fun initBackTitle() {
        super.initBackTitle()

        findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).setOnClickListener {
            onMoreOptionsClick(it)
        }

        // The popup layout is optional. When present, its choice selects the tab at the same
        // index, and the mediator then moves the pager to match.
        findViewById<CategoryPopLayout?>(R.id.baseTabMoreOptionsLayout)?.apply {


            withOnSelectListener(object : CategorySelectListener {
                override fun onSelect(index: Int) {
                    val tabLayout =
                        this@BaseTabActivity.findViewById<MinAbleTabLayout>(R.id.baseTabOptions)
                    tabLayout.selectTab(tabLayout.getTabAt(index))


                }
            })

        }

        findViewById<MinAbleTabLayout>(R.id.baseTabOptions).apply {

            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs without a custom view return here, so selectedTabIndex is not updated
                    // for them.
                    if (tab.customView == null) {
                        return
                    }
                    tab.customView?.let {
                        it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                        it.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                this@BaseTabActivity,
                                R.color.text_color_sel_home_tab
                            )
                        )
                    }

                    val index = tab.position
                    setSelectedTabIndex(index)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    tab.customView?.let {
                        it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                        it.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                this@BaseTabActivity,
                                R.color.text_color_no_sel_home_tab
                            )
                        )
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }

            })
        }

        findViewById<View>(R.id.baseTabNoNetRoot).setOnClickListener {
            onRetryClick(it)
        }
    }


    private fun onMoreOptionsClick(view: View) {
        findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)
            .withPosition(selectedTabIndex)
            .visibility = View.VISIBLE
    }

    private fun onRetryClick(view: View) {
        initEvents()
    }


    fun getSelectedTabIndex() = selectedTabIndex

    fun setSelectedTabIndex(index: Int) {
        this.selectedTabIndex = index
    }

    private fun selectCurrentTab(tabIndex: Int) {
        findViewById<ViewPager2?>(R.id.baseTabViewPager)?.run {
            // false switches pages without the smooth-scroll animation.
            setCurrentItem(tabIndex, false)
        }
    }

    fun showNoNet() {
        findViewById<View>(R.id.baseTabNoNetRoot).visibility = View.VISIBLE
    }

    /**
     * 当前的分类列表
     */

    fun getCategories() = categories

    fun setCategories(list: ArrayList<CategoryBean>) {
        categories = list
    }

    /**
     * 当前的 Fragment 列表
     */
    fun getFragments() = fragments

    fun setFragments(list: MutableList<Fragment>) {
        fragments = list
    }

    /**
     * 更新 Tabs：为每个分类创建 Fragment，并重新关联【mediator】
     * 默认选中第一个 defaultShow 的分类
     */
    fun updateTabs(data: ArrayList<CategoryBean>) {
        // Picks the first category with defaultShow, or tab 0 if none has it. For example, flags
        // [false, true, true] give index 1.
        var tabIndex = 0
        for (index in data.indices) {
            if (data[index].defaultShow) {
                tabIndex = index
                break
            }
        }
        // The data is copied into the existing list rather than assigned, so the popup and the
        // mediator keep reading one list.
        categories.clear()
        categories.addAll(data)
        findViewById<CategoryPopLayout?>(R.id.baseTabMoreOptionsLayout)?.setTabs(categories)
        // Detach first so that attach rebuilds every tab from the new categories.
        mediator.detach()
        fragments.clear()
        categories.forEachIndexed { index, category ->
            if (index == tabIndex) {
                // Only the default-shown category gets createSelectedFragment. All others get
                // createFragment.
                fragments.add(createSelectedFragment(category))
            } else {
                fragments.add(createFragment(category))
            }

        }

        // The adapter gets the refilled list and a full refresh before the mediator reattaches.
        adapter.setFragments(fragments).notifyDataSetChanged()
        mediator.attach()
        // Posted so the page switch runs after this method returns, not in the middle of the
        // adapter update.
        findViewById<ViewPager2?>(R.id.baseTabViewPager)?.post {
            selectCurrentTab(tabIndex)
        }

        findViewById<View>(R.id.baseTabNoNetRoot).visibility = View.GONE
    }

}
