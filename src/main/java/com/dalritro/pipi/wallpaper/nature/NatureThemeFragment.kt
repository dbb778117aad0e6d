/*
 * Shows a pager of theme categories, one ThemeItemFragment page per tab loaded by ThemePresenter,
 * with custom pill-styled tabs. initViews installs the pager adapter, and lazyLoadData asks the
 * presenter for tabs. onThemeTabsLoaded rebuilds the tab and page lists, feeds the pages to the
 * adapter, then attaches the tab mediator, which builds each tab's view from tabBeans. A tab
 * listener swaps the selected and unselected styles and calls onDataRefresh. The fragment is
 * registered on EventBus from initPresenter until onDestroy, so login events reach applyTheme over
 * the whole fragment life, not just while the view exists.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeItemFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppStateManager
import unnamed.LoginRequest
import unnamed.CourseDialogLauncher
import unnamed.IThemeView
import unnamed.LoginEvent
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.ThemePresenter

class NatureThemeFragment : BaseFragment(), IThemeView {
    private val adapter by lazy { ViewPagerFragmentAdapter(this) }
    /**
     * Built on first use, with this fragment attached as its view before any request is made.
     */
    private val themePresenter by lazy { ThemePresenter().apply { attachView(this@NatureThemeFragment) } }
    /**
     * tabBeans and fragments are parallel lists: fragments[i] is built from tabBeans[i], and both
     * are rebuilt together in onThemeTabsLoaded.
     */
    private var tabBeans = ArrayList<ThemeTabBean>()
    private var fragments = mutableListOf<Fragment>()
    /**
     * Lazy because it finds its views through requireView(), so its first access must come after
     * the view exists; the first access is in onThemeTabsLoaded.
     */
    private val mediator by lazy {
        TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme),
            requireView().findViewById(R.id.vpTheme)) { tab, position ->
            if(tabBeans.size > position && context != null){
                val name = tabBeans.get(position).name
                val view = LayoutInflater.from(context!!).inflate(R.layout.layout_new_homt_tab_item, null)
                view?.findViewById<TextView>(R.id.tvTabItem)?.text = name
                // The tag records the tab's index on its own view.
                view?.tag = position
                // Only the first tab starts with the selected look, the same background and white
                // text that onTabSelected applies.
                if(position == 0){
                    view?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    view?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                }

                tab.customView = view
            }

        }
    }

    override fun initViews() {
        super.initViews()

        // Applies any cached config before the pager is set up; a null result skips the call.
        AppStateManager.loadCachedConfig()?.let { config -> applyTheme(config) }
        requireView().findViewById<ViewPager2>(R.id.vpTheme).adapter = getPagerAdapter()
        // Keeps two pages on each side of the current page alive instead of recreating them.
        requireView().findViewById<ViewPager2>(R.id.vpTheme).offscreenPageLimit = 2

    }

    fun applyTheme(config: LoginRequest?) {
        config?.getSettings()
    }

    override fun initListeners() {
        super.initListeners()

        // Selection and unselection swap the same TextView between the teal, white-text style and
        // the light, black-text style; selection also calls onDataRefresh.
        requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                (tab.customView)?.let {  view ->
                    view?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    view?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                }
                onDataRefresh()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.customView)?.let { view ->
                    view?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                    view?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        requireView().findViewById<ImageView>(R.id.srlCustomize).setOnClickListener { openCustomizeQuickIcon(it) }
        requireView().findViewById<FrameLayout>(R.id.themeUseTheTutorial).setOnClickListener { openUseTutorial(it) }
    }

    override fun initPresenter() {
        super.initPresenter()
        EventBus.getDefault().register(this)
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Starts tab loading; the pages are built only when the results come back through
        // onThemeTabsLoaded.
        themePresenter.requestThemeTabs()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



    private fun openCustomizeQuickIcon(v: View) {
        // Records a tracking event first, then opens the quick-icon customize screen.
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        startActivity(
            Intent(
                requireContext(),
                UserCustomizeQuickIconActivity::class.java,
            )
        )
    }

    private fun openUseTutorial(v: View) {
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        CourseDialogLauncher.showTheme(requireContext(), true)
    }

    /**
     * Delivered on the main thread; only events that report a login pass their article to
     * applyTheme.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.isLogin()) {
            applyTheme(event.getArticle())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_nature
    }

    fun getPagerAdapter(): ViewPagerFragmentAdapter {
        return adapter
    }

    fun getTabLayoutMediator(): TabLayoutMediator {
        return mediator
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // The third event field is left at its default value
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode("")))
    }

    override fun onDataRefresh() {
        try {
            // The selected tab index is used as an index into fragments; with three tabs but only
            // two pages built, position 2 returns early, and any exception, such as from a missing
            // view, is ignored.
            val position = requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme).selectedTabPosition
            if (position >= fragments.size) return
            fragments[position]?.let {
                if (it is BaseFragment) {
                    it.logClassName()
                }
            }
        } catch (ignored: Exception) {

        }
    }

    override fun onTabSelectionStub(tabPosition: Int) {

    }

    /**
     * Copies the list instead of keeping the caller's reference, then builds pages in the same
     * order so the indexes match; the adapter gets its pages before attach() so the mediator
     * creates one tab per page.
     */
    override fun onThemeTabsLoaded(tabBeans: ArrayList<ThemeTabBean>) {
        this.tabBeans.clear()
        this.tabBeans.addAll(tabBeans)
        this.fragments.clear()

        for (tabBean in this.tabBeans) {
            fragments.add(ThemeItemFragment().apply { this.tabBean = tabBean })
        }

        getPagerAdapter().setFragments(fragments).notifyDataSetChanged()
        getTabLayoutMediator().attach()
    }
}
