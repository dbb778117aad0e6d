/*
 * Shows a tabbed pager of widget categories, with one child fragment per category, and opens a
 * dialog when a widget is saved. Once lazy loading starts, the presenter fetches the list and
 * calls back showWidgetList. That method builds the child fragments and tab titles, gives them to
 * the pager adapter, binds the tabs through TabLayoutMediator and jumps silently to the checked
 * category. Page settling and becoming unhidden both lead to refreshCurrentCategory, gated by the
 * shared isFragmentVisible and currentPosition fields. EventBus registration in initViews is
 * paired with unregistering in onDestroy, so WidgetSource events reach the dialog only in between.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog
import kotlinx.android.synthetic.main.fragment_widget_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CourseDialogLauncher
import unnamed.DialogBuilder
import unnamed.DtoCallback
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WidgetPetManager
import unnamed.WidgetSource

class WidgetFragment : BaseFragment(), DtoCallback {

    /**
     * Created on first access; registering this fragment as DtoCallback routes loaded data back
     * into showWidgetList.
     */
    private val presenter: WidgetPetManager by lazy { 
        WidgetPetManager().apply {
            setDtoCallback(this@WidgetFragment)
        }
    }

    private val adapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(this@WidgetFragment) }

    /**
     * Set only by onHiddenChanged, so it stays false until the fragment is first unhidden; while
     * false, page switches update currentPosition without refreshing.
     */
    private var isFragmentVisible = false
    /**
     * The last page treated as settled; -1 means none yet, so the first idle state on any page
     * counts as a change.
     */
    private var currentPosition: Int = -1

    override fun getLayoutId(): Int = R.layout.fragment_widget_list

    override fun initListeners() {
        super.initListeners()
        vpCategory.adapter = adapter
        vpCategory.offscreenPageLimit = 2 // 预加载相邻页面的Fragment

        tvMyWidget.setOnClickListener { onMyWidgetClick(it) }
        tvGuide.setOnClickListener { onGuideClick(it) }

        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tabs without a custom view are ignored; the selected style is black text plus a
                // visible indicator image.
                tab?.customView?.let { customView ->
                    customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.black)
                    )
                    customView.findViewById<ImageView>(R.id.imgTabItem).visibility =
                        View.VISIBLE
                }
            }

            // Mirrors onTabSelected, but hides the indicator with INVISIBLE so the tab keeps its
            // size.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.let { customView ->
                    customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(StringDecoder.decode(""))
                    )
                    customView.findViewById<ImageView>(R.id.imgTabItem).visibility =
                        View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        vpCategory.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                
                // Acting only when scrolling comes to rest avoids refreshing on every page passed
                // during a swipe; comparing with currentPosition skips idle events that land on
                // the same page.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    if (vpCategory.currentItem != currentPosition) {
                        if (isFragmentVisible)
                            refreshCurrentCategory()
                        // Updated even while hidden, so an old switch is not treated as new when
                        // the fragment becomes visible again.
                        currentPosition = vpCategory.currentItem

                    }
                }
            }
        })

    }

    /**
     * 刷新当前显示的分类Fragment
     */
    private fun refreshCurrentCategory() {
        try {
            // 获取当前显示的Fragment并刷新数据
            if (vpCategory == null) {
                return
            }
            // Guards against a current item left over from before the adapter's list was replaced.
            if (vpCategory.currentItem >= adapter.itemCount) {
                return
            }
            // The result is used only when it is a WidgetCategoryFragment; any exception on this
            // path is printed rather than propagated.
            val currentFragment = adapter.createFragment(vpCategory.currentItem)

            if (currentFragment is WidgetCategoryFragment) {
                currentFragment.onUserVisible()
            }
            
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViews() {
        super.initViews()
        // Must run before any WidgetSource is posted for onMessageEvent to receive it.
        EventBus.getDefault().register(this)
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // 获取小组件列表数据
        presenter.loadWidgetList()
    }

    override fun onPageChanged(position: Int) {
    }

    /**
     * 记录可见状态，重新可见时刷新当前分类
     */
    override fun onHiddenChanged(hidden: Boolean) {
        // Becoming visible triggers an immediate refresh of whichever category page is current.
        if (hidden) {
            isFragmentVisible = false
        } else {
            isFragmentVisible = true
            refreshCurrentCategory()
        }
    }

    /**
     * 静默切换页面，不刷新数据
     */
    private fun setCurrentPageSilently(position: Int) {
        // false skips the scroll animation; setting currentPosition here means the next idle
        // callback sees no change and does not refresh.
        vpCategory.setCurrentItem(position, false)
        currentPosition = position
    }

    override fun showWidgetList(dto: WidgetListDto) {
        val fragmentList = ArrayList<Fragment>()
        val titleList = mutableListOf<String>()

        // A category gets a page only if widgetInfoList has an entry with the same categoryCode;
        // for example, three categories with info for two of them yield two pages and two titles,
        // in category order.
        dto.widgetCategoryList?.forEach { category ->
            // 查找对应分类的小组件信息
            val widgetInfo = dto.widgetInfoList?.find { it.categoryCode == category.categoryCode }
            widgetInfo?.let {
                val dataFragment = WidgetCategoryFragment()
                // A null code or name falls back to an empty string, and a missing widget list
                // falls back to an empty list.
                dataFragment.categoryCode = category.categoryCode ?: ""
                // 传递来源参数给子Fragment
                dataFragment.sourcePage = category.categoryName ?: ""
                dataFragment.showWidgets(it.widgetList ?: ArrayList())

                fragmentList.add(dataFragment)
                titleList.add(category.categoryName ?: "")
            }
        }


        // With no matched categories, the adapter and tabs keep what they showed before.
        if(fragmentList.isEmpty() || titleList.isEmpty())  return
        adapter.setFragments(fragmentList!!)
            .notifyDataSetChanged()

        // The mediator calls configureTab for each page position, passing the titleList that was
        // built alongside the pages.
        TabLayoutMediator(tbCategory, vpCategory) { tab, position ->
            configureTab(titleList!!, tab!!, position)
        }.attach()

        // Index of the first category with checkStatus 1, counted over widgetCategoryList; -1 when
        // none matches or the list is null.
        val checkIndex = dto.widgetCategoryList?.indexOfFirst { it.checkStatus == 1 } ?: -1
        // Posted so the jump runs after the pager has handled the new adapter data.
        vpCategory.post {
            setCurrentPageSilently(checkIndex)
        }

    }

    /**
     * Positions beyond the title list leave the tab without a custom view.
     */
    private fun configureTab(list: MutableList<String>, tab: TabLayout.Tab, position: Int) {
        if (position < list.size) {
            val inflater = LayoutInflater.from(this.context)
            val customView = inflater.inflate(R.layout.tab_item_common, null)
            if (customView != null) {
                customView.findViewById<TextView>(R.id.tvTabItem)?.text = list[position]

                customView.tag = position
                // Only position 0 starts in the selected style; the tab listener restyles tabs on
                // later selection changes.
                if (position == 0) {
                    customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.black
                        )
                    )
                    customView.findViewById<ImageView>(R.id.imgTabItem).visibility =
                        View.VISIBLE
                }
            }

            tab.customView = customView
        }
    }

    private fun onGuideClick(it: View?) {
        // Sends a tracking event before opening the guide dialog.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        CourseDialogLauncher.showNewWidget(requireContext())
    }

    /**
     * 显示保存成功弹窗
     */
    private fun showSaveSuccessDialog(event: WidgetSource) {

        // The static isShown flag keeps a second event from stacking another dialog while one is
        // open.
        if (SaveWidgetSuccessAndGuideDialog.isShown) {
            return
        }

        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                source = event.source,
                widgetCode = event.widgetCode,
            )
        )
        
        // The whole event is passed to the dialog as its info.
        DialogBuilder.Builder(requireContext())
            .setDialog(
                SaveWidgetSuccessAndGuideDialog(
                    requireContext(),
                    info = event
                )
            )
            .show()
    }

    /**
     * 点击我的小组件按钮
     */
    private fun onMyWidgetClick(v: View) {
        // 埋点
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        
        // Opens the user's widgets screen after tracking the click.
        MyAppWidgetAct.start(requireContext())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the handler can build the dialog directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetSource) {
        showSaveSuccessDialog(event)
    }
}
