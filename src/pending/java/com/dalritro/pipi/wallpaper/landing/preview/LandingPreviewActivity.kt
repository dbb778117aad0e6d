package com.dalritro.pipi.wallpaper.landing.preview

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import unnamed.ActivityInfoProvider

/**
 * Pages through landing wallpapers one screen each; the one on screen plays its elements and can be
 * set ([LandingPreviewAdapter] does the work).
 */
class LandingPreviewActivity : BaseActivity() {

    private val adapter = LandingPreviewAdapter()

    override fun getLayoutId(): Int = R.layout.activity_landing_preview

    override fun initViews() {
        val list = pendingList ?: LandingBeanList()
        pendingList = null

        adapter.setActivity(this)
        adapter.category = currentCategory
        adapter.setList(list.listData)

        val recyclerView = findViewById<RecyclerView>(R.id.rvLandingPreview)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val snapView = snapHelper.findSnapView(layoutManager) ?: return
                val position = layoutManager.getPosition(snapView)
                if (position in adapter.data.indices) adapter.selectPosition(position)
            }
        })
        val start = list.position.coerceIn(0, (adapter.data.size - 1).coerceAtLeast(0))
        recyclerView.scrollToPosition(start)
        if (adapter.data.isNotEmpty()) {
            recyclerView.post { adapter.selectPosition(start) }
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
    }

    companion object {
        /** The list handed to the preview being opened (it can be long for an intent). */
        private var pendingList: LandingBeanList? = null

        private var currentCategory: CategoryBean? = null

        /** The category of the landing wallpapers the preview opened last shows. */
        @JvmStatic
        fun getCurrentCategory(): CategoryBean? = currentCategory

        private fun open(context: Context, list: LandingBeanList, category: CategoryBean?, pageTag: PageTag) {
            pendingList = list
            currentCategory = category
            val intent = Intent(context, LandingPreviewActivity::class.java)
            ActivityInfoProvider.attachPageTag(intent, pageTag)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, list: LandingBeanList, category: CategoryBean?) =
            open(context, list, category, PageTag.UNKNOWN)

        @JvmStatic
        fun start(context: Context, list: LandingBeanList, pageTag: PageTag) =
            open(context, list, null, pageTag)
    }
}
