/*
 * Shows the wallpapers the user has already set, split over three tabs: two
 * HasSetWallpaperFragment pages with source types 0 and 1, then one
 * HasSetGravityWallpaperFragment. initPresenter reads the starting tab from the intent, and
 * initViews builds the pages, the adapter and the custom tab views. initViews then posts a jump to
 * startTab, so the jump uses whatever startTab holds when the post runs. initEvents recolours a
 * tab's label and shows or hides its underline as it gains or loses selection.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_has_set_history.*
import unnamed.StringDecoder

/**
 * 已使用历史记录
 */
class HasSetHistoryActivity : BaseActivity() {

    var fragmentAdapter: ViewPagerFragmentAdapter? = null
    /**
     * Titles are matched to tabs by position, so their order must follow the order of the
     * fragments.
     */
    var tabTitles = listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    private var fragments = arrayListOf<Fragment>()
    /**
     * Tab index shown first; it stays 0 unless the intent extra sets it.
     */
    var startTab = 0


    override fun initViews() {
        super.initViews()
        tvTitle.text = StringDecoder.decode("")
        //初始化Fragment
        fragments.add(HasSetWallpaperFragment().withSourceType(0))
        // The order of these adds fixes the tab positions: 0, 1, then 2 for the gravity page.
        fragments.add(HasSetWallpaperFragment().withSourceType(1))
        fragments.add(HasSetGravityWallpaperFragment())
        //设置适配器
        fragmentAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        vpHasSet.adapter = fragmentAdapter
        // With three pages, a limit of 3 keeps every page alive, so switching tabs never rebuilds
        // a fragment.
        vpHasSet.offscreenPageLimit = 3
        //Tab栏设置
        TabLayoutMediator(tbHasSet, vpHasSet) { tab, position ->
            if (position <tabTitles.size){
                val view = LayoutInflater.from(this).inflate(R.layout.tab_has_set, null)
                view.findViewById<TextView>(R.id.tvTabItem).text =tabTitles[position]
                view.tag = position
                // Only tab 0 is styled as selected here, because it is the pager's first page;
                // every later selection change is styled by the listener in initEvents.
                if (position == 0){
                    view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    view.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
                tab.customView = view
            }
        }.attach()
        //显示开始项
        vpHasSet.post { vpHasSet.setCurrentItem(startTab, false) }
    }

    override fun initBackTitle() {
        super.initBackTitle()
    }

    override fun initEvents() {
        super.initEvents()
        tbHasSet.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                //选中
                if (tab.customView == null)return
                if (null != tab.customView) {
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE

                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null)return
                if (null != tab.customView) {
                    // This undoes onTabSelected: the label gets its other colour and the underline
                    // is removed from layout.
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }


        })
    }

    override fun initPresenter() {
        super.initPresenter()
        // A missing extra gives 0, the first tab.
        startTab = intent.getIntExtra(StringDecoder.decode(""), 0)
    }

    override fun getLayout(): Int {
        return R.layout.activity_has_set_history
    }
}
