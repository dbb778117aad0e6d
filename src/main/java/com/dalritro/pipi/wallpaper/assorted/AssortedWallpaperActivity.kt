/*
 * Shows a horizontally paging carousel of three fixed assorted wallpaper video previews, alongside
 * an index strip that highlights the current page, and hands the setup button's bean to
 * AssortedWallpaperManage. The companion's start stores the wallpaper in a static field before
 * launching the activity, and the manager is built from that field when the activity instance is
 * created. initEvents gives both adapters the same three-item list, so one position identifies a
 * page in both. When a swipe settles, the scroll listener takes the fully visible position and
 * uses it to refresh the setup views, track the page, move the index highlight and play that
 * page's video. EventBus and ShortcutsManager registrations made in initPresenter are undone in
 * onDestroy.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.assorted.adapter.VideoPreviewAdapter
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CourseDialogLauncher
import unnamed.SensorsEventTracker
import unnamed.ExecInfo
import unnamed.ShortcutEvent
import unnamed.StringDecoder

class AssortedWallpaperActivity : BaseActivity() {

    /**
     * Index strip adapter; its selectedPosition is kept equal to the carousel page by the scroll
     * listener.
     */
    private val indexAdapter = IndexAdapter()

    private val videoPreviewAdapter = VideoPreviewAdapter(this)

    /**
     * Reads pendingWallPaper when the activity instance is constructed, so start must set it
     * before the activity is created.
     */
    private val assortedManage = AssortedWallpaperManage(this, pendingWallPaper)

    /**
     * Sends one analytics event where only eventSp varies; every other argument is a fixed decoded
     * string.
     */
    private fun trackEvent(eventSp: String) {
        val sensorJson = SensorsEventTracker.buildEventJson(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            eventSp,
            StringDecoder.decode("")
        )
        SensorsEventTracker.track2(StringDecoder.decode(""), sensorJson)
    }

    /**
     * The pending wallpaper travels in this static field rather than in the Intent, so every
     * instance sees the value from the latest start call.
     */
    companion object AdLauncher {
        private var pendingWallPaper: WallPaperBean? = null

        // True when the exec id matches the configured assorted video id
        fun isAssortedExec(zb: ExecInfo?): Boolean {
            val config = AdManager.adConfig
            // With no ad config the expected id falls back to 0, so only an exec id of "0"
            // matches; a null zb yields a null id and returns false.
            val expId = config?.assortedVideoId ?: 0
            Tag.log(StringDecoder.decode("") + zb?.execId)
            return zb?.execId == expId.toString()
        }

        fun start(context: Context, zb: ExecInfo?) {
            // A null zb leaves the field null and returns without launching.
            pendingWallPaper = zb as WallPaperBean?
            pendingWallPaper ?: return
            context.startActivity(Intent(context, AssortedWallpaperActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the preview player and drops both registrations made in initPresenter, so this
        // instance gets no further events.
        videoPreviewAdapter?.release()
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregister(this)
    }

    /**
     * Any ShortcutEvent, whatever it contains, runs the manager's teardown on the main thread
     * while the activity itself stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: ShortcutEvent) {
        assortedManage.onDestroy()
    }

    fun trackWallpaperType(wallpaper: AssortedWallpaperBean) {
        // Theme and Charge get their own pop-up names; every other type, including
        // DecorateWallpaper, shares the fallback name.
        val popUpName = when (wallpaper.wallpaperType) {
            WallpaperEnumType.ThemeWallpaper -> StringDecoder.decode("")
            WallpaperEnumType.ChargeWallpaper -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        val sensorJson = SensorsEventTracker.buildEventJson(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            action_type = StringDecoder.decode(""),
            pop_up_name = popUpName
        )
        SensorsEventTracker.track2(StringDecoder.decode(""), sensorJson)
    }

    public override fun initViews() {
        // Snapping makes each fling settle on one page, so exactly one item is fully visible when
        // the listener below runs.
        PagerSnapHelper().also {
            it.attachToRecyclerView(findViewById(R.id.videoRecyclerView))
        }
        findViewById<RecyclerView>(R.id.videoRecyclerView).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.videoRecyclerView).adapter = videoPreviewAdapter

        // Load-more threshold for the preview adapter, counted in items from the end.
        videoPreviewAdapter.loadMoreModule.preLoadNumber = 3

        findViewById<RecyclerView>(R.id.rcvIndex).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rcvIndex).adapter = indexAdapter
    }

    public override fun initBackTitle() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            finish()
        }
        findViewById<ImageView>(R.id.tutorial).setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            CourseDialogLauncher.showAssorted(this)
        }
        // The tap does something only when the button's tag holds a bean; the tracked event uses
        // the button's current text as its label.
        findViewById<TextView>(R.id.setup).setOnClickListener {
            val wallPaperBean =
                findViewById<TextView>(R.id.setup)?.tag as AssortedWallpaperBean?
            if (wallPaperBean != null) {
                trackEvent(findViewById<TextView>(R.id.setup).text.toString())
                assortedManage.onItemClick(wallPaperBean)
            }
        }
        findViewById<RecyclerView>(R.id.videoRecyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Acts only once scrolling stops, so pages passed during a drag are not
                    // reported or played.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val linearLayoutManager =
                            findViewById<RecyclerView>(R.id.videoRecyclerView).layoutManager
                        val item =
                            (linearLayoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                        if (item == RecyclerView.NO_POSITION) {
                            return
                        }
                        assortedManage.updateViewOnUiThread(
                            findViewById<TextView>(R.id.setup),
                            findViewById<Group>(R.id.swipeRightGroup),
                            videoPreviewAdapter.data[item] as AssortedWallpaperBean
                        )
                        trackWallpaperType(videoPreviewAdapter.data[item] as AssortedWallpaperBean)
                        // The new selection is applied with a full rebind so the previous
                        // highlight is cleared.
                        indexAdapter.selectedPosition = item
                        indexAdapter.notifyDataSetChanged()
                        videoPreviewAdapter.playVideo(item)
                    }
                }
            })
    }

    public override fun initEvents() {
        // Fixed order theme, charge, decorate, giving positions 0, 1 and 2, each bean carrying its
        // own ad tag.
        val data = ArrayList<AssortedWallpaperBean>().also {
            val assortedWallpaper =
                AssortedWallpaperBean().apply {
                    imgUrl = StringDecoder.decode("")
                    videoUrl = StringDecoder.decode("")
                    wallpaperType = WallpaperEnumType.ThemeWallpaper
                    ad = AdTag.AD_44021
                }
            val wallPaperChargeAssorted =
                AssortedWallpaperBean().apply {
                    imgUrl = StringDecoder.decode("")
                    videoUrl = StringDecoder.decode("")
                    wallpaperType = WallpaperEnumType.ChargeWallpaper
                    ad = AdTag.AD_44022
                }
            val wallPaperDecorateAssorted =
                AssortedWallpaperBean().apply {
                    imgUrl = StringDecoder.decode("")
                    videoUrl = StringDecoder.decode("")
                    wallpaperType = WallpaperEnumType.DecorateWallpaper
                    ad = AdTag.AD_44023
                }

            it.add(assortedWallpaper)
            it.add(wallPaperChargeAssorted)
            it.add(wallPaperDecorateAssorted)
        }
        // Both adapters get the same list, so a carousel position matches the index position.
        videoPreviewAdapter.setList(data)
        indexAdapter.setList(data)
        // The first page is never reported by the scroll listener, so its setup state and tracking
        // are applied here with data[0].
        assortedManage.updateViewOnUiThread(
            findViewById<TextView>(R.id.setup),
            findViewById<Group>(R.id.swipeRightGroup),
            data[0]
        )
        assortedManage.onResume()
        trackWallpaperType(data[0])
    }

    public override fun initPresenter() {
        // Registrations here are paired with the unregister calls in onDestroy.
        ShortcutsManager.register(this)
        EventBus.getDefault().register(this)
    }

    public override fun getLayoutId(): Int {
        return R.layout.activity_assorted_wallpaper
    }
}
