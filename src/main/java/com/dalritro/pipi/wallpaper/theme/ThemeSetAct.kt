/*
 * Lists what a theme contains in three tabs (wallpapers, icons, widgets), each a fragment in a
 * ViewPager2 linked to a TabLayout. initPresenter casts the ThemeBean extra and rebuilds the tab
 * titles from the sizes of its wps, apps and widgets lists. initViews sets the title and creates
 * the TabLayoutMediator, and initBackTitle adds the listener that restyles tabs on selection.
 * initEvents needs that mediator: it fills the adapter with the three fragments, hands each the
 * theme, and only then attaches. A result for request code 100 is posted on EventBus, and every
 * onStart records a tracking event.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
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
import org.greenrobot.eventbus.EventBus
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.TypeCode

class ThemeSetAct : BaseActivity() {

    /**
     * Stays null if the cast in initPresenter throws; every fragment then receives null as its
     * theme.
     */
    var themeBean: ThemeBean? = null

    private var fragments: MutableList<Fragment> = mutableListOf()

    /**
     * Default titles, one per tab; initPresenter replaces all three once the extra is read, and
     * configureTab reads them by position.
     */
    private var tabTitles = mutableListOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_set
    }

    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }
    /**
     * Assigned in initViews and attached in initEvents; reading it before initViews runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator

    override fun canBackPress(): Boolean {
        return false
    }

    override fun initPresenter() {
        super.initPresenter()
        try {
            // A missing extra or one of another type makes this cast throw; the empty catch
            // swallows it, so the default titles stay in place.
            themeBean = intent.getSerializableExtra(ThemeDetailAct.themeExtraKey) as ThemeBean
            tabTitles.clear()
            // Each title is the list's size followed by a suffix. A theme with 12 wallpapers gives
            // a first tab beginning with 12, and a null list puts the fallback text where the
            // count would be.
            tabTitles.add("${themeBean?.wps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            tabTitles.add("${themeBean?.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            tabTitles.add("${themeBean?.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        } catch (e: Exception) {
        }
    }

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = themeBean?.themeTitle ?: StringDecoder.decode("")
        findViewById<ViewPager2>(R.id.vpThemeSet).adapter = adapter
        // Keeps up to three pages on each side alive, so all three fragments stay created while
        // switching tabs.
        findViewById<ViewPager2>(R.id.vpThemeSet).offscreenPageLimit = 3
        // No tabs exist until attach() runs in initEvents, and configureTab then supplies each
        // tab's custom view.
        tabLayoutMediator = TabLayoutMediator(
            findViewById<TabLayout>(R.id.tbThemeSet),
            findViewById<ViewPager2>(R.id.vpThemeSet)
        ) { tab, position ->
            configureTab(tab, position)
        }
    }

    override fun initBackTitle() {
        super.initBackTitle()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }

        findViewById<TabLayout>(R.id.tbThemeSet).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Tabs without the custom view from configureTab are left unstyled by both
                // handlers.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.apply {
                    setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
                tab.customView?.findViewById<View>(R.id.vLine)?.apply {
                    visibility = View.GONE
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.apply {
                    setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
                tab.customView?.findViewById<View>(R.id.vLine)?.apply {
                    visibility = View.VISIBLE
                }
            }
        })
    }

    //tab布局
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Protects against having more pages than titles; such a tab keeps the default TabLayout
        // look.
        if (position >= tabTitles.size) {
            return
        }
        val view =
            LayoutInflater.from(this).inflate(R.layout.tab_theme_set, null)
        view.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
        view.tag = position
        tab.customView = view //这个是tab的title view
        // Tab 0 starts out styled as selected here, with the same colour and visible underline
        // that onTabSelected applies.
        if (position == 0) {
            view.findViewById<TextView>(R.id.tvTabItem)?.apply {
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
            view.findViewById<View>(R.id.vLine)?.apply {
                visibility = View.VISIBLE
            }
        }
    }

    override fun initEvents() {
        super.initEvents()
        fragments.add((ThemeSetImgWallpaperItemFragment().apply {
            theme = themeBean
        }))
        fragments.add((ThemeSetIconItemFragment().apply {
            theme = themeBean
        }))
        fragments.add((ThemeSetWidgetItemFragment().apply {
            theme = themeBean
        }))
        // The fragments must be in the adapter before attach, because the mediator creates one tab
        // per adapter item when it attaches.
        adapter.setFragments(fragments)
        adapter.notifyDataSetChanged()
        tabLayoutMediator.attach()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matched on requestCode alone, whatever the resultCode; a TypeCode event goes to
        // subscribers on the default EventBus.
        if (requestCode == 100) {
            EventBus.getDefault().post(TypeCode())
        }
    }

    override fun onStart() {
        // Runs on every onStart, so coming back to this screen records the event again.
        super.onStart()
        //埋点统计
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode("")
            )
        )

    }

}
