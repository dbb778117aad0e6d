/*
 * Shows landing wallpapers as a horizontal pager. start() packs the list and the category into the
 * intent, initPresenter reads them back, and initViews builds a RecyclerView in which
 * PagerSnapHelper settles on one item per swipe. Each time scrolling stops, the snapped item's
 * position goes to the adapter's selectPosition. The starting item is selected once, after the
 * first layout. The category lives in a companion field shared by all instances, and it is
 * refreshed on creation and on each resume.
 */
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
 * Pages through landing (falling elements) wallpapers one screen each; the page in view is bound
 * live ([LandingPreviewAdapter.selectPosition]) and can be set from there.
 */
class LandingPreviewActivity : BaseActivity() {

    companion object {
        private const val EXTRA_LIST = "landing_preview_list"
        private const val EXTRA_CATEGORY = "landing_preview_category"

        /** The category the preview on screen was opened from. */
        private var currentCategory: CategoryBean? = null

        @JvmStatic
        fun getCurrentCategory(): CategoryBean? = currentCategory

        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context,
            list: LandingBeanList,
            category: CategoryBean? = null,
            pageTag: PageTag = PageTag.UNKNOWN
        ) {
            val intent = Intent(context, LandingPreviewActivity::class.java)
            ActivityInfoProvider.putPageTag(intent, pageTag)
            intent.putExtra(EXTRA_LIST, list)
            intent.putExtra(EXTRA_CATEGORY, category)
            // A non-Activity context has no task to start the page in, so Android requires the
            // new-task flag.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val adapter = LandingPreviewAdapter()
    private var beanList: LandingBeanList? = null
    private var category: CategoryBean? = null

    override fun getLayoutId(): Int = R.layout.activity_landing_preview

    override fun initPresenter() {
        super.initPresenter()
        beanList = intent.getSerializableExtra(EXTRA_LIST) as? LandingBeanList
        category = intent.getSerializableExtra(EXTRA_CATEGORY) as? CategoryBean
        currentCategory = category
    }

    override fun initViews() {
        super.initViews()
        val list = beanList
        // An empty or unreadable list closes the page before any view is set up. This also
        // guarantees that size - 1 is at least 0 for the clamp below.
        if (list == null || list.listData.isEmpty()) {
            finish()
            return
        }
        adapter.setActivity(this)
        adapter.category = category
        val recyclerView = findViewById<RecyclerView>(R.id.rvLandingPreview)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        adapter.setList(list.listData)
        // Clamps the given position into the list: with 5 items, 7 becomes 4 and -1 becomes 0.
        val start = list.position.coerceIn(0, list.listData.size - 1)
        recyclerView.scrollToPosition(start)
        // Posted so that the selection runs after the RecyclerView has laid out the item it was
        // scrolled to.
        recyclerView.post { adapter.selectPosition(start) }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val view = snapHelper.findSnapView(recyclerView.layoutManager) ?: return
                    // Returns NO_POSITION (-1) for a view that is no longer bound to an item,
                    // which the check below skips.
                    val position = recyclerView.getChildAdapterPosition(view)
                    if (position >= 0) {
                        adapter.selectPosition(position)
                    }
                }
            }
        })
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        // Restores this page's category, because another preview opened on top may have replaced
        // the shared field.
        currentCategory = category
    }
}
