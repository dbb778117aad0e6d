/*
 * Runs the app's main screen, where a bottom TabLayout is bound to a ViewPager2 of tab fragments
 * through TabLayoutMediator, alongside desk-widget banners, a feedback button and popups delegated
 * to MainPopHelper. initPresenter fills the fragment list from the lazily built tab list and
 * registers with EventBus, and initViews hands that same list to the pager adapter. Tab selection
 * drives page switches, icon and label styling, and visibility callbacks to fragments. EventBus
 * handlers switch pages, trigger popups and toggle the desk banners. Shared state includes the
 * companion's currentTabIndex, written on selection and read on every onStart, and vipDeskClosed,
 * which the close buttons set and the user-update handler reads.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdTagInfo
import unnamed.AppContextHolder
import unnamed.AppStateManager
import unnamed.DeviceInfoReporter
import unnamed.DialogBuilder
import unnamed.MainRefreshEvent
import unnamed.MainPresenter
import unnamed.MainView
import unnamed.PageChangeEvent
import unnamed.VipLauncher
import unnamed.PageState
import unnamed.PageStatistics
import unnamed.RecyclerViewHelper
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.TabBeanFactory
import unnamed.TabSwitchEvent
import unnamed.UserUpdateEvent

/**
 * 主页面Activity
 *
 * 应用的主界面，包含底部导航栏和Fragment容器
 * 处理返回逻辑、Tab切换、桌面组件入口等功能
 */
class MainActivity : BaseActivity(), MainView {

    /**
     * asInit is set to true in initPresenter and is never reset here. 是否是前台显示 is true only when
     * the top activity is a MainActivity whose started flag is true, and false when another
     * activity or none is on top.
     */
    companion object {
        /** 是否已完成初始化 */
        var asInit = false

        /** 当前选中的Tab下标 */
        var currentTabIndex = 0

        /** 首页是否正显示在前台 */
        fun 是否是前台显示(): Boolean = (ActivityUtils.getTopActivity() as? MainActivity)?.isStarted() == true
    }

    /**
     * Created and attached to this view in initPresenter.
     */
    private var presenter: MainPresenter? = null
    private var adManage: MainActivityAdManage? = null


    /**
     * Written with the label text of the tab that was last selected.
     */
    private var currentTabName: String? = null

    /** VIP用户关闭桌面组件标记 */
    private var vipDeskClosed = false

    /** Activity是否已启动 */
    private var started = false
    /** Fragment列表 */
    private val fragments = ArrayList<Fragment>()
    /** 弹窗与引导助手（懒加载） */
    private val popHelper by lazy { MainPopHelper(this) }
    /** 底部导航Tab列表（懒加载） */
    private val tabBeanList by lazy {
        // Built once, on first access. The mediator looks entries up by page position, so this
        // list and the fragment list given to the adapter must stay in the same order.
        TabBeanFactory.buildTabBeanList()
    }

    /**
     * 返回键处理
     *
     * 显示退出确认弹窗
     */
    override fun onBackPressed() {
        // Back never finishes the activity directly; it only shows ExitDialog through the builder.
        DialogBuilder.Builder(this)
            .setDialog(ExitDialog(this)).show()
    }

    /**
     * Activity创建时调用
     *
     * 打印日志后交给父类处理
     *
     * @param savedInstanceState 保存的实例状态
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Tag.log(StringDecoder.decode(""))
        super.onCreate(savedInstanceState)
    }


    /**
     * Activity销毁时调用
     *
     * 注销EventBus
     */
    override fun onDestroy() {
        super.onDestroy()

            // Pairs with the register call in initPresenter.
            EventBus.getDefault().unregister(this)


    }

