package com.dalritro.pipi.wallpaper.gravity.core3

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import unnamed.ActivityInfoProvider

/**
 * Pages through gravity (3D) wallpapers one screen each; the wallpaper on screen is previewed live in
 * the preview container and can be set ([GravityPreviewAdapter] does the work).
 */
class GravityPreviewActivity : BaseActivity() {

    private val adapter = GravityPreviewAdapter()

    override fun getLayoutId(): Int = R.layout.activity_gravity_preview

    override fun initViews() {
        currentPageTag = pageTag
        val list = pendingList ?: GravityBeanList()
        pendingList = null

        adapter.setPreviewActivity(this)
        adapter.setPreviewContainer(findViewById<FrameLayout>(R.id.flGravityPreviewContainer))
        adapter.setList(list.listData)

        val recyclerView = findViewById<RecyclerView>(R.id.rvGravityPreview)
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
                if (position in adapter.data.indices) adapter.selectItem(position)
            }
        })
        val start = list.position.coerceIn(0, (adapter.data.size - 1).coerceAtLeast(0))
        recyclerView.scrollToPosition(start)
        if (adapter.data.isNotEmpty()) {
            recyclerView.post { adapter.selectItem(start) }
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
    }

    override fun onDestroy() {
        adapter.releaseGlView()
        super.onDestroy()
    }

    companion object {
        /** The list handed to the preview being opened (it can be long for an intent). */
        private var pendingList: GravityBeanList? = null

        private var currentPageTag: PageTag = PageTag.UNKNOWN

        /** The page the preview opened last was opened from. */
        @JvmStatic
        fun current(): PageTag = currentPageTag

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, list: GravityBeanList, pageTag: PageTag = PageTag.UNKNOWN) {
            pendingList = list
            val intent = Intent(context, GravityPreviewActivity::class.java)
            ActivityInfoProvider.attachPageTag(intent, pageTag)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
