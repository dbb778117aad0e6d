/*
 * Shows an author's profile: the author passed in the launching intent supplies the name and round
 * avatar, and a tab bar linked to a pager shows two fragments built for that author. initPresenter
 * reads the author and builds the fragments and adapter, and initViews attaches them and creates
 * styled tabs. initBackTitle wires closing and tab highlighting, and initEvents requests the
 * author's wallpaper counts and writes them into the tab titles. The author name keys both
 * fragments and the request.
 */
package com.dalritro.pipi.wallpaper.author

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_author_user_info.*
import org.json.JSONObject
import unnamed.ApiClient
import unnamed.ApiRequests
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import unnamed.StringDecoder

class AuthorUserInfoActivity : BaseActivity() { 
    
    lateinit var tabLayoutMediator: TabLayoutMediator
    
    /**
     * Base tab titles indexed by pager position, so the array length must match the two fragments.
     */
    private val tabTitles = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""))

    private var author: AuthorBean? = null

    private val fragments: MutableList<Fragment> = ArrayList()
    lateinit var pagerAdapter: ViewPagerFragmentAdapter

    override fun initViews() {
        super.initViews()
        // pagerAdapter is lateinit and set in initPresenter, so that method must run before this
        // one.
        vpMine.adapter = pagerAdapter
        // With only two pages, a limit of 2 keeps both fragments alive once created, so switching
        // tabs does not rebuild them.
        vpMine.offscreenPageLimit = 2  
        authorName.text = author?.name
        // A null author or headUrl falls back to an empty string, so load never receives null.
        Glide.with(this).load(author?.headUrl ?: "")
                .apply(RequestOptions().circleCrop())
                .into(authorAvatar)
        tabLayoutMediator =
                TabLayoutMediator(tbMine, vpMine) { tab: TabLayout.Tab, position: Int ->
                    configureTab(this, tab, position)
                }
        tabLayoutMediator.attach()
    }
    
     
    companion object {
       @JvmField
       val EXTRA_AUTHOR = StringDecoder.decode("")
       /**
        * Builds one tab's custom view, titled from tabTitles and tagged with its position.
        * Position 0 starts in the selected look, with a visible indicator, the highlight color and
        * bold text, since the pager opens on page 0; other positions get the normal color.
        */
       private fun configureTab(
                        activity: AuthorUserInfoActivity,
                        tab: TabLayout.Tab, position: Int) {
            val customView = LayoutInflater.from(activity).inflate(R.layout.layout_mine_tab_item, null)
            val tabTitle: String = activity.tabTitles[position]
            customView.findViewById<TextView>(R.id.tvTabItem).text = tabTitle
            customView.tag = position
            if(position == 0) {
                customView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                var textColor: Int = Color.parseColor(StringDecoder.decode(""))
                customView.findViewById<TextView>(R.id.tvTabItem).setTextColor(textColor)
                customView.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                
            } else {
                var textColor: Int = Color.parseColor(StringDecoder.decode(""))
                customView.findViewById<TextView>(R.id.tvTabItem).setTextColor(textColor)
            }
            tab.customView = customView
        }

        /**
         * Puts the author into the intent as an extra, which initPresenter reads back as a
         * serializable.
         */
        fun start(context: Context, authorBean: AuthorBean) {
            val intent = Intent(context, AuthorUserInfoActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), authorBean)
            context.startActivity(intent)
        }
        
        private fun onCloseClicked(activity: AuthorUserInfoActivity, view: View) {
            activity.finish()
        }
    }
    override fun initBackTitle() {
        authorClose.setOnClickListener {
            onCloseClicked(this, it)
        }
        // Moves the highlight between tabs. The selected tab shows its indicator, the highlight
        // color and bold text, and the unselected one hides the indicator and returns to normal
        // weight. INVISIBLE keeps the indicator's space, so the tab does not resize. Tabs without
        // a custom view are skipped.
        tbMine.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                val customView = tab.customView ?: return
                customView?.let {
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    val selectTextColor: Int = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(selectTextColor)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView ?: return
                customView?.let {
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    val selectTextColor: Int = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(selectTextColor)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                
            }

        })
    }
    override fun initEvents() {
        // Request the author's wallpaper counts and show them in the tab titles
        author?.name?.let { nickname ->
            val jsonObj = JSONObject().also {
                it.put(StringDecoder.decode(""), nickname)
            }

            ApiRequests().sendPayloadE(jsonObj, object : ApiClient.JsonCallback {
                private fun updateTabCounts(
                                activity: AuthorUserInfoActivity,
                                authorWallpaper: AuthorWallpaperBean) {
                    // Tab 0 gets the prefix plus dynamicCount and tab 1 the prefix plus
                    // staticCount, replacing the titles set in configureTab; each safe call skips
                    // a tab whose view is missing.
                    activity.tbMine.getTabAt(0)
                            ?.customView
                            ?.findViewById<TextView>(R.id.tvTabItem)
                            ?.text = "${StringDecoder.decode("")}${authorWallpaper.dynamicCount}"

                    activity.tbMine.getTabAt(1)
                            ?.customView
                            ?.findViewById<TextView>(R.id.tvTabItem)
                            ?.text = "${StringDecoder.decode("")}${authorWallpaper.staticCount}"
                }

                override fun onSuccess(response: JSONObject?) {
                    // A string field of the response is parsed with Gson; a null response or a
                    // null parse result returns early and leaves the titles unchanged.
                    val authorWallpaper = response?.let {
                        val json = it.optString(StringDecoder.decode(""))
                        GsonUtils.fromJson(json, AuthorWallpaperBean::class.java)
                    } ?: return

                    // Tab views may only be changed on the main thread, so the update is posted
                    // there.
                    runOnUiThread {
                        updateTabCounts(this@AuthorUserInfoActivity, authorWallpaper)
                    }
                }

                override fun onFailure(response: JSONObject?) {

                }

            })
        }
    }
    override fun getLayoutId(): Int = R.layout.activity_author_user_info 
    override fun initPresenter() {
        super.initPresenter()
        author = intent.getSerializableExtra(EXTRA_AUTHOR) as AuthorBean
        
         if(author == null) {
             ToastUtils.showShort(StringDecoder.decode(""))
             return
         }
        // Index 0 is the video fragment and index 1 the picture fragment, matching the tab titles
        // and the dynamic and static counts; both search by the author's name.
        fragments.add(AuthorVideoFragment(author?.name ?: ""))
        fragments.add(AuthorPictureFragment(author?.name ?: ""))
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }
}