    /**
     * 广告标签信息事件处理（EventBus）
     *
     * 状态为0或1时通知弹窗助手数据已就绪
     *
     * @param md 广告标签信息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(md: AdTagInfo) {
        Tag.log(StringDecoder.decode("") + md)
        // Removing the sticky event means it is handled once and not replayed to a later
        // registration.
        EventBus.getDefault().removeStickyEvent(md)
        // Only a matching tag with status 0 or 1 marks the popup data ready; events with any other
        // status are consumed and ignored.
        if (md.tag == StringDecoder.decode("") && (md.adStatus == 0 || md.adStatus == 1)) {
            Tag.log(StringDecoder.decode("") + md.adStatus)
            popHelper.markDataReady()
        }
    }

    /**
     * Activity启动时调用
     *
     * 显示当前Fragment、上报支付状态
     */
    override fun onStart() {
        super.onStart()

        // Set before the fragment is notified, so 是否是前台显示 already reports true while that work
        // runs.
        started = true

        // The fragment at currentTabIndex is told it is visible again each time the activity
        // returns to the foreground.
        showCurrentFragment()
        reportPayStatus()
        // Tab listeners do not fire when the activity merely restarts, so the selected
        // WidgetFragment is told here that it is shown. With no selected tab the position is -1,
        // getTabAt returns null, and the check is skipped.
        val idx = tabLayout.selectedTabPosition
        val bean =
            tabLayout.getTabAt(idx)?.customView?.getTag() as? PageState

        if (bean?.fragment is WidgetFragment) {
            (bean.fragment as WidgetFragment).onHiddenChanged(
                false
            )
        }
    }

    /**
     * Activity停止时调用
     */
    override fun onStop() {
        super.onStop()

        started = false
    }

    /**
     * 窗口焦点改变时调用
     *
     * @param hasFocus 是否获得焦点
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            // Each time the window gains focus, AppContextHolder is asked to show its float
            // window.
            AppContextHolder.showFloatWindow(this);
        }
    }

    /**
     * 设置VIP用户关闭桌面组件状态
     *
     * @param closed 是否已关闭
     */
    fun setVipDeskClosed(closed: Boolean) {
        vipDeskClosed = closed
    }

    /**
     * 获取VIP用户关闭桌面组件状态
     *
     * @return 是否已关闭
     */
    fun isVipDeskClosed(): Boolean {
        return vipDeskClosed
    }

    /**
     * 切换到首页Fragment所在的Tab并通知首页
     */
    fun selectMainFragmentTab() {
        tabLayout.post {
            // Posting defers the lookup until the TabLayout has processed pending work, so the
            // tabs exist. If no entry holds a MainFragment, nothing happens. If it is the third
            // entry, tab 2 is selected and its selectFirstTab is called.
            val index = tabBeanList.indexOfFirst { it.fragment is MainFragment }
            if (index < 0) return@post
            tabLayout.getTabAt(index)?.select()
            (tabBeanList[index].fragment as? MainFragment)?.selectFirstTab()
        }
    }

    /**
     * 选中首页所在的Tab
     */
    private fun getMainTabIndex() {
        // getTabAt returns null for an out-of-range index, so an index with no tab selects
        // nothing.
        var jumpTab = TabBeanFactory.findMainTabIndex(tabBeanList)
        Tag.log(StringDecoder.decode("") + jumpTab)
        tabLayout.getTabAt(jumpTab)?.select()
    }

    /**
     * 获取Activity启动状态
     *
     * @return 是否已启动
     */
    fun isStarted(): Boolean {
        return started
    }

    /**
     * 设置Activity启动状态
     *
     * @param value 是否已启动
     */
    fun setStarted(value: Boolean) {
        started = value
    }

    /**
     * 获取Fragment列表
     *
     * @return Fragment列表
     */
    fun getFragments(): List<Fragment> {
        return fragments
    }

