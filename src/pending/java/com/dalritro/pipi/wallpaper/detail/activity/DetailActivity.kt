package com.dalritro.pipi.wallpaper.detail.activity

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.DetailView

/**
 * The wallpaper detail page: pages through the wallpapers [DetailPresenter] was handed, one screen
 * each, with their set / download / like actions ([DetailView] does the work).
 */
class DetailActivity : BaseActivity() {

    private val detailView = DetailView()

    /** Ad kinds already watched for this page (0: the set ad), none unless handed over. */
    private val skipAdTypes = ArrayList<Int>()

    /** Pages of the list already unlocked through an ad, none unless handed over. */
    private val pageIds = ArrayList<Int>()

    override fun getLayoutId(): Int = R.layout.activity_wallpaper_detail

    override fun initPresenter() {
        detailView.attachPresenter(DetailPresenter.obtain())
    }

    override fun initViews() {
        detailView.attachActivity(this)
    }

    override fun onStart() {
        super.onStart()
        detailView.onStart()
    }

    override fun onResume() {
        super.onResume()
        activeCount++
        detailView.onResume()
    }

    override fun onPause() {
        super.onPause()
        activeCount--
    }

    override fun onStop() {
        super.onStop()
        detailView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        detailView.onDestroy()
    }

    fun getSkipAdTypes(): List<Int>? = skipAdTypes

    fun getPageIds(): List<Int>? = pageIds

    companion object {
        /** Detail pages now in the foreground. */
        private var activeCount = 0

        /** Whether a detail page is in the foreground. */
        @JvmStatic
        fun isActive(): Boolean = activeCount > 0
    }
}
