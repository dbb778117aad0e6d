/*
 * Shows a wallpaper home screen whose tabs are loaded by a HomePresenter, with one
 * WallpaperListFragment per category paged through a ViewPager2. Setup runs in order:
 * initPresenter builds the presenter and adapter, initViews wires the pager and creates the tab
 * mediator, and showCategories fills the shared lists and only then attaches the mediator. Tab
 * selection drives the rest: it updates selectedCategory and tabPosition, restyles the tab views
 * and forwards a refresh to the visible child. A no-network panel and a category pop-up offer
 * retry and direct jumps to a tab.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CategorySelectListener
import unnamed.CategoryView2
import unnamed.MessageEvent
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class HomeFragment : BaseFragment(),CategoryView2 {
    /**
     * Holds the last list from showCategories; tab position N reads categories[N], both in
     * configureTab and in onTabSelected.
     */
    private var categories = arrayListOf<CategoryBean>()
    /**
     * Handed to the adapter by reference, so entries added here become pages once
     * notifyDataSetChanged runs.
     */
    private var fragments = mutableListOf<Fragment>()
    lateinit var tabLayoutMediator: TabLayoutMediator
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * Index of the last selected tab, so the category pop-up opens at the current category.
     */
    var tabPosition = 0
    /**
     * Passed to loadCategories and to each child, so withPageType must run before lazyLoadData.
     */
    var pageType:Int = 0
    lateinit var presenter: HomePresenter
    var selectedCategory: CategoryBean? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home
    }


    /**
     * 获取当前选中的子 Fragment
     */
    private fun getCurrentFragment(): BaseFragment? {
        return try {
            // Uses the tab strip's selection rather than the pager's current item. requireView
            // throws when no view exists; the catch turns that into null, as it does for a failed
            // cast.
            val currentIndex = requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).selectedTabPosition
            if (currentIndex < fragments.size) {
                fragments[currentIndex] as? BaseFragment
            } else null
        } catch (e: Exception) {
            null
        }
    }

    override fun initPresenter() {
        super.initPresenter()

        // 注册事件总线
        EventBus.getDefault().register(this)

        presenter = HomePresenter(this)
        // Must run before initViews, which puts pagerAdapter on the pager; using either lateinit
        // field earlier throws.
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = pagerAdapter
        // Keeps two pages on each side of the current page alive, so nearby category lists keep
        // their state.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        // 使用 TabLayoutMediator 将 TabLayout 与 ViewPager2 连接
        tabLayoutMediator = TabLayoutMediator(requireView().findViewById<MinAbleTabLayout>(R.id.tbHome),
            requireView().findViewById<ViewPager2>(R.id.vpHome)) { tab, position ->
            this.configureTab(tab, position)
        }
    }

    override fun initData() {
        super.initData()

        // 设置回调
        view?.findViewById<CategoryPopLayout>(R.id.categoryPopLayout)?.apply {
            // A choice in the pop-up is routed through the tab strip, so the onTabSelected logic
            // below handles it the same way as a tap.
            withOnSelectListener(object: CategorySelectListener {
                override fun onSelect(position: Int) {
                    requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).selectTab(
                        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).getTabAt(position)
                    )
                }
            })
        }
        
        // 标签选择监听
        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).apply {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs that configureTab skipped have no custom view and are ignored entirely.
                    if(tab.customView == null) return
                    try {
                        // The tag is the position set in configureTab. A missing tag makes the
                        // cast throw, and the catch then leaves selectedCategory unchanged.
                        val position = tab.customView?.tag as Int

                        selectedCategory = if (position < categories.size) categories[position] else null
                    }catch (e: Exception){
                        //don't handle
                    }

                    // Runs after selectedCategory is updated, so the event carries the new
                    // category's name.
                    onUserVisible()

                    //字体高亮,显示指示器
                    tab.customView?.run {
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(this@HomeFragment.requireContext(), R.color.black))
                        findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    }
                    tabPosition = tab.position
                    // Passes the refresh on to the child for the selected tab.
                    onDataRefresh()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if(tab.customView == null) return
                    // 字体正常,隐藏指示器
                    tab.customView?.run {
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                        findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                    }
                }
                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        }


        //请求分类数据
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            // Retry after a failure simply reloads the categories.
            lazyLoadData()
        }
    }


    override fun initListeners() {
        super.initListeners()

        //分类更多
        requireView().findViewById<ImageView>(R.id.imgHomeMore).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaperType = StringDecoder.decode(if (isImagePage()) "" else "")))


            // Opens the pop-up at the current tab before making it visible.
            requireView().findViewById<CategoryPopLayout>(R.id.categoryPopLayout).withPosition(tabPosition)
                .visibility = View.VISIBLE
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()

        presenter.loadCategories(pageType)
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        //隐藏无网络
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.GONE
        // Chooses the first category flagged defaultShow, else 0; for flags [false, true, true]
        // the result is 1.
        var defaultSelectIndex = 0
        for (index in categories.indices) {
            if (categories[index].defaultShow) {
                defaultSelectIndex = index
                break
            }
        }
        this.categories.clear()
        this.categories.addAll(categories)
        if (categories.isNotEmpty()) {
            // Only a provisional value; once the posted setInitialPage selects a tab,
            // onTabSelected replaces it.
            selectedCategory = categories[0]
        }
        // 设置Tab数据
        view?.findViewById<CategoryPopLayout>(R.id.categoryPopLayout)?.setTabs(categories)
        for (category in categories) {
            fragments.add(
                WallpaperListFragment().withCategory(category).withTabType(pageType)
            )
        }

        // setFragments is given the same list again, then the pager is told its pages changed
        // before tabs are built.
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        // Attaching after the pages exist lets the mediator create one tab per page, calling
        // configureTab for each.
        tabLayoutMediator.attach()

        // 延迟设置选中位置
        view?.findViewById<ViewPager2>(R.id.vpHome)?.post {
            setInitialPage(defaultSelectIndex)
        }
    }

    override fun showNoNet(code: Int) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                wallpaperType = if (pageType == 0) {
                    StringDecoder.decode("")
                } else if (pageType == 1) {
                    StringDecoder.decode("")
                } else {
                    ""
                }))

        // Shows the retry panel; its click listener in initData calls lazyLoadData.
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.VISIBLE
    }

    private fun setInitialPage(initialPage: Int) {
        // Passing false jumps straight to the page without a scroll animation.
        view?.findViewById<ViewPager2>(R.id.vpHome)?.setCurrentItem(initialPage, false)
    }


    // 在 Fragment 销毁时注销
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initPresenter so the bus no longer holds this fragment.
        EventBus.getDefault().unregister(this)
    }

    // 事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onUserVisible() {
        super.onUserVisible()

        //判断主项
        if(MainFragment.getCurrentTabIndex() == 0 && pageType == 0) {
            //埋点分类点击
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    contentName = selectedCategory?.name ?: "",
                    wallpaperType = StringDecoder.decode("")))
        }else if(MainFragment.getCurrentTabIndex() == 1 && pageType == 1) {
            //埋点分类点击
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    contentName = selectedCategory?.name ?: "",
                    wallpaperType = StringDecoder.decode("")))
        }
    }

    override fun onDataRefresh() {
        // Does nothing when no child matches the selected tab.
        getCurrentFragment()?.onDataRefresh()
    }

    fun withPageType(type: Int): HomeFragment {
        this.pageType = type
        // Returning this lets the page type be set in a chain when the fragment is created.
        return this
    }

    private fun isImagePage(): Boolean {
        return pageType == 0
    }

    // 定位指定分类
    fun scrollToCategory() {
        // Jumps to the first category whose name matches and stops there; no match leaves the
        // pager where it is.
        categories.forEachIndexed { index, categoryBean ->
            if(StringDecoder.decode("") == categoryBean.name) {
                view?.findViewById<ViewPager2>(R.id.vpHome)?.setCurrentItem(index, false)
                return
            }
        }
    }

    /**
     * Tab配置器
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Skips positions with no category or a detached fragment, leaving that tab with no custom
        // view.
        if(position < categories.size && context != null) {
            val categoryBean = categories[position]
            val categoryName: String = categoryBean.name ?: ""

            // 加载页签自定义View
            val tabItem = LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)
            tabItem?.run {
                findViewById<TextView>(R.id.tvTabItem)?.text = categoryName
                // This tag is how onTabSelected maps a tab back to its category.
                tag = position

                // Tab 0 starts highlighted, matching the default page before any selection
                // callback has run.
                if(position == 0) {
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(this@HomeFragment.requireContext(), R.color.black))
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
            }
            tab.customView = tabItem
        }
    }

    override fun clearViewCache() {
    }

}
