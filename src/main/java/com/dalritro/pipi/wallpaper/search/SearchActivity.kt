/*
 * Runs a search screen for wallpapers: a text box, a grid of suggested words, a wrapping list of
 * past searches and two tabs of result fragments in a ViewPager2. A search starts from the
 * keyboard search key, a suggestion tap or a history tap, and each route ends in performSearch,
 * which saves history and passes the text to every result fragment. The suggestion data arrives
 * through the SearchView callback showGuessData, fired by the WallPaperRequester built in
 * initPresenter. Result events posted on EventBus fill tabState, and once both parts are known the
 * pager jumps to a tab and the progress bar shown at search time is hidden.
 */
package com.dalritro.pipi.wallpaper.search

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.SuperFrameLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchGuessListAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryBean
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryListAdapter
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AppStateManager
import unnamed.MessageEvent2
import unnamed.PositionState
import unnamed.SearchView
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WallPaperRequester

/**
 * 搜索
 */
class SearchActivity : BaseActivity(), SearchView {

    /**
     * Created on first use; initPresenter fills it with the fragments and initViews attaches it to
     * the pager.
     */
    val pagerAdapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(
            this
        )
    }
    private val guessAdapter: SearchGuessListAdapter by lazy { SearchGuessListAdapter() }
    private val historyAdapter: SearchHistoryListAdapter by lazy { SearchHistoryListAdapter() }
    /**
     * Order matters: index 0 and 1 match tab positions 0 and 1, and the list is filled in
     * initPresenter before the pager gets its adapter.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    /**
     * Indexed by tab position in the mediator, so it needs one entry per fragment (two here).
     */
    private val tabTitles = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""))
    lateinit var mediator: TabLayoutMediator
    /**
     * Gathers two checked flags from separate events; onMessageEvent only acts once both pageIndex
     * and itemIndex differ from -1.
     */
    var tabState = PositionState()
    /**
     * Assigned in initPresenter; initEvents reads it, so initPresenter has to run first or the
     * lateinit access throws.
     */
    private lateinit var wallPaperRequester: WallPaperRequester

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    /**
     * Suggestions use a two-column vertical grid; history uses a flexbox that lays chips in rows
     * and wraps to a new line when a row is full.
     */
    private fun setupRecyclerViews() {
        findViewById<RecyclerView>(R.id.rcvGuessList).layoutManager =
            GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.rcvGuessList).adapter = guessAdapter

        findViewById<RecyclerView>(R.id.rcvSearchHistoryList).layoutManager = FlexboxLayoutManager(this).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
        }
        findViewById<RecyclerView>(R.id.rcvSearchHistoryList).adapter = historyAdapter
    }

    override fun onDataRefresh(page: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initPresenter, so the destroyed activity stops getting
        // events.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, since it touches the pager and the progress bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(pe: MessageEvent2) {
        // Type 0 sets pageIndex and type 1 sets itemIndex, each as 1 when checked and 0 when not;
        // other types change nothing but still reach the check below.
        if (pe.type == 0) {
            if (pe.isChecked) {
                tabState.pageIndex = 1
                Tag.log(StringDecoder.decode(""))
            } else {
                tabState.pageIndex = 0
                Tag.log(StringDecoder.decode(""))
            }
        }
        if (pe.type == 1) {
            if (pe.isChecked) {
                tabState.itemIndex = 1
                Tag.log(StringDecoder.decode(""))
            } else {
                tabState.itemIndex = 0
                Tag.log(StringDecoder.decode(""))
            }
        }
        // The pager moves only after both flags have arrived since the last reset in
        // performSearch. Only pageIndex 0 with itemIndex 1 selects tab 1; e.g. pageIndex 0 and
        // itemIndex 0, or pageIndex 1 with any itemIndex, selects tab 0.
        if (tabState.pageIndex != -1 && tabState.itemIndex != -1) {
            if (tabState.pageIndex == 0 && tabState.itemIndex == 1) {
                findViewById<ViewPager2>(R.id.vpSearch).setCurrentItem(
                    1,
                    false
                )
                Tag.log(StringDecoder.decode(""))
            } else {
                findViewById<ViewPager2>(R.id.vpSearch).setCurrentItem(
                    0,
                    false
                )
                Tag.log(StringDecoder.decode(""))
            }
            // Closes the progress bar that performSearch opened for this search.
            AppStateManager.hideProgressBar(this)
        }
    }

    /**
     * Blank text shows a toast and stops before the progress bar, history or fragments are
     * touched.
     */
    private fun performSearch(searchContent: String) {
        if (TextUtils.isEmpty(searchContent)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }

        AppStateManager.showProgressBar(StringDecoder.decode(""),0,this)

        // The transparent-wallpaper panel shows only when the text contains the decoded word and
        // ads may not be shown; every other search hides it.
        if (searchContent.contains(StringDecoder.decode("")) && !AppStateManager.canShowAds()) {
            findViewById<ConstraintLayout>(R.id.clTransparent).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.clTransparent).visibility = View.GONE
        }
        //还原状态
        tabState.reset()
        //隐藏搜索预览页
        findViewById<View>(R.id.includeSearchPreView).visibility = View.GONE
        //隐藏键盘
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.edtSearch))
        //隐藏光标
        findViewById<EditText>(R.id.edtSearch).isCursorVisible = false
        //存储搜索历史
        saveSearchHistory(searchContent)

        // Each page is told the same text; entries that are not WallpaperList4SearchFragment are
        // skipped.
        for (i in fragments) {
            if (i is WallpaperList4SearchFragment) {
                i.search(searchContent)
            }
        }
    }

    override fun initViews() {
        super.initViews()
        setupRecyclerViews()

        // 设置ViewPager2
        findViewById<ViewPager2>(R.id.vpSearch).adapter = pagerAdapter
        // With two pages, a limit of one keeps the page next to the visible one alive, so both
        // fragments exist when search() is called on them.
        findViewById<ViewPager2>(R.id.vpSearch).offscreenPageLimit = 1

        val that = this@SearchActivity
        // The callback builds a custom tab view for each position and stores the position as its
        // tag.
        mediator = TabLayoutMediator(
            findViewById<TabLayout>(R.id.tbSearch),
            findViewById<ViewPager2>(R.id.vpSearch)
        ) { tab: TabLayout.Tab, position: Int ->
            val customView = LayoutInflater.from(that)
                .inflate(R.layout.layout_mine_tab_item, null)
            val title = tabTitles[position]
            customView.findViewById<TextView>(R.id.tvTabItem).text = title
            customView.tag = position
            // Tab 0 starts styled as selected (marker visible, bold, selected color) because no
            // selection callback restyles the first tab when the mediator attaches; other tabs get
            // only the plain color.
            if (position == 0) {
                customView.findViewById<TextView>(R.id.tvSelectView).visibility =
                    View.VISIBLE
                customView.findViewById<TextView>(R.id.tvTabItem).setTextColor(
                    Color.parseColor(StringDecoder.decode(""))
                )
                customView.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                customView.findViewById<TextView>(R.id.tvTabItem).setTextColor(
                    Color.parseColor(StringDecoder.decode(""))
                )
            }
            tab.customView = customView
        }
        // Creates the tabs from the pager's adapter and keeps tabs and pages in step from here on.
        mediator.attach()
    }

    override fun initBackTitle() {
        super.initBackTitle()

        val that = this@SearchActivity

        findViewById<TextView>(R.id.tvSearchCancel).setOnClickListener { that.onBackPressed() }

        // Styles tabs on selection changes: the selected one shows its marker and turns bold, the
        // unselected one hides the marker as INVISIBLE (keeping its space) and turns normal
        // weight.
        findViewById<TabLayout>(R.id.tbSearch).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are left alone.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvSelectView).visibility =
                        View.VISIBLE
                    val asColor = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(asColor)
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
                    val asColor = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(asColor)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        findViewById<EditText>(R.id.edtSearch).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard search key is consumed; other actions return false so default
                // handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed before tracking and searching, so a text of only spaces counts as
                    // empty in performSearch.
                    val searchContent = findViewById<EditText>(R.id.edtSearch).text.trim().toString()
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            searchContent
                        )
                    )
                    performSearch(searchContent)
                    return true
                }
                return false
            }
        })

        findViewById<ImageView>(R.id.imgSearchHistoryDelete).setOnClickListener {
            // Stores an empty string instead of removing the entry; load and save both treat an
            // empty string as no history.
            SPUtils.getInstance().put(StringDecoder.decode(""), "")
            findViewById<Group>(R.id.groupHistory).visibility = View.GONE
        }

        guessAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as SearchGuessItem
            val type = item.type
            // Typed items (type not 0) open another screen only while ads cannot be shown: type 1
            // opens TransparentActivity and type 2 opens the touch wallpaper list; any other type
            // then does nothing. Type 0, or any type while ads can show, searches the item's name.
            if (type != 0 && !AppStateManager.canShowAds()) {
                if (type == 1) {
                    val transparentActivity = Intent(that, TransparentActivity::class.java)
                    that.startActivity(transparentActivity)
                } else if (type == 2) {
                    TouchWallpaperListAct.start(that, PageTag.SEARCH)
                }
            } else {
                val guessName = item.guessName
                if (!TextUtils.isEmpty(guessName)) {
                    findViewById<EditText>(R.id.edtSearch).setText(guessName)
                    // Puts the cursor after the last character of the filled-in word.
                    findViewById<EditText>(R.id.edtSearch).setSelection(guessName!!.length)
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            guessName
                        )
                    )
                    performSearch(guessName)
                }
            }
        }

        // History taps refill the box and search directly, with no tracking event, unlike the
        // suggestion path.
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as SearchHistoryBean
            val guessName = item.name
            if (!TextUtils.isEmpty(guessName)) {
                findViewById<EditText>(R.id.edtSearch).setText(guessName)
                findViewById<EditText>(R.id.edtSearch).setSelection(guessName.length)
                performSearch(guessName)
            }
        }

        // performSearch hides the cursor, so tapping the box shows it again for editing.
        findViewById<EditText>(R.id.edtSearch).setOnClickListener {
            findViewById<EditText>(R.id.edtSearch).isCursorVisible = true
        }

        findViewById<ImageView>(R.id.imgSearchInputClear).setOnClickListener {
            findViewById<EditText>(R.id.edtSearch).isCursorVisible = true
            findViewById<EditText>(R.id.edtSearch).setText("")
            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.edtSearch))
        }

        findViewById<EditText>(R.id.edtSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The clear button is visible only while the box holds text, including text set by
            // code.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s.toString())) {
                    findViewById<ImageView>(R.id.imgSearchInputClear).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.imgSearchInputClear).visibility = View.VISIBLE
                }
            }

        })

        findViewById<ImageView>(R.id.imgSetTransparentWallpaper).setOnClickListener {
            that.startActivity(Intent(that, TransparentActivity::class.java))
        }
    }

    /**
     * Asks the requester for suggestions, whose reply lands in showGuessData, then shows stored
     * history and the banner.
     */
    override fun initEvents() {
        super.initEvents()
        wallPaperRequester.requestSearchGuess()
        loadSearchHistory()
        initPlaceholder()
        loadBannerAd()
    }

    private fun initPlaceholder() {
    }

    /**
     * Registers with EventBus, builds the requester with this activity as its callback, and
     * creates the two result pages with their page numbers before handing them to the adapter.
     */
    override fun initPresenter() {
        super.initPresenter()
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode("")
            )
        )

        EventBus.getDefault().register(this)

        wallPaperRequester = WallPaperRequester()
        wallPaperRequester.setSearchGuessCallback(this)

        fragments.add(WallpaperList4SearchFragment().withPage(0))
        fragments.add(WallpaperList4SearchFragment().withPage(1))

        pagerAdapter.setFragments(fragments)
    }

    /**
     * Shows the ad tagged AD_55002 inside the flAd container.
     */
    private fun loadBannerAd() {
        // 广告
        AdController.Builder(AdTag.AD_55002)
            .withSkipChecks()
            .withContainer(AdContainer().apply {
                setContainerView(findViewById<SuperFrameLayout>(R.id.flAd))
            })
            .build()
            .show(this)
    }

    override fun onStop() {
        super.onStop()
        // Closes the keyboard when the screen goes to the background.
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.edtSearch))
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the custom exit animation replaces the default one.
        overridePendingTransition(R.anim.activity_enter,R.anim.activity_exit);
    }

    // 搜索
    override fun showGuessData(bean: SearchGuessParentBean?) {
        // A null bean changes nothing. Empty tips or placeholder fall back to decoded defaults,
        // and a null or empty word list hides the whole suggestion group.
        if (bean != null) {
            val tips = bean.tips
            findViewById<TextView>(R.id.tvGuessTitle).text = if (TextUtils.isEmpty(tips)) StringDecoder.decode("") else tips
            val inputPlaceholder = bean.inputPlaceholder
            findViewById<EditText>(R.id.edtSearch).hint =
                if (TextUtils.isEmpty(inputPlaceholder)) StringDecoder.decode("") else inputPlaceholder
            val guesses = bean.configHotWords
            if (guesses != null && guesses.size > 0) {
                findViewById<Group>(R.id.groupGuessList).visibility = View.VISIBLE
                guessAdapter.setNewData(guesses)
            } else {
                findViewById<Group>(R.id.groupGuessList).visibility = View.GONE
            }
        }
    }

    /**
     * 加载搜索历史记录
     */
    private fun loadSearchHistory() {
        // Reads a JSON list of history items; with nothing stored the history group keeps its
        // layout visibility and the adapter stays empty.
        val historyStr = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(historyStr)) {
            findViewById<Group>(R.id.groupHistory).visibility = View.VISIBLE
            val histories = GsonUtils.fromJson<List<SearchHistoryBean>>(
                historyStr,
                GsonUtils.getListType(SearchHistoryBean::class.java)
            )
            historyAdapter.setNewData(histories.toMutableList())
        }
    }

    /**
     * 存储搜索历史记录
     */
    private fun saveSearchHistory(key: String) {
        // Keeps the newest search first, at most 10 entries, with no repeat of the same text.
        val current = SearchHistoryBean()
        current.name = key
        val historyStr = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(historyStr)) {
            var histories = GsonUtils.fromJson<List<SearchHistoryBean>>(
                historyStr,
                GsonUtils.getListType(SearchHistoryBean::class.java)
            )
            var removeIndex = -1
            // Only the first entry equal to the key is removed, then the key goes to the front.
            // E.g. stored [a, b, c] and key b: remove index 1 to get [a, c], then prepend to get
            // [b, a, c].
            for ((i, v) in histories.withIndex()) {
                if (key == v.name) {
                    removeIndex = i
                    break
                }
            }
            if (removeIndex != -1) {
                histories = histories.toMutableList().apply { removeAt(removeIndex) }
            }
            val mutHistories = histories.toMutableList()
            mutHistories.add(0,current)
            // Trims from the end, so with 10 stored and a new key the list grows to 11 and the
            // oldest entry is dropped.
            val subList = if (mutHistories.size > 10) mutHistories.subList(0,10) else mutHistories
            SPUtils.getInstance().put(StringDecoder.decode(""), GsonUtils.toJson(subList))
        } else {
            // With no stored history (never saved or cleared to an empty string) the list starts
            // with just this search.
            val newList = ArrayList<SearchHistoryBean>().apply { add(current) }
            SPUtils.getInstance().put(StringDecoder.decode(""), GsonUtils.toJson(newList))
        }
    }

}
