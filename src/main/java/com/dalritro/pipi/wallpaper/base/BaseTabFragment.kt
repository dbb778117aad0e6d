/*
 * Hosts a tab strip bound to a ViewPager2 of category pages, and leaves subclasses to build each
 * page's fragment and style each tab. initViews puts the shared adapter on the pager. initData
 * wires the more-options popup, the tab listener and the no-network retry. updateCategories then
 * fills categories and fragments and rebinds the TabLayoutMediator. Both lazy members look up
 * views through requireView, so they must first be used only while the fragment's view exists.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import android.widget.ImageView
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

/**
 * 自定义Tab Fragment 基类
 * 子类需实现：
 *  - createFragment(CategoryBean)
 *  - createDefaultFragment(CategoryBean)
 *  - configureTab(TabLayout.Tab, int)
 *  - styleSelectedTab(TabLayout.Tab)
 *  - styleUnselectedTab(TabLayout.Tab)
 */
abstract class BaseTabFragment : BaseFragment() {

    /**
     * Index of the last selected tab that has a custom view, because tabs without one never update
     * it. It is read when the more-options popup opens.
     */
    var selectedPosition = 0
    /**
     * The adapter is built over this same list object, so whatever is added here is what the pager
     * shows after notifyDataSetChanged.
     */
    var fragments = mutableListOf<Fragment>()
    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this).setFragments(fragments)
    }
    /**
     * Links the tab strip to the pager and calls configureTab for each page position when it
     * attaches. updateCategories detaches it and attaches it again around data changes so the tabs
     * match the new page count.
     */
    val mediator : TabLayoutMediator by lazy {
        TabLayoutMediator(requireView().findViewById<MinAbleTabLayout>(R.id.baseTabOptions),
            requireView().findViewById(R.id.baseTabViewPager)
        ) { tab, position ->
            configureTab(tab, position)
        }
    }
    var categories = arrayListOf<CategoryBean>()

    /** 为默认显示的分类创建 Fragment */
    abstract fun createFragment(bean: CategoryBean): BaseFragment

    /** 为其余分类创建 Fragment */
    abstract fun createDefaultFragment(bean: CategoryBean): BaseFragment

    /**
     * 配置 TabLayout 中每个 Tab
     */
    abstract fun configureTab(tab: TabLayout.Tab, position: Int)

    /**
     * 当选中带自定义 View 的 Tab 时调用
     */
    abstract fun styleSelectedTab(tab: TabLayout.Tab)

    /**
     * 当反选带自定义 View 的 Tab 时调用
     */
    abstract fun styleUnselectedTab(tab: TabLayout.Tab)

    override fun initViews() {
        super.initViews()
        val vp = requireView().findViewById<ViewPager2>(R.id.baseTabViewPager)
        vp.adapter = adapter
        // Keeps up to two pages on each side of the current one alive, so nearby category
        // fragments are not recreated while swiping.
        vp.offscreenPageLimit = 2
    }

    fun showNoNet() {
        requireView().findViewById<View>(R.id.baseTabNoNetRoot).visibility = View.VISIBLE
    }

    override fun initData() {
        super.initData()
        requireView().findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).setOnClickListener {
            // Opens the popup marked at the currently selected tab.
            var thisOutTab = requireView().findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)
                .withPosition(selectedPosition)
            thisOutTab.visibility = View.VISIBLE
        }
        requireView().findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.withOnSelectListener(object : CategorySelectListener {
            override fun onSelect(position: Int) {
                val optionTab = requireView().findViewById<MinAbleTabLayout>(R.id.baseTabOptions)
                // Selecting through the TabLayout lets the listener below restyle the tabs and
                // update selectedPosition, while the mediator moves the pager to match.
                optionTab.selectTab(optionTab.getTabAt(position))
            }
        })
        requireView().findViewById<MinAbleTabLayout>(R.id.baseTabOptions).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs without a custom view are skipped entirely, so neither their styling
                    // nor selectedPosition changes.
                    tab.customView ?: return

                    // 选中样式回调
                    styleSelectedTab(tab)

                    // 记录当前选中索引
                    selectedPosition = tab.position

                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView ?: return

                    // 反选样式回调（恢复未选中样式）
                    styleUnselectedTab(tab)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    // 可选：再次点击当前 tab（若需要则实现）
                }
            })

        requireView().findViewById<View>(R.id.baseTabNoNetRoot).setOnClickListener {
            // Tapping the no-network screen retries loading, and updateCategories hides this
            // screen again once data arrives.
            lazyLoadData()
        }
    }

    /**
     * 更新 Tab 列表和 Pager 内容
     * 调用后会 detach mediator，更新 adapter 数据，再重新 attach mediator
     */
    fun updateCategories(tabs: ArrayList<CategoryBean>) {
        // 记录 defaultShow 的索引作为当前页
        val newCurrentIndex = tabs.indexOfFirst { it.defaultShow }.takeIf { it >= 0 } ?: 0

        // 更新本地引用
        categories.clear()
        categories.addAll(tabs)

        // The popup gets the same categories list object that was just refilled.
        requireView().findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.setTabs(categories)
        // 先 detach mediator，数据更新后再重新 attach
        mediator.detach()

        // 按分类添加 fragments
        for((i,v) in categories.withIndex()){
            // newCurrentIndex is the first category with defaultShow, or 0 if there is none. For
            // [A, B(defaultShow), C(defaultShow)] it is 1, so B gets createFragment while A and C
            // get createDefaultFragment.
            if(i==newCurrentIndex) this.fragments.add(createFragment(v))
            else this.fragments.add(createDefaultFragment(v))
        }

        // 通知 adapter 更新
        adapter.setFragments(this.fragments)
            .notifyDataSetChanged()

        // 重新 attach mediator
        mediator.attach()

        // 设置当前页
        requireView().findViewById<ViewPager2>(com.dalritro.pipi.wallpaper.R.id.baseTabViewPager)?.let { vp ->
            vp.post {
                // Posting delays the page switch until after the pending adapter and tab updates.
                // The view is looked up again because the fragment's view may be gone by then, in
                // which case nothing happens.
                val thisv = view?.findViewById<ViewPager2>(R.id.baseTabViewPager)
                thisv?.setCurrentItem(newCurrentIndex, false)
            }
        }
        // 隐藏无网络页面
        requireView().findViewById<View>(com.dalritro.pipi.wallpaper.R.id.baseTabNoNetRoot).visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
