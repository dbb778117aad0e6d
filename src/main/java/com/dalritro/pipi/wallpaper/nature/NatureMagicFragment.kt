/*
 * Builds a tabbed pager in which each category handed to showCategories becomes one
 * MagicItemFragment page and one custom tab view. initPresenter creates the presenter and the
 * pager adapter, which initViews then binds to the ViewPager2 and the TabLayoutMediator, so those
 * lateinit fields must be set before initViews runs. lazyLoadData asks the presenter for
 * categories, and showCategories rebuilds pages and tabs from the result, while showNoNet reveals
 * a retry area whose click reloads. The categories list is shared by the tab builder, the tab
 * selection listener and showCategories.
 */
package com.dalritro.pipi.wallpaper.nature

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
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.CategorySelectListener
import unnamed.CategoryView2
import unnamed.MessageEvent
import unnamed.VipLauncher
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class NatureMagicFragment : BaseFragment(), CategoryView2 {
    /**
     * Same list object is handed to the adapter in initPresenter and again in showCategories,
     * which clears and refills it.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Starts at the first category of each load, then follows whichever tab gets selected.
     */
    var currentCategory: CategoryBean? = null
    var selectedIndex = 0
    lateinit var presenter: HomePresenter
    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabLayoutMediator: TabLayoutMediator
    private val categories = arrayListOf<CategoryBean>()

    override fun getLayoutId(): Int = R.layout.layout_fragment_magic_nature

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initViews() {
        super.initViews()

        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = viewPagerAdapter
        // Keeps two pages on each side of the current one alive.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        tabLayoutMediator = TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome), requireView().findViewById<ViewPager2>(
            R.id.vpHome
        )
        ) { tab: TabLayout.Tab, position: Int ->
            if (position >= categories.size) return@TabLayoutMediator
            // Tabs at positions past the loaded categories keep their default look, and no view
            // can be inflated without a context.
            if (context == null) return@TabLayoutMediator
            val viewTab: View =
                LayoutInflater.from(context).inflate(R.layout.layout_homt_tab_item, null)
            val tabItemData = categories[position]
            val tvItem = viewTab.findViewById<TextView>(R.id.tvTabItem)
            tvItem.text = tabItemData.name
            // The position stored here is read back in onTabSelected to find the category.
            viewTab.tag = position
            tab.customView = viewTab
        }
        // The VIP button is hidden whenever isDebugChannel returns true.
        requireView().findViewById<ImageView>(R.id.tabNatureVip).visibility = if (AppStateManager.isDebugChannel()) View.GONE else View.VISIBLE
    }

    override fun initData() {
        super.initData()
        requireView().findViewById<TextView>(R.id.tabNatureTitle).text = StringDecoder.decode("")
        view?.findViewById<CategoryPopLayout>(R.id.categoryPopLayout)?.let {
            it.onSelectListener = object : CategorySelectListener {
                // Forwards a pick in the category popup to the tab layout, which then drives the
                // pager through the mediator.
                override fun onSelect(position: Int) {
                    requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome)
                        .selectTab(requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome).getTabAt(position))
                }
            }
        }
        requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView ?: return
                try {
                    // The cast relies on the Int tag set by the tab builder; any failure is
                    // swallowed and currentCategory keeps its old value.
                    val current: Int = tab.customView?.tag as Int
                    currentCategory = if (current < categories.size) {
                        categories[current]
                    } else null
                } catch (e: Exception) {
                }
                tab.customView?.run {
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvTabItem)?.run {
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_sel_home_tab))
                    }
                }
                selectedIndex = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView ?: return
                tab.customView?.run {
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tvTabItem)?.run {
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_no_sel_home_tab))
                    }
                }

            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // Tapping the no-network area retries the category load.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            lazyLoadData()
        }
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<ImageView>(R.id.tabNatureVip).setOnClickListener {
            VipLauncher.launch(requireContext(), EventHelper().apply { fromPage = StringDecoder.decode("") })
            SensorsEventTracker.track2(
                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        // setFragments returns the adapter, so the chain stores it directly.
        viewPagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        presenter.loadCategories(3)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The empty handler still matters, because EventBus refuses to register a subscriber that has
     * no Subscribe method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(nd: MessageEvent) {
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        // With a single category the tab strip is hidden and only its page shows.
        if (list.size == 1) {
            requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome).visibility = View.GONE
        }

        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.GONE

        // Picks the first category flagged defaultShow, for example flags false, true, true give
        // position 1; with none flagged it stays 0.
        var selectedPosition = 0
        for (i in 0 until list.size) {
            if (list[i].defaultShow) {
                selectedPosition = i
                break
            }
        }
        categories.clear()
        categories.addAll(list)
        if (list.isNotEmpty()) {
            // currentCategory starts at index 0 even when selectedPosition differs, until the tab
            // selection listener updates it.
            currentCategory = list[0]
        }
        view?.findViewById<CategoryPopLayout>(R.id.categoryPopLayout)?.setTabs(list)
        // TabLayoutMediator throws if attach is called while already attached, so it is detached
        // while the pages are rebuilt and then attached again, which recreates every tab from the
        // new categories.
        tabLayoutMediator.detach()
        fragments.clear()
        for (category in list) {
            fragments.add(MagicItemFragment(category))
        }
        viewPagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()
        // Posting defers the jump until the pager has processed the adapter change; false skips
        // the scroll animation.
        view?.findViewById<ViewPager2>(R.id.vpHome)?.post {
            view?.findViewById<ViewPager2>(R.id.vpHome)?.setCurrentItem(selectedPosition, false)
        }
    }

    /**
     * The error code is not used; only the retry area is shown.
     */
    override fun showNoNet(code: Int) {
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.VISIBLE
    }
}
