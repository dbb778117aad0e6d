/*
 * Shows avatar categories as tabs over a ViewPager2, with one AvatarListFragment page per
 * category. lazyLoadData asks HomePresenter for the categories, and showCategories then binds the
 * tabs to the pager and fills the adapter. Every page shares one AvatarDownloader as its listener,
 * and the switch pushes its 0/1 state into that object. When a tab is selected, or when the host
 * activity reaches ON_START, onPageSelected calls onUserVisible on the adapter's fragment for the
 * current item.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.fragment_avatar_personalized.*
import unnamed.AvatarDownloader
import unnamed.CategoryView2
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class AvatarFragment : BaseFragment(), CategoryView2 {

    private val homePresenter by lazy { HomePresenter(this) }

    /**
     * There is one instance for the whole screen, and every page gets it as its listener, so a
     * single toggle reaches all pages.
     */
    private val avatarFilter = AvatarDownloader()
    /**
     * This is lazy, so the same observer object is added in initPresenter and removed in
     * onDestroy.
     */
    private val activityObserver by lazy {

        object : LifecycleObserver {

            @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
            fun onStart() {
                onPageSelected()
            }
        }
    }

    private val viewPagerAdapter by lazy { ViewPagerFragmentAdapter(this) }

    override fun getLayoutId(): Int = R.layout.fragment_avatar_personalized

    override fun initViews() {
        super.initViews()
        vpCategory.adapter = viewPagerAdapter
        // Keeps up to three pages on each side of the current page alive, so they are not
        // recreated.
        vpCategory.offscreenPageLimit = 3
    }

    override fun initListeners() {
        super.initListeners()

        ivClose.setOnClickListener {
            activity?.finish()
        }
        llSwitch.setOnClickListener {
            // The view's selected flag is the switch's only state; the label, the value sent to
            // avatarFilter and the tracked element name all read it after this flip.
            tvSwitch.isSelected = !tvSwitch.isSelected
            tvSwitch.text = if (tvSwitch.isSelected) StringDecoder.decode("") else StringDecoder.decode("")
            // Selected maps to position 1 and unselected maps to 0.
            avatarFilter.notifyPositionChanged(if (tvSwitch.isSelected) 1 else 0)
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    elementId = StringDecoder.decode(""),
                    pageId = StringDecoder.decode(""),
                    mark = StringDecoder.decode(""),
                    position = StringDecoder.decode(""),
                    elementName = if (tvSwitch.isSelected) StringDecoder.decode("") else StringDecoder.decode("")
                )
            )
        }
        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabStyle(tab, true)
                // Tells the page at the pager's current item that it is now visible.
                onPageSelected()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    /**
     * Watches the host activity's lifecycle rather than the fragment's, so coming back from
     * another activity runs onPageSelected again; the safe cast skips hosts that are not an
     * AppCompatActivity.
     */
    override fun initPresenter() {
        super.initPresenter()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(activityObserver)
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        homePresenter.loadCategories(7)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(activityObserver)
    }

    private fun updateTabStyle(tab: TabLayout.Tab, selected: Boolean) {
        // Tabs without a custom view have nothing to restyle. Unselected tabs use INVISIBLE for
        // the image, so it keeps its space and the text does not shift.
        val tabView = tab.customView ?: return
        tabView.findViewById<TextView>(R.id.tvTabItem).apply {
            setTextColor(if (selected) Color.BLACK else Color.parseColor(StringDecoder.decode("")))
        }
        tabView.findViewById<ImageView>(R.id.imgTabItem).apply {
            visibility = if (selected) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun onPageSelected() {
        // Any exception is printed and swallowed, so a failure here never escapes the tab listener
        // or the ON_START callback.
        try {
            val viewpager: ViewPager2
            viewpager = vpCategory ?: return

            // Keeps createFragment from being asked for an index the adapter does not report
            // having.
            if (viewpager.currentItem >= viewPagerAdapter.itemCount) {
                return
            }

            //获取当前展示的fragment
            val item: Fragment? = viewPagerAdapter.createFragment(viewpager.currentItem)
            (item as? BaseFragment)?.onUserVisible()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        TabLayoutMediator(tbCategory, vpCategory) { tab: TabLayout.Tab, position: Int ->
            val bean = list[position]
            val itemView = LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)
            itemView?.findViewById<TextView>(R.id.tvTabItem)?.apply {
                text = bean.name ?: ""
            }
            tab.customView = itemView
            // Only position 0 starts styled as selected, which matches the pager's default current
            // item.
            updateTabStyle(tab, position == 0)
        }.attach()
        val categories = ArrayList<Fragment>()
        // Pages are built in list order, so page i carries the same category as tab i.
        list.forEach { category ->
            categories.add(AvatarListFragment().apply {
                this.category = category
                this.listener = avatarFilter
            })
        }
        viewPagerAdapter.setFragments(categories).notifyDataSetChanged()
    }

    fun onPositionChanged(position: Int) {

    }
}