    /**
     * 初始化视图
     *
     * 配置ViewPager和底部导航栏，设置Fragment切换逻辑
     */
    override fun initViews() {
        // The feedback button is shown only to logged-in users.
        if (AppStateManager.isLoggedIn()) {
            rlFeedback.visibility = View.VISIBLE
        } else {
            rlFeedback.visibility = View.GONE
        }

        viewPager.adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        // Swiping is disabled, so pages change only through tab selection or TabSwitchEvent.
        viewPager.isUserInputEnabled = false
        // Keeps up to ten pages on each side alive, so switching tabs does not destroy fragments.
        viewPager.offscreenPageLimit = 10
        val mediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            val bean: PageState = tabBeanList[position]
            // The view is inflated without a parent; TabLayout sizes it once it is set as the
            // custom view.
            val itemView = LayoutInflater.from(this).inflate(R.layout.main_tab_item, null)
            val tv: TextView = itemView.findViewById(com.thorough.ttbz.R.id.main_tv_item_name)
            val iv: ImageView = itemView.findViewById(R.id.main_iv_item_icon)
            // PageState.position holds the unselected icon and count the selected one; the two
            // listeners below swap between them.
            iv.setImageResource(bean.position)
            tv.text = bean.label
            // The PageState is stored as the tag so the listeners can recover it from the tab
            // view.
            itemView.tag = bean
            tab.customView = itemView
            //默认选中文字加粗
            if (position == 0) {
                tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv.setTextColor(Color.parseColor(StringDecoder.decode("")))
            } else {
                tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tv.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }

        tabLayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {

                    // Tabs without a custom view have no PageState tag, so they are skipped.
                    if (tab.customView == null) return

                    // false jumps straight to the page without the scroll animation.
                    viewPager.setCurrentItem(tab.position, false)
                    // Kept in the companion so that onStart's showCurrentFragment re-notifies this
                    // same page.
                    currentTabIndex = tab.position
                    val bean: PageState =
                        tab.customView?.getTag() as PageState


                    val pageFragment = bean.fragment

                    // A page with a fragment reports its position if it is a BaseFragment, then
                    // receives onUserVisible.
                    if (pageFragment != null) {
                        (pageFragment as? BaseFragment)?.reportPageSelected(tab.position)
                        notifyFragmentShown(pageFragment)
                    }

                    currentTabName =
                        tab.customView?.findViewById<TextView?>(com.thorough.ttbz.R.id.main_tv_item_name)?.text.toString()
                    //选中后切换图标和文字样式
                    val iv: ImageView? =
                        tab.customView?.findViewById(R.id.main_iv_item_icon)
                    // Switches to the selected icon; onTabUnselected restores bean.position.
                    iv?.setImageResource(bean.count)
                    val tvColor = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)
                        ?.setTextColor(tvColor)
                    tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)

                    // Each time the theme tab is selected, themeHint is hidden and the statistic
                    // is recorded again. The widget tab is instead told it is visible.
                    val isTheme = pageFragment is ThemeFragment
                    val isWidget = pageFragment is WidgetFragment

