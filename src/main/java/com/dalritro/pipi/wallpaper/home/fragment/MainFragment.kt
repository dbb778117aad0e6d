/*
 * Hosts a two-page home screen: a ViewPager2 holds two HomeFragment instances (page types 0 and
 * 1), and TabLayoutMediator ties the pager to a custom tab strip. initPresenter builds the
 * fragment list and adapter. initViews needs that adapter: it attaches the adapter to the pager
 * and inflates a custom view for each tab. initListeners wires tab styling, the add and search
 * buttons and the no-network overlay. The selected tab index is copied into a shared companion
 * field, and refresh and visibility calls go only to the fragment behind the selected tab.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.FrameLayout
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
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import unnamed.DialogBuilder
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class MainFragment : BaseFragment() {
    /**
     * Being in the companion, this index is shared by every MainFragment instance and is written
     * only from onTabSelected.
     */
    companion object {
        /** 点击tab的时候修改该值 */
        private var currentTabIndex = 0
        fun getCurrentTabIndex(): Int {
            return currentTabIndex
        }

        fun setCurrentTabIndex(index: Int) {
            this.currentTabIndex = index
        }
    }

    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter
    /**
     * Indexed by tab position; the mediator builds a custom view only for positions below this
     * size, so it needs one entry per page.
     */
    private var tabTitles: ArrayList<String> = arrayListOf(StringDecoder.decode(""), StringDecoder.decode(""))

    /**
     * List order fixes pager position: index 0 is page type 0 and index 1 is page type 1, and both
     * currentFragment and selectFirstTab index into it directly.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()

    override fun getLayoutId() = R.layout.layout_fragment_main

    override fun initPresenter() {
        super.initPresenter()
        fragments.add(HomeFragment().withPageType(0))
        fragments.add(HomeFragment().withPageType(1))
        viewPagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = viewPagerAdapter
        // With only two pages, a limit of 2 keeps both HomeFragments alive, so switching tabs
        // never recreates either one.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        // The callback runs once per position when attach is called and inflates the tab view with
        // a null parent.
        mediator =
            TabLayoutMediator(requireView().findViewById(R.id.tbHome), requireView().findViewById(R.id.vpHome)) { tab, position ->

                if (position < tabTitles.size && context != null) {
                    //使用自定义的tab布局
                    val tabView = LayoutInflater.from(context!!).inflate(R.layout.tab_item_main, null)
                    val tvTabItem = tabView.findViewById<TextView>(R.id.tvTabItem)
                    tvTabItem.text = tabTitles[position]

                    tabView.tag = position
                    tab.customView = tabView

                    // Position 0 gets the selected style because the pager starts on item 0; these
                    // sizes and colours must match onTabSelected and onTabUnselected.
                    if (position == 0) {
                        tvTabItem.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        tvTabItem.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_common_button))
                        tvTabItem.textSize = 22f
                    } else {
                        tvTabItem.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        tvTabItem.setTextColor(Color.parseColor(StringDecoder.decode("")))
                        tvTabItem.textSize = 18f
                    }
                }
            }
        mediator.attach()
    }

    private val currentFragment: BaseFragment?
        get() {
            return try {
                // Returns -1 when no tab is selected; indexing fragments[-1] then throws, and the
                // catch turns that into null, as it does when requireView fails because no view
                // exists.
                val position = requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).selectedTabPosition
                if (position >= fragments.size) {
                    null
                } else {
                    fragments[position] as? BaseFragment
                }
            } catch (e: Exception) {
                null
            }
        }

    override fun onDataRefresh() {
        currentFragment?.onDataRefresh()
    }

    //仅当主界面停留在第一个tab时转发给当前子页面
    override fun onUserVisible() {
        // This reads MainActivity's own index, not the companion field above; child visibility is
        // forwarded only when the activity is on its first tab.
        if (MainActivity.currentTabIndex != 0) return
        currentFragment?.onUserVisible()
    }

    /** 无网络遮罩只拦截点击 */
    private fun tabClickNoop() {}

    fun selectFirstTab() {
        requireView().findViewById<ViewPager2>(R.id.vpHome).setCurrentItem(0, false)
        // The cast throws if index 0 is not a HomeFragment; with the list from initPresenter,
        // index 0 has page type 0, so scrollToCategory runs.
        val curFragment = fragments[0] as HomeFragment?
        if (curFragment != null && curFragment.pageType == 0) {
            curFragment.scrollToCategory()
        }
    }

    override fun initListeners() {
        super.initListeners()

        requireView().findViewById<ImageView>(R.id.imgAdd).setOnClickListener {
            DialogBuilder.Builder(requireContext())
                .setCustomDialog(MakeWallpaperDialog(requireActivity()))
                .show()
        }
        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs the mediator left without a custom view (out of tabTitles range, or no
                // context) skip everything here, including the index update and refresh.
                if (tab.customView == null) {
                    return
                }
                setCurrentTabIndex(tab.position)
                val tabView = tab.customView
                if (tabView != null) {
                    tabView.findViewById<TextView>(R.id.tvTabItem).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tabView.findViewById<TextView>(R.id.tvTabItem).setTextColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.bg_common_button
                        )
                    )
                    tabView.findViewById<TextView>(R.id.tvTabItem).textSize = 22f
                }
                // Both calls go through currentFragment, which reads the tab layout's new
                // selection, so the newly shown page is refreshed before it is told it is visible.
                onDataRefresh()
                onUserVisible()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                val tabView = tab.customView
                if (tabView != null) {
                    tabView.findViewById<TextView>(R.id.tvTabItem).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tabView.findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tabView.findViewById<TextView>(R.id.tvTabItem).textSize = 18f
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // A click listener makes the overlay consume taps, so they do not reach the tabs and pager
        // beneath it.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            tabClickNoop()
        }
        requireView().findViewById<FrameLayout>(R.id.flSearch).setOnClickListener {
            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")))
            startActivity(Intent(requireContext(), SearchActivity::class.java))
            // The transition applies only when called right after startActivity.
            requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
        }

    }

    /**
     * Assigned in initViews; any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var mediator: TabLayoutMediator

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
