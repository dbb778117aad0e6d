/*
 * Shows one popular-recommendation wallpaper in a horizontal, page-snapping list and lets the user
 * download it. initPresenter records a tracking event, stores a false flag through SPUtils,
 * registers this activity as the HomePresenter's PopularView and attaches the adapter, while
 * initEvents asks the presenter to load. The PopularView callbacks hide the progress bar and
 * either fill the adapter or show an empty view. onSetWallpaper downloads the first item when its
 * local file is missing, keeping detailProgress visible until a download callback hides it.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.AppStateManager
import unnamed.DownloadCallback
import unnamed.PopularView
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * 热搜壁纸页面
 */
class PopularRecommendActivity : BaseActivity(), PopularView {
    /**
     * Held for the activity's lifetime, so initPresenter can attach it and onDestroy can release
     * its player.
     */
    private val wallpaperAdapter = PopularRecommendAdapter()
    private var presenter= HomePresenter()
    /**
     * Supplies the empty-view text used by both the no-data and the failure paths.
     */
    private fun getEmptyText(): String {
        return StringDecoder.decode("")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_popular_recommend
    }

    /**
     * Progress callbacks are ignored, and both outcomes hide the detailProgress overlay that
     * onSetWallpaper made visible.
     */
    private fun downloadWallpaper(item: WallPaperBean) {
        DownloadHelper.download(applicationContext, item, object : DownloadCallback<WallPaperBean> {
            override fun onDownloadProgress(progress: Int, max: Int) {
            }
            override fun onDownloadSuccess(item: WallPaperBean) {
                // 隐藏加载框
                findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.GONE
                val absolutePath =
                    WallPaperModuleHelper.getWallpaperLocalPath(application, item)
                File(absolutePath).isFile
            }
            override fun onDownloadFailed() {
                // The overlay and toast changes are posted to the UI thread, so they run there
                // whichever thread reports the failure.
                runOnUiThread {
                    // 隐藏加载框
                    findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.GONE
                    Toast.makeText(applicationContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
    /**
     * Takes a View, as a click handler does. It works on the first adapter item, which
     * onPopularLoaded makes the sole item. With no items it shows a toast instead.
     */
    fun onSetWallpaper(view: View) {
        if(wallpaperAdapter.data.size>0){
            /**埋点**/
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            val wallPaperBean=wallpaperAdapter.data[0] as WallPaperBean
            val absolutePath =
                WallPaperModuleHelper.getWallpaperLocalPath(application, wallPaperBean)
            // The download starts only when the file is absent; if the wallpaper is already on
            // disk, this method does nothing further.
            if(!File(absolutePath).exists()){
                findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.VISIBLE
                downloadWallpaper(wallPaperBean)
            }
        }else{
            Toast.makeText(applicationContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }
    override fun onPopularLoaded(data: PopularRecommendBean) {
        AppStateManager.hideProgressBar(this)
        // Only the first wallpaper is kept. For example, a list of five yields a one-item adapter.
        // A null or empty list shows the empty view instead.
        if (data.wallpaperList != null && data.wallpaperList!!.size > 0) {
            val wallpaperList = arrayListOf<WallPaperBean>()
            wallpaperList.add(data.wallpaperList!![0])
            wallpaperAdapter.setNewInstance(wallpaperList)
        } else {
            // Inflated with a null parent because the adapter hosts it as its empty view.
            val view = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            wallpaperAdapter.setEmptyView(view)
        }
    }
    /**
     * Shows the same empty view as the no-data case; errCode plays no part in it.
     */
    override fun onLoadFailed(errCode: Int) {
        AppStateManager.hideProgressBar(this)
        val view = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
        wallpaperAdapter.setEmptyView(view)
    }
    override fun initView() {
        super.initView()
        val recyclerView=findViewById<RecyclerView>(R.id.popularRecyclerView)
        // Together with the PagerSnapHelper below, this makes the list move one page at a time.
        recyclerView.layoutManager= LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false)
        // This progress bar is hidden again by onPopularLoaded or onLoadFailed.
        AppStateManager.showProgressBar(activity = this)
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        findViewById<ImageView>(R.id.popularRecommendClose).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            finish()
        }
        recyclerView.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Logs each new scroll state number.
                Tag.log(StringDecoder.decode("") + newState)
            }
        })

    }

    override fun initEvents() {
        presenter.loadPopularRecommend()
    }

    override fun initPresenter() {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                content = StringDecoder.decode("")
            )
        )
        // Writes false under this key each time the page's presenter is set up.
        SPUtils.getInstance().put(StringDecoder.decode(""), false)
        presenter.withPopularView(this)
        findViewById<RecyclerView>(R.id.popularRecyclerView).adapter = wallpaperAdapter
    }
    override fun onDestroy() {
        super.onDestroy()
        // Releases the adapter's player when the activity is destroyed.
        wallpaperAdapter.releasePlayer()
    }

    /**
     * Class-level state, reachable without an instance and kept across activity instances within
     * the process.
     */
    companion object {
        var firstLoad = false
        var paused = false
        //默认时间间隔120s
        var intervalMillis = 120000L
    }
}
