/*
 * Shows a paged, pull-to-refresh list of daily recommendations, and RecommendTimeAdapter renders
 * each day. The activity is the view for HomePresenter: loadData asks it for the current page, and
 * the answer comes back through showDayRecommendList or showError. The page counter links these
 * steps, since refresh resets it, refresh and load-more both call loadData, and only a non-empty
 * result advances it.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import org.json.JSONObject
import unnamed.AppStateManager
import unnamed.DayRecommendListView
import unnamed.LoadMoreFooter
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class DayRecommendActivity : BaseActivity() ,DayRecommendListView{
    private val timeAdapter = RecommendTimeAdapter()
    private var presenter = HomePresenter()
    /**
     * Page to request next; it starts at 1, and a failed or empty response leaves it unchanged, so
     * the next request asks for the same page.
     */
    private var page = 1

    companion object {
        /**
         * Uses the intent's data string, or a string extra if that is empty, and parses it as
         * JSON; it returns true only when the JSON has the expected key and a nested object whose
         * boolean flag is true, with a missing flag counting as false.
         */
        fun isPushIntent(intent: Intent): Boolean {
            var action = intent.dataString
            if ((TextUtils.isEmpty(action)) && (intent.extras != null)) {
                action = intent.extras?.getString(StringDecoder.decode(""))
            }
            return !TextUtils.isEmpty(action)
                    && JSONObject(action!!).has(StringDecoder.decode(""))
                    && JSONObject(action).getJSONObject(StringDecoder.decode(""))?.optBoolean(StringDecoder.decode(""), false) ?: false
        }

        fun start(context: Context, isLogin: Boolean = false) {
            val intent = Intent(context, DayRecommendActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), isLogin)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_day_recommend
    }

    override fun initViews() {
        super.initViews()
        findViewById<RecyclerView>(R.id.timeRecyclerView).let {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        }

        // showDayRecommendList or showError hides this again, whichever is called first.
        AppStateManager.showProgressBar(activity = this)

        /**
         * 下拉刷新
         */
        findViewById<SmartRefreshLayout>(R.id.refreshDayRecommend).let {
            it.setRefreshHeader(ClassicsHeader(this))
            it.setOnRefreshListener { e ->
                page = 1
                loadData()
            }
        }
    }

    override fun initBackTitle() {
        val imgBack = findViewById<ImageView>(R.id.imgBack)
        imgBack?.setOnClickListener {
            onBackPressed()
        }
    }

    override fun loadData() {
        presenter.loadDayRecommendList(page)
    }

    override fun initPresenter() {
        super.initPresenter()

        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                page = StringDecoder.decode("")
            )
        )

        presenter.withDayRecommendListView(this)

        timeAdapter.loadMoreModule.loadMoreView = LoadMoreFooter(this, pageKey)
        // Load-more starts once the list is within one item of its end, and loadData then fetches
        // whatever page currently holds.
        timeAdapter.loadMoreModule.preLoadNumber = 1
        timeAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        findViewById<RecyclerView>(R.id.timeRecyclerView).adapter = timeAdapter
    }

    override fun showDayRecommendList(List: DayRecommendListBean) {
        runOnUiThread {
            AppStateManager.hideProgressBar(this)

            // A null list stops here with the progress bar hidden but the page counter and
            // load-more state untouched.
            List.list ?: return@runOnUiThread

            if (page == 1) {
                hideRefresh()

                List.list?.let {
                    if (it.size > 0) {
                        // Marking the first day as type 1 makes RecommendTimeAdapter use the
                        // current-day layout for it; appended pages keep their own types.
                        it[0].type = 1
                    }
                }

                timeAdapter.setList(List.list)
            } else {
                timeAdapter.addData(List.list!!)
            }
            val size = List.list!!.size
            // Example: page 1 returns 5 days, so page becomes 2 and load-more fetches page 2; if
            // that returns 0 days, loading ends and page stays 2.
            if (size == 0) {
                timeAdapter.loadMoreModule.loadMoreEnd()
            } else {
                page++
                timeAdapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    /**
     * 请求失败
     */
    override fun showError(type: Int) {
        // A first-page failure replaces the list with an empty view showing the hint; later pages
        // only mark load-more as failed, so a retry asks for the same page.
        if (page == 1) {
            AppStateManager.hideProgressBar(this)
            hideRefresh()
            val emptyDataView = LayoutInflater.from(this)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyDataView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).setText(emptyHint)
            timeAdapter.setEmptyView(emptyDataView)
        } else {
            hideRefresh()
            timeAdapter.loadMoreModule.loadMoreFail()
        }
    }

    private fun hideRefresh(){
        // Any exception from finishing the refresh is caught and ignored.
        try {
            findViewById<SmartRefreshLayout>(R.id.refreshDayRecommend).finishRefresh()
        } catch (e: Exception) {
        }
    }

    private val pageKey: String
        get() = StringDecoder.decode("")

    private val emptyHint: String
        get() = StringDecoder.decode("")

}
