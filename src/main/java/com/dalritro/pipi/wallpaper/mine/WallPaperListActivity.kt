/*
 * Shows one category's wallpapers in two swipeable tabs, each backed by a
 * WallpaperList4MineFragment with the same keyword but a different source id. initPresenter reads
 * the category from the intent and builds the fragments and the pager adapter. initViews then
 * picks the title, binds the adapter to the pager and attaches a TabLayoutMediator that inflates a
 * custom view for each tab. initBackTitle wires the back button and a tab listener that restyles
 * the custom views as the selection changes.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_wall_paper_list_mine.*
import kotlinx.android.synthetic.main.layout_mine_tab_item.view.*
import unnamed.StringDecoder

/**
 * 我的页面 -> 某一个分类的壁纸列表，分两个标签页
 */
class WallPaperListActivity : BaseActivity() {

    /**
     * Filled in initPresenter; the list index is the pager position and also indexes tabTitles.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * One title per fragment; the mediator indexes this by page position, so its size must match
     * the fragment count.
     */
    private val tabTitles =
        arrayOf(StringDecoder.decode(""), StringDecoder.decode(""))
    /**
     * Set in initPresenter and read by initViews for the title and by both fragments as their
     * keyword.
     */
    var typeName: String = ""
    /**
     * lateinit: initViews reads it, so initPresenter must have assigned it first or the access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: ViewPagerFragmentAdapter
    lateinit var tabLayoutMediator: TabLayoutMediator

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list_mine
    }

    override fun initViews() {
        super.initViews()
        // The title is chosen by matching typeName against fixed names; any unmatched value falls
        // to the else branch.
        tvTitle.text = when (typeName) {
            StringDecoder.decode("") -> StringDecoder.decode("")

            StringDecoder.decode("") -> StringDecoder.decode("")

            StringDecoder.decode("") -> StringDecoder.decode("")

            StringDecoder.decode("") -> StringDecoder.decode("")

            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        //这里初始化布局
        vpMine.adapter = adapter
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        vpMine.offscreenPageLimit = 2//设置缓存页数
        // The mediator calls this lambda once per page to build that page's tab.
        tabLayoutMediator = TabLayoutMediator(tbMine, vpMine) { tab, position ->
            val customView =
                LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
            val tabTitle = tabTitles[position]
            customView.tvTabItem.text = tabTitle
            customView.tag = position
            // Page 0 is shown first, so its tab starts in the selected style that onTabSelected
            // applies on later changes.
            if (position == 0) {
                customView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                customView.tvTabItem.setTextColor(Color.parseColor(StringDecoder.decode("")))
                customView.tvTabItem?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                customView.tvTabItem.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
            tab.customView = customView
        }
        // Without attach() the tabs are never created from the adapter and do not follow paging.
        tabLayoutMediator.attach()

    }

    override fun initBackTitle() {
        super.initBackTitle()
        imgBack.setOnClickListener {
            onBackPressed()
        }

        // The selected tab shows tvSelectView and bold select-colour text; an unselected tab hides
        // it with INVISIBLE, which keeps its layout space, and reverts to normal text.
        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvSelectView).visibility =
                        View.VISIBLE
                    val colorSelect = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(colorSelect)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvSelectView).visibility =
                        View.INVISIBLE
                    val colorSelect = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(colorSelect)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            // Reselecting a tab leaves its style unchanged.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun initPresenter() {
        super.initPresenter()
        // An absent extra leaves typeName empty instead of null.
        typeName = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        // Both fragments share the keyword; source ids 0 and 1 separate the two lists, in the same
        // order as tabTitles.
        fragments.add(
            WallpaperList4MineFragment()
                .withKeyword(typeName)
                .withSourceId(0)
        )
        fragments.add(
            WallpaperList4MineFragment()
                .withKeyword(typeName)
                .withSourceId(1)
        )
        adapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }

}
