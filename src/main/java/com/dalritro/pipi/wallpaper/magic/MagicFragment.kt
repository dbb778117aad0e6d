/*
 * Shows a row of category tabs linked to a swipeable page per category, with a no-network layout
 * to retry from. initPresenter registers for EventBus, creates the presenter and builds the
 * adapter over the shared fragments list; initViews needs that adapter, so initPresenter has to
 * run first. lazyLoadData asks the presenter for categories, and the result arrives in
 * showCategories or onLoadError. showCategories rebuilds both lists, reattaches the tab mediator
 * so bindTabView builds each tab's custom view, and then jumps to the default page. The tab
 * listener swaps background and text colour between the selected and unselected tabs.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import kotlinx.android.synthetic.main.layout_fragment_magic.*

import unnamed.CategorySelectListener
import unnamed.CategoryView2
import unnamed.MessageEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MagicFragment : BaseFragment(), CategoryView2 {

    /**
     * Holds the latest category list; bindTabView reads it by position, so it is refilled before
     * the mediator is attached again.
     */
    private val categories = ArrayList<CategoryBean>()
    /**
     * The same list instance is passed to the adapter in initPresenter and again in
     * showCategories.
     */
    private val fragments = ArrayList<Fragment>()
    var selectedTabPosition = 0

    lateinit var presenter: HomePresenter
    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabLayoutMediator: TabLayoutMediator

    /**
     * Balances the register call made in initPresenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_magic
    }

    override fun initViews() {
        super.initViews()
        this.vpHome.adapter = viewPagerAdapter
        // Keeps up to two pages on each side of the current one alive.
        this.vpHome.offscreenPageLimit = 2
        // Created here but not attached; showCategories attaches it once categories is filled.
        tabLayoutMediator = TabLayoutMediator(this.magicTbHome, this.vpHome) { tab, position ->
            bindTabView(this@MagicFragment, tab, position)
        }
    }

    override fun initData() {
        super.initData()
        categoryPopLayout?.withOnSelectListener(object : CategorySelectListener {
            override fun onSelect(index: Int) {
                this@MagicFragment.magicTbHome.selectTab(this@MagicFragment.tbHome.getTabAt(index))
            }
        })
        this.magicTbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs whose custom view was never set by bindTabView get no restyling.
                if (tab.customView == null) {
                    return
                }
                if (tab.customView != null) {
                    with(this@MagicFragment) {
                        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }
                }
                // Updated on every selection, including tabs that have no custom view.
                selectedTabPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                if (tab.customView != null) {
                    with(this@MagicFragment) {
                        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // Tapping the no-network layout retries the category request.
        this.clNoNetRoot.setOnClickListener {
            lazyLoadData()
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        viewPagerAdapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Asks for categories with the argument 3; the result comes back through showCategories or
        // onLoadError.
        presenter.loadCategories(3)
    }

    override fun onLoadError(errorCode: Int) {
        // Every error code leads to the same no-network layout.
        this.clNoNetRoot?.visibility = View.VISIBLE
    }

    override fun showCategories(categoryList: ArrayList<CategoryBean>) {
        // A single category needs no tab strip, so it is hidden.
        if (categoryList.size == 1) {
            this.magicTbHome.visibility = View.GONE
        }
        this.clNoNetRoot?.visibility = View.GONE
        var defaultTabIndex = 0
        // The first category with defaultShow set wins; for flags [false, true, true] the index is
        // 1, and with none set it stays 0.
        for ((index, categoryBean) in categoryList.withIndex()) {
            if (categoryBean.defaultShow) {
                defaultTabIndex = index
                break
            }
        }

        categories.clear()
        categories.addAll(categoryList)

        categoryPopLayout?.setTabs(categoryList)

        // Detaching first lets attach rebuild every tab from the new categories through
        // bindTabView.
        tabLayoutMediator.detach()
        fragments.clear()
        categoryList.forEach {
            val fragment = MagicItemFragment(it)
            fragments.add(fragment)
        }
        viewPagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()
        // Posting waits until the pager has processed the data change; false jumps to the page
        // without a scroll animation.
        this.vpHome?.post {
            setPagerItem(index = defaultTabIndex)
        }
    }

    private fun setPagerItem(index: Int) {
        this.vpHome?.setCurrentItem(index, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
    }

    private fun bindTabView(fragment: MagicFragment, tab: TabLayout.Tab, position: Int) {
        // An out-of-range position or a detached fragment leaves the tab without a custom view.
        if (position >= fragment.categories.size || context == null) {
            return
        }

        val categoryBean: CategoryBean = fragment.categories[position]

        val tabItemName = categoryBean.name
        // Inflated with no parent; the tab takes ownership once it is set as its custom view.
        val view: View? =
            LayoutInflater.from(context).inflate(R.layout.layout_new_homt_tab_item, null)
        view?.findViewById<TextView>(R.id.tvTabItem)?.text = tabItemName
        view?.tag = position

        // Only the first tab starts in the selected style; the others keep the layout's default
        // look until the listener restyles them.
        if (position == 0) {
            view?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
            view?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
        }
        tab.customView = view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
