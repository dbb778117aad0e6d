/*
 * Shows the wallpapers of a GravityBeanList from the intent in a horizontal RecyclerView that
 * snaps one page at a time, and hands the page that settles to GravityPreviewAdapter for its live
 * preview in a shared container. select is the one path to the adapter: it ignores repeats and
 * invalid positions, and releases the previous GL view before selecting the next item. The
 * companion's currentTag is shared by every instance. It is set on creation and on each resume,
 * and read by the adapter's events through current().
 */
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
 * Pages through 3D gravity wallpapers one screen each; the page in view is previewed live
 * ([GravityPreviewAdapter.selectItem]) and can be set from there.
 */
class GravityPreviewActivity : BaseActivity() {

    companion object {
        private const val EXTRA_LIST = "gravity_preview_list"

        /** The page tag of the preview on screen, for the adapter's events. */
        private var currentTag: PageTag = PageTag.UNKNOWN

        @JvmStatic
        fun current(): PageTag = currentTag

        /**
         * NEW_TASK is added only for a non-Activity context, since Android needs it to start an
         * activity from an application or service context.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, list: GravityBeanList, pageTag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, GravityPreviewActivity::class.java)
            ActivityInfoProvider.putPageTag(intent, pageTag)
            intent.putExtra(EXTRA_LIST, list)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val adapter = GravityPreviewAdapter()
    private var beanList: GravityBeanList? = null
    private var selected = -1

    override fun getLayoutId(): Int = R.layout.activity_gravity_preview

    override fun initPresenter() {
        super.initPresenter()
        currentTag = pageTag
        // The as? cast gives null when the extra is absent or of another type; initViews then
        // closes the screen.
        beanList = intent.getSerializableExtra(EXTRA_LIST) as? GravityBeanList
    }

    override fun initViews() {
        super.initViews()
        val list = beanList
        // The empty case must end here: coerceIn below would get the range 0..-1 and throw.
        if (list == null || list.listData.isEmpty()) {
            finish()
            return
        }
        adapter.setPreviewActivity(this)
        adapter.setPreviewContainer(findViewById<FrameLayout>(R.id.flPreviewContainer))
        val recyclerView = findViewById<RecyclerView>(R.id.rvGravityPreview)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        adapter.setList(list.listData)
        // An out-of-range position is pulled inside the list: with 5 items, 7 becomes 4 and -2
        // becomes 0.
        val start = list.position.coerceIn(0, list.listData.size - 1)
        recyclerView.scrollToPosition(start)
        // The first page is selected by hand and posted so it runs after layout; the listener
        // below only reacts once a scroll settles.
        recyclerView.post { select(start) }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The snap view is the page the snap helper aligns; it is null when nothing is
                    // laid out.
                    val view = snapHelper.findSnapView(recyclerView.layoutManager) ?: return
                    // getChildAdapterPosition can give -1 for a view being removed, which select
                    // ignores.
                    select(recyclerView.getChildAdapterPosition(view))
                }
            }
        })
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { onBackPressed() }
    }

    private fun select(position: Int) {
        // Idle fires after every scroll, even one that comes back to the same page, so a repeated
        // position does nothing.
        if (position < 0 || position == selected) return
        selected = position
        // The old GL view is released before the new item is selected, so the previous preview is
        // let go before the next one starts.
        adapter.releaseGlView()
        adapter.selectItem(position)
    }

    override fun onResume() {
        super.onResume()
        // currentTag is shared by all instances, so the preview in front takes it back from
        // whichever one set it last.
        currentTag = pageTag
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing the GL view here lets go of the last preview when the screen closes.
        adapter.releaseGlView()
    }
}
