/*
 * Shows a five-page tabbed screen in which a ViewPager2 of fragments is linked to a TabLayout
 * whose tabs use a custom title-and-icon view. initPresenter builds the pager adapter over the
 * still-empty fragments list and a TabLayoutMediator, but does not attach it. initViews puts the
 * adapter on the pager. initEvents fills the list with four MyWidgetFragment pages and one
 * WidgetCategoryFragment page, notifies the adapter, attaches the mediator to build the tabs, and
 * then selects page 0. initBackTitle wires the close and guide buttons and a listener that
 * restyles tabs and sends a tracking event on each tab selection.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import unnamed.CourseDialogLauncher
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class MyAppWidgetAct : BaseActivity() {

    /**
     * Assigned in initPresenter; initViews and initEvents read it, so they must run after
     * initPresenter or the lateinit access throws.
     */
    private lateinit var pagerAdapter: ViewPagerFragmentAdapter
    private lateinit var tabMediator: TabLayoutMediator
    /**
     * Index of the last selected tab, written by onTabSelected.
     */
    private var currentTab: Int = 0
    /**
     * One title per page, in the order initEvents adds the fragments; both the tab views and the
     * tab-selection tracking index it by tab position.
     */
    private val tabTitles = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    /**
     * Empty until initEvents adds five fragments; the order of the adds sets the page order.
     */
    private val fragments = mutableListOf<Fragment>()

    companion object Navigator {
        fun start(context: Context) {
            val intent = Intent(context, MyAppWidgetAct::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_my_app_widget_new

    override fun initPresenter() {
        // At this point the list is empty, so the pager has no pages until initEvents adds them
        // and notifies the adapter.
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        // This callback runs once per adapter position when the mediator attaches, which happens
        // in initEvents once the five fragments exist.
        tabMediator = TabLayoutMediator(findViewById(R.id.myWidgetTab), findViewById(R.id.myWidgetPager)) { tab, position ->
            // 为每个tab项设置自定义布局
            if (position < tabTitles.size) {
                val inflater = LayoutInflater.from(this)
                // Each tab gets its own inflated view; passing a null parent means the layout
                // root's own layout params are not applied.
                val tabView = inflater.inflate(R.layout.tab_item_common, null)

                // 设置标题
                tabView?.findViewById<TextView>(R.id.tvTabItem)?.text = tabTitles[position]
                // 设置tag
                tabView?.tag = position

                // 处理选中状态
                if (position == 0) {
                    tabView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.black
                        )
                    )
                    // 选中状态显示图标
                    tabView?.run { findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE }
                }

                // 设置TabView
                tab.customView = tabView
            }
        }
    }

    override fun initBackTitle() {
        // The view is looked up as nullable, so a layout without it simply gets no close listener.
        val backView = findViewById<ImageView?>(R.id.close)
        backView?.setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    elementId = StringDecoder.decode(""),
                    elementType = StringDecoder.decode(""),
                    elementValue = StringDecoder.decode(""),
                    elementLocate = StringDecoder.decode("")
                )
            )
            finish()
        }

        // 设置引导按钮点击事件
        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    elementId = StringDecoder.decode(""),
                    elementType = StringDecoder.decode(""),
                    elementValue = StringDecoder.decode(""),
                    elementLocate = StringDecoder.decode("")
                )
            )
            CourseDialogLauncher.showAccessible(this)
        }

        // 设置tab切换监听
        val tabLayout = findViewById<MinAbleTabLayout>(R.id.myWidgetTab)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // The selected tab gets black text and a visible icon, the same look the mediator
            // gives position 0 on creation.
            override fun onTabSelected(tab: TabLayout.Tab) {
                // 选中状态下改变文字颜色并显示图标
                tab.customView?.apply {
                    // 设置文字颜色
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            this@MyAppWidgetAct,
                            R.color.black
                        )
                    )
                    // 选中状态显示图标
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
                currentTab = tab.position
                // 埋点：页签点击
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        elementId = StringDecoder.decode(""),
                        elementType = StringDecoder.decode(""),
                        elementValue = StringDecoder.decode(""),
                        elementLocate = StringDecoder.decode(""),
                        elementTabValue = tabTitles[tab.position]
                    )
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // 未选中状态下改变文字颜色并隐藏图标
                if (tab.customView == null) return
                // The icon is set to INVISIBLE rather than GONE, so it keeps its space and the tab
                // width stays the same when selection moves.
                tab.customView?.apply {
                    // 设置文字颜色
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(StringDecoder.decode(""))
                    )
                    // 未选中状态隐藏图标（保持占位）
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            // Reselecting the current tab changes nothing and sends no event.
            override fun onTabReselected(tab: TabLayout.Tab) {
                // 不需要处理
            }
        })
    }

    override fun initViews() {
        findViewById<ViewPager2>(R.id.myWidgetPager).apply {
            adapter = pagerAdapter
        }
        // With five pages and a limit of 5 on each side, every page stays created, so switching
        // tabs does not rebuild any fragment.
        findViewById<ViewPager2>(R.id.myWidgetPager).offscreenPageLimit = 5
    }

    override fun initEvents() {
        // 在添加Fragment前先将TabLayoutMediator分离
        tabMediator.detach()

        // The four MyWidgetFragment pages (positions 0 to 3) differ only in their sourceTag.
        val hotWidgetFragment1 = MyWidgetFragment()
        hotWidgetFragment1.sourceTag = StringDecoder.decode("")
        fragments.add(hotWidgetFragment1)
        
        val hotWidgetFragment2 = MyWidgetFragment()
        hotWidgetFragment2.sourceTag = StringDecoder.decode("")
        fragments.add(hotWidgetFragment2)
        
        val hotWidgetFragment3 = MyWidgetFragment()
        hotWidgetFragment3.sourceTag = StringDecoder.decode("")
        fragments.add(hotWidgetFragment3)
        
        val hotWidgetFragment4 = MyWidgetFragment()
        hotWidgetFragment4.sourceTag = StringDecoder.decode("")
        fragments.add(hotWidgetFragment4)

        // The fifth page, at position 4, lists by categoryCode with the isSuperWidgetList flag
        // set.
        val superWidgetFragment = WidgetCategoryFragment()
        superWidgetFragment.categoryCode = StringDecoder.decode("")
        superWidgetFragment.isSuperWidgetList = true
        fragments.add(superWidgetFragment)

        // fragments.size is 5 here, so positions 0 through 4 are reported as changed.
        pagerAdapter.setFragments(fragments).notifyItemRangeChanged(
            0,
            fragments.size
        )
        
        // fragments添加完成后重新attach TabLayoutMediator
        tabMediator.attach()

        // The call is posted so it runs after the pending layout pass; false jumps to page 0
        // without a smooth scroll.
        findViewById<ViewPager2>(R.id.myWidgetPager)?.post {
            findViewById<ViewPager2>(R.id.myWidgetPager)
                ?.setCurrentItem(0, false)
        }
    }
}
