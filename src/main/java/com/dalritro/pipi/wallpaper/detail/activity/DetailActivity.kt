package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.DetailView
import org.greenrobot.eventbus.EventBus
import unnamed.SetWallpaperEvent

/**
 * The wallpaper detail page: a vertical pager of wallpapers ([DetailView]) over the list that
 * [DetailPresenter] was handed when the page was opened.
 */
class DetailActivity : BaseActivity() {

    companion object {
        /** Page ids (1: text lock) whose reward ad the opener has already settled. */
        const val EXTRA_PAGE_IDS = "detail_page_ids"

        /** Ad kinds (0: the set-wallpaper reward ad) the opener lets this page skip. */
        const val EXTRA_SKIP_AD_TYPES = "detail_skip_ad_types"

        /** Detail pages alive now. */
        private var liveCount = 0

        /** Whether a detail page is open. */
        @JvmStatic
        fun isActive(): Boolean = liveCount > 0
    }

    private val detailView = DetailView()

    override fun getLayoutId(): Int = R.layout.activity_detail

    override fun initPresenter() {
        super.initPresenter()
        liveCount++
        detailView.attachPresenter(DetailPresenter.obtain())
    }

    override fun initViews() {
        super.initViews()
        detailView.attachActivity(this)
    }

    fun getPageIds(): ArrayList<Int>? = intent.getIntegerArrayListExtra(EXTRA_PAGE_IDS)

    fun getSkipAdTypes(): ArrayList<Int>? = intent.getIntegerArrayListExtra(EXTRA_SKIP_AD_TYPES)

    override fun onStart() {
        super.onStart()
        detailView.onStart()
    }

    override fun onResume() {
        super.onResume()
        detailView.onResume()
    }

    /** Back from the system's live wallpaper page: once the video wallpaper is on, the pager shows the after-set dialog. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == WallPaperModuleHelper.REQUEST_LIVE_WALLPAPER && WallPaperModuleHelper.isLiveWallpaperSet(this)) {
            EventBus.getDefault().post(SetWallpaperEvent(true))
        }
    }

    override fun onStop() {
        super.onStop()
        detailView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        liveCount--
        detailView.onDestroy()
    }
}
