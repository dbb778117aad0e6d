/*
 * Shows a theme screen: a tab strip over a ViewPager2 of ThemeItemFragment pages, plus a round
 * avatar and two shortcut buttons. The flow is lazyLoadData asking ThemePresenter to load, then
 * the presenter calling back setTabs. setTabs builds one page per tab bean and binds the tabs to
 * the pager through a TabLayoutMediator. The avatar is filled from cached login data in initViews
 * and updated by LoginEvent messages from EventBus. EventBus registration in initPresenter is
 * paired with unregistration in onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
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
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppStateManager
import unnamed.LoginRequest
import unnamed.CourseDialogLauncher
import com.bumptech.glide.Glide
import unnamed.LoginEvent
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.ThemePresenter
import unnamed.ThemeView

class ThemeFragment : BaseFragment(), ThemeView {

    val pagerAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    /**
     * The presenter gets this fragment as its view on first use, which is how setTabs is reached
     * after loadData.
     */
    private val themePresenter by lazy {
        ThemePresenter().apply { setView(this@ThemeFragment) }
    }
    /**
     * fragments and tabBeans are index-aligned: page i in the pager belongs to tab bean i.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()
    private var tabBeans = ArrayList<ThemeTabBean>()

    /**
     * Lazy because requireView only works once the view exists; the first access is in setTabs.
     * The position guard skips tabs with no matching bean or with the fragment detached from its
     * context.
     */
    val tabLayoutMediator by lazy {
         TabLayoutMediator(
            requireView().findViewById(R.id.tbTheme),
            requireView().findViewById(R.id.vpTheme),
        ) { tab, position ->
            if (position < tabBeans.size && context != null) {
                val name = tabBeans[position].name
                val inflate = LayoutInflater.from(context).inflate(R.layout.layout_new_homt_tab_item, null)
                inflate?.findViewById<TextView>(R.id.tvTabItem)?.text = name
                inflate?.tag = position
                // The first tab starts out selected, so it gets the same highlight that
                // onTabSelected applies later.
                if (position == 0) {
                    inflate?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    inflate?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                }
                tab.customView = inflate
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in initPresenter so the bus stops delivering events to this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(be: LoginEvent) {
        // Logging in shows the user's avatar through loadAvatar, and any other state puts back the
        // default head picture.
        if (be.isLogin) {
            loadAvatar(be.article)
        } else {
            Glide
                .with(this)
                .load(R.mipmap.ic_mine_default_head_pic)
                .into(requireView().findViewById<CircleImageView>(R.id.imgThemePhoto))
        }
    }

    override fun initViews() {
        super.initViews()
        // Restores the avatar from cached state so it appears before any LoginEvent arrives.
        val ht: LoginRequest? = AppStateManager.loadCachedConfig()
        if (null != ht) {
            loadAvatar(ht)
        }
        // ViewPager2
        requireView().findViewById<ViewPager2>(R.id.vpTheme).adapter = pagerAdapter
        // Keeps up to two pages on each side of the current one alive.
        requireView().findViewById<ViewPager2>(R.id.vpTheme).offscreenPageLimit = 2
    }

    /**
     * Replaces the tab list rather than appending to it. With three beans, this builds three
     * ThemeItemFragment pages, each holding its own bean.
     */
    override fun setTabs(list: ArrayList<ThemeTabBean>) {
        tabBeans.clear()
        tabBeans.addAll(list)

        fragments.clear()

        tabBeans.forEach {
            fragments.add(ThemeItemFragment().apply { tabBean = it })
        }

        // Called after the whole list is swapped, so the pager rebuilds every page.
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()

        // Attaching creates one tab per adapter page and runs the lambda above for each position
        // to set its custom view.
        tabLayoutMediator.attach()

    }


    override fun onUserVisible() {
        super.onUserVisible()

        // Reports an analytics event each time this screen becomes visible to the user.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun onDataRefresh() {
        try {
            // Reads the selected tab. The bounds check and the catch keep a stale or missing
            // selection from crashing the refresh.
            val currPosition =
                requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme).selectedTabPosition
            if (currPosition >= fragments.size) {
                return
            }
            val fragment = fragments[currPosition]
            if (fragment is BaseFragment) {
                fragment.logClassName()
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Loads settings.mode as the image source into the avatar view. It does nothing when ht or its
     * settings is null, which leaves the current picture in place.
     */
    fun loadAvatar(ht: LoginRequest?) {
        if (ht?.settings != null) {
            Glide
                .with(this)
                .load(ht.settings?.mode)
                .into(requireView().findViewById<CircleImageView>(R.id.imgThemePhoto))
        }
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                // Highlights the newly selected tab and then runs onDataRefresh on its page.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    tab.customView?.let {
                        it.findViewById<TextView>(R.id.tvTabItem)
                            ?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                        it.findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }
                    onDataRefresh()
                }

                // Reverts a tab to the plain look, so only the selected tab stays highlighted.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView?.let {
                        it.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                        it.findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    }
                }
            })
        // The customize button opens the quick-icon screen, and the tutorial button below shows
        // the theme tutorial.
        requireView().findViewById<FrameLayout>(R.id.srlCustomize).setOnClickListener {
            openCustomizeActivity(
                this,
                it
            )
        }
        requireView().findViewById<FrameLayout>(R.id.themeUseTheTutorial).setOnClickListener {
            openTutorial(
                this,
                it
            )
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        // Registers this fragment with EventBus so onMessageEvent receives LoginEvent on the main
        // thread.
        EventBus.getDefault().register(this)
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Starts the tab load, and the result comes back through setTabs.
        themePresenter.loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId() = R.layout.fragment_theme

    override fun onStatusChanged(currentPageIndex: Int) {

    }

    /**
     * Each helper first sends an analytics event and then navigates.
     */
    companion object {

        /**
         * 跳转到个性化页面.
         */
        private fun openCustomizeActivity(themeFragment: ThemeFragment, view: View) {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Opens UserCustomizeQuickIconActivity from this fragment's context.
            themeFragment.startActivity(
                Intent(
                    themeFragment.requireContext(),
                    UserCustomizeQuickIconActivity::class.java
                )
            )

        }

        private fun openTutorial(themeFragment: ThemeFragment, view: View) {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Shows the theme tutorial dialog through CourseDialogLauncher, passing true as its
            // flag.
            CourseDialogLauncher.showTheme(themeFragment.requireContext(), true)

        }
    }
}
