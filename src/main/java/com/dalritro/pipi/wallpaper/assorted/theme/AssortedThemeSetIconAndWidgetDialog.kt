/*
 * A bottom popup that shows a theme's icon page in a tab strip linked to a ViewPager2. initView
 * runs loadTabData before setupViewPager, so the title list and fragment list are filled before
 * the adapter and TabLayoutMediator read them. bindListeners then wires the close button and the
 * tab highlight switching. Every view lookup goes through findCachedView, which stores
 * findViewById results in viewCache until clearViewCache empties it. selPos sets which tab is
 * highlighted and shown first.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean

import unnamed.DialogCallbacks
import unnamed.StringDecoder

/**
 * @Description 主题的图标和组件的套用弹窗
 */
class AssortedThemeSetIconAndWidgetDialog(
    context: AppCompatActivity,
    themeBean: ThemeBean,
    selPos: Int = 0
) : BaseBottomPopupView(
    context
), DialogCallbacks {

    /**
     * Keyed by view id. Only views that were found are stored, so an id that is missing from the
     * layout is looked up again on every call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private val fragments = mutableListOf<Fragment>()
    private val tabTitles = mutableListOf<String>()
    /**
     * Built on first access, which happens in loadTabData.
     */
    val adapter by lazy {
        ViewPagerFragmentAdapter(context)
    }
    var themeBean: ThemeBean = themeBean
    var selPos: Int = selPos
    lateinit var mediator: TabLayoutMediator

    override fun initView() {
        super.initView()
        // Titles and fragments must exist before setupViewPager builds tabs from them.
        loadTabData()
        setupViewPager()
        bindListeners()
        onPrepare()
    }

    override fun onPrepare() {
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_theme_set_icon_widget


    override fun onCreate() {
        super.onCreate()
        onSelectedPosChanged(selPos)
    }

    override fun bindListeners() {
        // 关闭按钮
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener {
            dismiss()
        }

        // 标签切换监听
        (findCachedView(R.id.tbThemeSetIconAndWidgetDialog) as TabLayout).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    onSelectedPosChanged(tab.position)
                    // Tabs with no custom view are not restyled. Such tabs come from pager
                    // positions that have no entry in tabTitles.
                    if (tab.customView == null) return
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(StringDecoder.decode(""))
                    )
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) return
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(StringDecoder.decode(""))
                    )
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }

            }
        )
    }

    private fun onSelectedPosChanged(position: Int) {
    }

    override fun setupViewPager() {
        (findCachedView(R.id.vpThemeSetIconAndWidgetDialog) as ViewPager2).adapter = adapter
        (findCachedView(R.id.vpThemeSetIconAndWidgetDialog) as ViewPager2).offscreenPageLimit = 1
        // Runs once per pager position. Only positions that have a title get the inflated tab
        // layout. The tab at selPos gets its selected color and underline here, so it starts
        // highlighted without waiting for a selection event.
        mediator = TabLayoutMediator(
            findCachedView(R.id.tbThemeSetIconAndWidgetDialog) as TabLayout,
            findCachedView(R.id.vpThemeSetIconAndWidgetDialog) as ViewPager2
        ) { tab, pos ->
            if (pos < tabTitles.size) {
                val mTabRoot = LayoutInflater.from(
                    context
                ).inflate(R.layout.tab_theme_download, null)
                val tvTabItem = mTabRoot.findViewById<TextView>(R.id.tvTabItem)
                tvTabItem.text = tabTitles[pos]
                // The tag stores the tab's own position.
                mTabRoot.tag = pos
                tab.customView = mTabRoot
                if (pos == selPos) {
                    mTabRoot.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(StringDecoder.decode(""))
                    )
                    mTabRoot.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
        // Creates the tabs from the adapter's item count. The pager must already have its adapter,
        // which is set just above.
        mediator.attach()

        (findCachedView(R.id.vpThemeSetIconAndWidgetDialog) as ViewPager2).setCurrentItem(selPos, false)
    }

    override fun loadTabData() {
        // The title is the theme's app count, or a decoded fallback when apps is null, followed by
        // a decoded suffix. For example, 12 apps gives "12" followed by the suffix.
        tabTitles.add("${themeBean.apps?.size ?: StringDecoder.decode("")}" + StringDecoder.decode(""))
        // This is the only page. It shares the dialog's themeBean reference.
        fragments.add(AssortedThemeSetIconItemFragment().apply {
            this.themeBean = this@AssortedThemeSetIconAndWidgetDialog.themeBean
        })
        adapter.setFragments(fragments)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }


    /**
     * Returns null when the id is neither cached nor found in the popup's views.
     */
    override fun findCachedView(id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
