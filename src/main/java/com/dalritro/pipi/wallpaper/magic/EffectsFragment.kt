/*
 * Hosts a two-page ViewPager2 under a tab strip whose tabs use a custom inflated view.
 * initPresenter builds the page list and adapter. initViews attaches the adapter and a
 * TabLayoutMediator that inflates each tab's view. initListeners restyles tabs on selection
 * changes, opens MakeSelectorActivity from the add button and retries loading from the no-network
 * panel. pagerAdapter is lateinit, so initPresenter must have run before initViews reads it.
 */
package com.dalritro.pipi.wallpaper.magic

import android.content.Intent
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
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity
import unnamed.StringDecoder

class EffectsFragment : BaseFragment() {
    lateinit var mediator: TabLayoutMediator
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * Titles match pages by index; the mediator builds a custom view only for positions below this
     * list's size.
     */
    private val tabTitles =
        arrayListOf(StringDecoder.decode(""), StringDecoder.decode(""))
    /**
     * Filled only in initPresenter, and each call appends, so running it twice would add both
     * pages again.
     */
    private val fragments = mutableListOf<Fragment>()
    /**
     * Set only in onTabSelected, and only for tabs that have a custom view; 0 matches the first
     * page.
     */
    var selectedTabPosition = 0


    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_effects
    }

    override fun initPresenter() {
        super.initPresenter()
        fragments.add(
            MagicFragment()
        )

        fragments.add(
            LandingWallpaperFragment()
        )
        // The page order in the list is the tab order, so MagicFragment is at position 0.
        pagerAdapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<ViewPager2>(R.id.vpHome).apply {
            adapter = pagerAdapter
            // With two pages this keeps the hidden page alive, so swiping back does not rebuild
            // it.
            offscreenPageLimit = 2
        }

        mediator = TabLayoutMediator(
            requireView().findViewById(R.id.tbHome),
            requireView().findViewById(R.id.vpHome)
        ) { tab, position ->
            if (position < tabTitles.size && context != null) {
                // Inflated with no parent; the tab takes ownership of the view through
                // setCustomView below.
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_main_tab_item, null)

                view.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                view.tag = position
                tab.setCustomView(view)
                // Only the first tab gets the selected look here, the same styling onTabSelected
                // applies: a visible icon, 24 sp text and the selected colour. The default tab
                // therefore starts highlighted, and other tabs keep the layout's look until a
                // selection event.
                if (position == 0) {
                    view.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tvTabItem)?.setTextSize(24f)
                    view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.text_color_sel_home_tab)
                    )
                }
            }
        }
        // attach() builds one tab per adapter page through the block above and keeps the tabs in
        // step with the pager.
        mediator.attach()
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<ImageView>(R.id.imgAdd).setOnClickListener {
            startActivity(Intent(requireContext(), MakeSelectorActivity::class.java))
        }

        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.let {
                    // The return leaves onTabSelected itself, so a tab without a custom view also
                    // leaves selectedTabPosition unchanged.
                    if (it.customView == null) {
                        return
                    }

                    it.customView?.apply {
                        findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvTabItem)?.setTextSize(24f)
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.text_color_sel_home_tab
                            )
                        )
                    }
                    selectedTabPosition = it.position
                }
            }

            // Mirrors onTabSelected. The icon becomes INVISIBLE, so it still takes space, and the
            // text goes back to 18 sp and the unselected colour.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.let {
                    if (it.customView == null) {
                        return
                    }

                    it.customView?.apply {
                        findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tvTabItem)?.setTextSize(18f)
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.text_color_no_sel_home_tab
                            )
                        )
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // Tapping the no-network panel retries through the base class's lazyLoadData.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            lazyLoadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
