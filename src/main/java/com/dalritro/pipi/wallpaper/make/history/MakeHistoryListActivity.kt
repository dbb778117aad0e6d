/*
 * Hosts three history tabs, for video, pictures and landing items, in a ViewPager2 linked to a
 * TabLayout with custom tab views. initPresenter creates the fragments and the pager adapter, and
 * initViews attaches that adapter. Because pagerAdapter is lateinit and assigned only in
 * initPresenter, initPresenter must run before initViews. TabLayoutMediator builds each tab view
 * through configureTab. A tab listener then shows the indicator and sets the text color on the
 * selected tab, and hides the indicator on the tab left behind.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.StringDecoder

class MakeHistoryListActivity : BaseActivity() {

    /**
     * The order here sets each page's position, which must line up with the same index in
     * tabTitles.
     */
    private val fragments = mutableListOf<Fragment>()
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabMediator: TabLayoutMediator
    /**
     * Holds three titles indexed by page position in configureTab, so the count must match the
     * number of fragments.
     */
    private val tabTitles = arrayOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )


    override fun initViews() {
        super.initViews()
        //绑定viewPager-》Adapter
        findViewById<ViewPager2>(R.id.vpMine).adapter = pagerAdapter
        // A limit of 2 keeps both neighbours of the current page alive, so with three pages every
        // fragment stays created.
        findViewById<ViewPager2>(R.id.vpMine).offscreenPageLimit = 2
        tabMediator = TabLayoutMediator(
            findViewById<TabLayout>(R.id.tbMine),
            findViewById<ViewPager2>(R.id.vpMine)
        )
        { tab, position ->
            configureTab(tab, position)
        }
        // attach builds a tab for each adapter page and calls configureTab for each one.
        tabMediator.attach()
    }

    override fun initBackTitle() {
        super.initBackTitle()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }
        findViewById<TabLayout>(R.id.tbMine).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are skipped; otherwise the indicator is made visible
                // and the selected color is applied.
                if (tab.customView == null) return
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    val selectColor = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(selectColor)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Hides the indicator with INVISIBLE rather than GONE, so the tab keeps its layout
                // size, and sets the unselected text color.
                if (tab.customView == null) return
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    val selectColor = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(selectColor)
                }
            }
        })
    }

    override fun initPresenter() {
        super.initPresenter()
        //创建Fragment：
        fragments.add(MakeHistoryVideoFragment())
        fragments.add(MakeHistoryPictureFragment())
        fragments.add(MakeHistoryLandingFragment())

        //创建Adapter并赋值
        pagerAdapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }

    override fun getLayoutId() = R.layout.activity_wall_paper_list_mine

    /**
     * Inflates a new tab view for each position without a parent; only position 0 starts out
     * styled as selected, matching the first page shown.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
        view.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
        view.tag = position
        if (position == 0) {
            view.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringDecoder.decode("")))
        }
        tab.customView = view
    }
}
