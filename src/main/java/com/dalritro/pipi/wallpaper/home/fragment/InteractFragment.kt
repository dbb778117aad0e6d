/*
 * Shows wallpaper categories as tabs over a ViewPager2, with one child fragment per tab chosen by
 * the category's wallpaperType. lazyLoadData asks HomePresenter for categories, and the presenter
 * calls back into showCategories. showCategories fills two parallel lists, hands the fragments to
 * the pager adapter and attaches the TabLayoutMediator, which then inflates a custom view for each
 * tab. initPresenter must create the adapter before initViews reads it, and initViews must create
 * the mediator before showCategories attaches it, because both are lateinit and throw if read
 * unset. The tab listener restyles tabs, records the position and then calls onDataRefresh and
 * onUserVisible.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListFragment
import kotlinx.android.synthetic.main.layout_fragment_interact.*
import unnamed.CategoryView2
import unnamed.DialogBuilder
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class InteractFragment : BaseFragment(), CategoryView2 {

    /**
     * Created in initViews and attached only once categories arrive in showCategories.
     */
    private lateinit var tabMediator: TabLayoutMediator

    /**
     * Written by the tab listener through setSelectedTabPosition; in this file it is read back
     * only through getSelectedTabPosition.
     */
    private var selectedTabPosition = 0

    private lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * categories and fragments are parallel: showCategories appends to both in the same branch, so
     * index i of each describes the same tab.
     */
    private val categories: ArrayList<CategoryBean> = ArrayList()
    private val fragments: ArrayList<Fragment> = ArrayList()

    /**
     * The presenter holds this fragment as its view, so loaded categories come back through
     * showCategories.
     */
    private val presenter = HomePresenter(this)

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_interact
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initViews() {
        super.initViews()
        vpHome.adapter = getPagerAdapter()
        // Keeps up to two pages on each side of the current page created while swiping.
        vpHome.offscreenPageLimit = 2
        // The callback runs once per tab when the mediator attaches. It skips positions without a
        // category, and it skips when the fragment has no context, so that tab keeps the default
        // look.
        setTabMediator(TabLayoutMediator(tbHome, vpHome) { tab, position ->
            if (position >= categories.size || context == null) {
                return@TabLayoutMediator
            }
            val tabItemView = LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)
            tabItemView.findViewById<TextView>(R.id.tvTabItem).text =
                categories[position].name ?: ""
            // The tag stores the tab index on its custom view.
            tabItemView.tag = position
            tab.customView = tabItemView
            // Tab 0 starts selected, so it gets the same black text and visible image that
            // onTabSelected applies.
            if (position == 0) {
                tabItemView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.black)
                )
                tabItemView.findViewById<ImageView>(R.id.imgTabItem).visibility = VISIBLE
            }
        })
    }

    /**
     * The page argument is ignored, and every call sends the same fixed event.
     */
    override fun reportPageSelected(page: Int) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    override fun onUserVisible() {
        // Reports only while MainActivity.currentTabIndex is 1, and only when the selected tab has
        // a matching category.
        if (MainActivity.currentTabIndex != 1) {
            return
        }
        val selectedTabPos = tbHome.selectedTabPosition
        if (selectedTabPos >= categories.size || categories.size == 0) {
            return
        }
        val category = categories[selectedTabPos]
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                elementName = StringDecoder.decode(""),
                pageTitle = category.name.toString()
            )
        )
    }

    fun setTabMediator(tabMediator: TabLayoutMediator) {
        this.tabMediator = tabMediator
    }

    fun getTabMediator(): TabLayoutMediator {
        return tabMediator
    }

    /**
     * Looks up the fragment behind the selected tab and calls logClassName on it if it is a
     * BaseFragment. Any exception is swallowed, so a refresh cannot crash the tab switch.
     */
    override fun onDataRefresh() {
        try {
            val selectedTabPos = tbHome.selectedTabPosition
            if (selectedTabPos >= fragments.size) {
                return
            }
            val fragment = fragments[selectedTabPos]
            if (fragment is BaseFragment) {
                fragment.logClassName()
            }
        } catch (e: Exception) { }
    }

    override fun initListeners() {
        super.initListeners()
        imgAdd.setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Opens MakeWallpaperDialog, hosted by the activity, inside a DialogBuilder custom
            // dialog.
            DialogBuilder.Builder(requireContext()).custom(
                MakeWallpaperDialog(requireActivity())
            ).show()
        }
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs that were never given a custom view, as in the mediator's early return, are
                // left unstyled.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.black)
                    )
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = VISIBLE
                }
                // The position is stored before onDataRefresh and onUserVisible run, so both act
                // on the newly selected tab.
                setSelectedTabPosition(tab.position)
                onDataRefresh()
                onUserVisible()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem).setTextColor(
                        Color.parseColor(StringDecoder.decode("")))
                    // INVISIBLE rather than GONE keeps the image's space, so the tab keeps its
                    // size when deselected.
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // Tapping the no-network panel retries the category load.
        clNoNetRoot.setOnClickListener {
            lazyLoadData()
        }

        flSearch.setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )

            startActivity(Intent(requireContext(), SearchActivity::class.java))
            // Called right after startActivity so the search screen opens with the custom enter
            // and exit animations.
            requireActivity().overridePendingTransition(
                R.anim.activity_enter, R.anim.activity_exit
            )
        }
    }

    fun setSelectedTabPosition(selectedTabPosition: Int) {
        this.selectedTabPosition = selectedTabPosition
    }

    fun getSelectedTabPosition(): Int {
        return selectedTabPosition
    }

    /**
     * Only types 10, 4, 3, 2 and 6 produce a tab, and every other type is dropped from both lists.
     * For example, input types [10, 5, 3] give two tabs: InteractSelectionFragment at 0 and
     * MagicItemFragment at 1.
     */
    override fun showCategories(categories: ArrayList<CategoryBean>) {
        // The safe call skips hiding the panel when the view is not available.
        clNoNetRoot?.visibility = GONE
        this.categories.clear()
        categories.forEach {
            when (it.wallpaperType) {
                10 -> {
                    this.categories.add(it)
                    fragments.add(InteractSelectionFragment())
                }
                4 -> {
                    this.categories.add(it)
                    fragments.add(LandingItemFragment())
                }
                3 -> {
                    this.categories.add(it)
                    fragments.add(MagicItemFragment())
                }
                2 -> {
                    this.categories.add(it)
                    fragments.add(GravityWallpaperFragment())
                }
                6 -> {
                    this.categories.add(it)
                    fragments.add(TouchWallpaperListFragment())
                }
            }
        }
        // The adapter must hold the fragments before attach, because the mediator builds one tab
        // per adapter item.
        getPagerAdapter().setFragments(fragments).notifyDataSetChanged()
        getTabMediator().attach()
    }

    override fun initPresenter() {
        super.initPresenter()
        // The adapter is created here with this fragment as its host, ahead of initViews, which
        // installs it on the pager.
        setPagerAdapter(ViewPagerFragmentAdapter(this))
    }

    fun setPagerAdapter(pagerAdapter: ViewPagerFragmentAdapter) {
        this.pagerAdapter = pagerAdapter
    }

    fun getPagerAdapter(): ViewPagerFragmentAdapter {
        return this.pagerAdapter
    }

    override fun lazyLoadData() {
        // Also called from the no-network panel. The result arrives asynchronously in
        // showCategories.
        presenter.loadCategories(10)
    }
}
