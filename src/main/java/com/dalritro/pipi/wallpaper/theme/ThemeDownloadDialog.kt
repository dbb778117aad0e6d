/*
 * Shows a bottom popup for one theme with two tabs, one for its icon items and one for its widget
 * items, each page a fragment given the same ThemeBean. initView first fills the tab titles and
 * fragments, then links the ViewPager2 to the TabLayout through a TabLayoutMediator, then adds the
 * close and tab-styling listeners. Titles and fragments sit in two parallel lists indexed by page
 * position. Opening the popup also sends a tracking event with the theme id and source page.
 */
package com.dalritro.pipi.wallpaper.theme

import android.annotation.SuppressLint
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
import unnamed.ActivityInfoProvider
import unnamed.DialogCallbacks
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class ThemeDownloadDialog(
    var context: AppCompatActivity,
    var themeBean: ThemeBean, //主题详情的意思
    var selPos: Int = 0//当前选择的页码
) : BaseBottomPopupView(context), DialogCallbacks {

    private val fragments = mutableListOf<Fragment>()
    private val tabTitles = mutableListOf<String>()


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_download
    }

    override fun initView() {
        super.initView()
        // Order matters: initData must fill the adapter before setupViewPager attaches the
        // mediator, or attach would build tabs from an empty adapter; bindListeners runs last, so
        // its tab listener never sees the initial selection.
        initData()
        setupViewPager()
        bindListeners()
        this.onInitComplete()
    }

    override fun onCreate() {
        super.onCreate()
        // Records a tracking event carrying this theme's id and the page info of the hosting
        // activity.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                themeId = "${themeBean.id}",
                source_page = ActivityInfoProvider.forActivity(context).info,
            )
        )
    }

    override fun onInitComplete() {

    }

    /**
     * 绑定ui
     */
    override fun bindListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(::onCloseClicked)//点击事件
        findViewById<TabLayout>(R.id.tbThemeDownloadDialog).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Restyles only tabs that carry the custom view set by the mediator: the label
                // takes the selected colour and the underline shows, while onTabUnselected
                // reverses both.
                if (tab.customView is View) {
                    with(tab.customView) {
                        this?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            Color.parseColor(
                                StringDecoder.decode("")
                            )
                        )
                        this?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView is View) {
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(
                            StringDecoder.decode("")
                        )
                    )

                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Assigned in setupViewPager; reading it before initView runs throws.
     */
    lateinit var mediator: TabLayoutMediator

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    override fun setupViewPager() {
        findViewById<ViewPager2>(R.id.vpThemeDownloadDialog).adapter = adapter
        findViewById<ViewPager2>(R.id.vpThemeDownloadDialog).offscreenPageLimit = 3

        mediator = TabLayoutMediator(
            findViewById(R.id.tbThemeDownloadDialog),
            findViewById<ViewPager2>(R.id.vpThemeDownloadDialog)
        ) { tab, position ->
            if (position < tabTitles.size) {
                // The position guard leaves any tab beyond the title list without a custom view.
                // The tab at selPos is styled here because the selection listener is added only
                // later and does not fire for it.
                val customView = LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
                customView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                customView.tag = position
                tab.customView = customView
                if (selPos == position) {
                    customView.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    customView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }

        }
        mediator.attach()

        // Jumps to selPos without animation; ViewPager2 clamps an out-of-range value to the valid
        // page range.
        findViewById<ViewPager2>(R.id.vpThemeDownloadDialog).setCurrentItem(selPos, false)

    }

    override fun initData() {
        // Titles are counts: the first is the number of apps, or a decoded string when apps is
        // null; the second adds widget and wps sizes with null counted as 0, so 3 widgets and 2
        // wps give 5, then a decoded suffix.
        tabTitles.add("${themeBean.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        tabTitles.add(
            "${(themeBean.widgets?.size
                ?: 0) + (themeBean.wps?.size ?: 0)}" + StringDecoder.decode("")
        )
        // Fragments must follow the title order so each tab labels its own page.
        fragments.add(ThemeDownloadIconItemFragment().apply {
            theme = themeBean
        })
        fragments.add(ThemeDownloadWidgetItemFragment().apply {
            theme = themeBean
        })
        adapter.setFragments(fragments)
    }


    /**
     * First created in initData, so setupViewPager later sets this same instance on the
     * ViewPager2.
     */
    val adapter: ViewPagerFragmentAdapter by lazy {//懒加载模式
        ViewPagerFragmentAdapter(context)
    }

}