                    if (isTheme) {

                        themeHint.visibility = View.GONE
                        PageStatistics.trackThemeShown()
                    } else if (isWidget) {

                        (bean.fragment as WidgetFragment).onHiddenChanged(
                            false
                        )
                    }
                    // Mine pages call keepScrollPosition; every other page calls
                    // resetScrollPosition.
                    if (pageFragment is MineFragment || pageFragment is NatureMineFragment) {
                        RecyclerViewHelper.keepScrollPosition()
                    } else {
                        RecyclerViewHelper.resetScrollPosition()
                    }

                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val bean: PageState =
                        tab.customView?.getTag() as PageState
                    val ivDef: ImageView? =
                        tab.customView?.findViewById(R.id.main_iv_item_icon)
                    ivDef?.setImageResource(bean.position)
                    val tvCon = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)
                        ?.setTextColor(tvCon)
                    tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)

                    // Balances the onHiddenChanged(false) calls made on selection and in onStart.
                    if (bean.fragment is WidgetFragment) {
                        (bean.fragment as WidgetFragment).onHiddenChanged(
                            true
                        )
                    }

                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }

            }
        )
        // attach needs the adapter set above; it builds one tab per page through the configure
        // block.
        mediator.attach()

        //默认选中
        tabLayout.getTabAt(0)?.select()
        // Runs after layout: the guide or popups are shown first, then the tab from TabBeanFactory
        // is selected, which may replace the default tab 0.
        viewPager.post {
            popHelper.showGuideOrPopups()
            getMainTabIndex()
        }
        // When ads cannot be shown, the free_and_promotional view is hidden.
        if (!AppStateManager.canShowAds()) {
            RecyclerViewHelper.hideView(free_and_promotional)
        }


    }

    /**
     * Fragment显示回调
     *
     * 如果Fragment是BaseFragment，则调用onUserVisible
     *
     * @param fragment 显示的Fragment
     */
    private fun notifyFragmentShown(fragment: Fragment?) {
        (fragment as? BaseFragment)?.onUserVisible()
    }

    /**
     * 初始化返回键和标题栏
     *
     * 注册VIP桌面组件和反馈按钮的点击监听器
     */
    override fun initBackTitle() {
        // The parent's title setup runs before these click listeners are attached.
        super.initBackTitle()

        // The non-VIP banner opens the VIP launcher, and the VIP banner opens DeskAct.
        imgDesk4NoVip.setOnClickListener {
            VipLauncher.launch(this, EventHelper())
        }

        imgDesk4Vip.setOnClickListener {
            DeskAct.start(this)
        }

        imgDeskClose.setOnClickListener {
            // Setting vipDeskClosed stops later UserUpdateEvents from showing either banner again;
            // the close button on the VIP banner below does the same.
            vipDeskClosed = true
            clDesk.visibility = View.GONE
        }
        imgDeskVipClose.setOnClickListener {
            vipDeskClosed = true
            clDeskVip.visibility = View.GONE
        }

        // Clicking uploads the device's base info through DeviceInfoReporter.
        rlFeedback.setOnClickListener { v: View? ->
            DeviceInfoReporter.uploadBaseInfo(
                this
            )
        }
    }

    /**
     * 设置布局ID
     *
     * @return 布局资源ID
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * 初始化Presenter
     *
     * 创建MainPresenter，注册EventBus，初始化广告管理
     */
    override fun initPresenter() {

        // collectFragments here fills the list that initViews later gives to the pager adapter.
        asInit = true
        adManage = MainActivityAdManage(this)
        presenter = MainPresenter()
        presenter?.attach(this)
        collectFragments()

        // Registering last means the handlers find their fields ready. Any pending sticky
        // AdTagInfo is delivered during this call.
        EventBus.getDefault().register(this)
    }

    /**
     * 主线程页面切换事件处理（EventBus）
     *
     * @param ve 标签页切换事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ve: TabSwitchEvent) {
        // Any exception from reading the index or switching the page is swallowed, so the activity
        // cleanup below still runs.
        try {
            val tabIndex = ve.getTabIndex()
            viewPager.setCurrentItem(tabIndex, false)
        } catch (e: Exception) {
        }

        // With false, every activity above this one is finished while this one stays open.
        ActivityUtils.finishToActivity(this, false)
    }

    /**
     * Intentionally does nothing for this view.
     */
    override fun onPageChanged(cv: Int) {
    }

    /**
     * 页面切换事件处理（EventBus）
     *
     * @param zd 页面切换事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(zd: PageChangeEvent) {
        // Page-change handling is delegated entirely to MainPopHelper.
        popHelper.onPageChanged(zd)
    }

    /**
     * 主页面刷新事件处理（EventBus）
     *
     * @param ae 主页面刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ae: MainRefreshEvent) {
        // Each refresh event lets MainPopHelper decide whether to show an insert ad.
        popHelper.showInsertAdIfNeeded()
    }

    /**
     * 用户信息更新事件处理（EventBus）
     *
     * 根据用户是否为VIP显示对应的桌面组件入口
     *
     * @param yd 用户信息更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(yd: UserUpdateEvent) {
        // Banners change only when the user has not closed them, is not logged in, the ad config
        // exists with customerSwitch 1, and the event carries user info. vip 0 shows the non-VIP
        // banner; any other value, for example 1, shows the VIP one. In every other case
        // visibility is left untouched.
        if (!vipDeskClosed && !AppStateManager.isLoggedIn()) {
            val config: InnerAdConfigBean? = AdManager.adConfig
            if (config != null && config.customerSwitch == 1) {
                val info: DevicesUserInfo? = yd.userInfo
                if (info != null) {
                    if (info.vip == 0) {
                        clDesk.visibility = View.VISIBLE
                        clDeskVip.visibility = View.GONE
                    } else {
                        clDesk.visibility = View.GONE
                        clDeskVip.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * 收集各Tab对应的Fragment
     */
    private fun collectFragments() {

        // Entries without a fragment are skipped, so this list can be shorter than tabBeanList.
        for (bean in tabBeanList) {
            val pageFragment = bean.fragment
            if (pageFragment != null) {
                fragments.add(pageFragment)
            }
        }
    }


    /**
     * 显示当前Fragment
     *
     * 获取当前Tab的Fragment并通知显示
     */
    private fun showCurrentFragment() {
        try {
            // An out-of-range currentTabIndex throws here; it is caught and printed, and no
            // fragment is notified.
            val pageFragment = tabBeanList[currentTabIndex].fragment

            if (pageFragment != null) {
                notifyFragmentShown(pageFragment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 上报支付状态
     *
     * 上报支付宝是否安装
     */
    private fun reportPayStatus() {
        // Whether Alipay is installed selects one value of the event payload sent to
        // SensorsEventTracker.
        val hzOk = PayManager.isAliInstalled()

        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(if (hzOk) "" else "")
            )
        )
    }
}
