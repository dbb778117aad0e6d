/*
 * Lets the user build a set of up to ten wallpapers in a horizontally snapping gallery, preview
 * each as a muted looping video, pick sound and auto-change options, and apply the set as a
 * multiclass wallpaper. The companion's launch functions pass one bean or a whole list as JSON
 * extras. initPresenter parses them into wallpaperList, which ends with one placeholder bean
 * (isOccupy), and postData hands that list to the adapter. When scrolling stops, playAt queues a
 * delayed handler message, and play then binds the single ExoPlayer to that item's TextureView.
 * The Set button goes through execSet and the optional reward ad to applyWallpapers, and a later
 * success signal clears hasChanged.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.custom.HorizontalDecoration
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.MakeSure4UseMulticlassWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.elment.RecommendWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.view.MulticlassAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct

import java.io.File

import kotlinx.android.synthetic.main.activity_multiclass_wallpaper.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ActionCallback
import unnamed.AdCallback2
import unnamed.AdController
import unnamed.AdContainer
import unnamed.AddWallpaperEvent
import unnamed.AppStateManager
import unnamed.CourseDialogLauncher
import unnamed.MultiWallpaperBean
import unnamed.ActivityInfoProvider
import unnamed.DialogBuilder
import unnamed.ResultCallback
import unnamed.ResultCallback3
import unnamed.SetWallpaperResultEvent
import unnamed.StatReporter
import unnamed.StringDecoder
import unnamed.WallPaperViewHolderData
import unnamed.WallpaperCountEvent

class MulticlassWallpaperAct : BaseActivity() {
    companion object Launcher {
        /**
         * Lives in the companion, so it is shared by every instance; it counts real wallpapers
         * without the placeholder and is written by the loaders, by item removal and by
         * AddWallpaperEvent.
         */
        var wallpaperCount = 0

        /**
         * Invoked once from onDestroy and then reset to a no-op, so a callback set for one screen
         * does not fire again for a later one.
         */
        var destroyCallback: () -> Unit = {}

        /**
         * Extra key under which launch stores one serialized bean; loadSavedWallpapers reads the
         * same key.
         */
        var wallpaperBeanKey: String = StringDecoder.decode("")

        /**
         * Extra key under which launchWithList stores the serialized list; loadCommunityWallpapers
         * reads the same key.
         */
        var wallpaperListKey: String = StringDecoder.decode("")

        /**
         * Rejects an addition that would pass ten. With wallpaperCount 8, count 3 gives 11, so a
         * toast is shown and false is returned; count 2 gives 10, which is allowed.
         */
        fun checkCanAdd(count: Int): Boolean {
            if (wallpaperCount + count > 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return false
            }
            return true
        }

        /**
         * The default VIDEO_COMMUNITY tag makes initPresenter take the list path, so the saved set
         * is not loaded on this route.
         */
        fun launchWithList(
            context: Context,
            list: ArrayList<WallPaperBean>,
            pageTag: PageTag = PageTag.VIDEO_COMMUNITY
        ) {
            val intent = Intent(context, MulticlassWallpaperAct::class.java)
            ActivityInfoProvider.attachPageTag(intent, pageTag)
            intent.putExtra(wallpaperListKey, GsonUtils.toJson(list))
            context.startActivity(intent)
        }

        /**
         * Opens on the saved set and may append bean to it. When the saved set already holds ten
         * or more, the bean is dropped but the screen still opens.
         */
        fun launch(context: Context, bean: WallPaperBean?, pageTag: PageTag = PageTag.UNKNOWN) {
            var wallpaperBean = bean
            val savedList = MulticlassWallpaperSetHelper.getSavedMultiWallpaper()?.wallpapers
            // The saved set is already full, so the passed wallpaper is not added
            if ((savedList ?: ArrayList()).size >= 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                wallpaperBean = null
            }
            val intent = Intent(context, MulticlassWallpaperAct::class.java)
            ActivityInfoProvider.attachPageTag(intent, pageTag)
            if (wallpaperBean != null) {
                intent.putExtra(wallpaperBeanKey, GsonUtils.toJson(wallpaperBean))
            }
            context.startActivity(intent)
        }
    }

    /**
     * Built on first use and shared by all gallery items; REPEAT_MODE_ONE loops the preview and
     * volume 0 keeps it silent whatever cbVoice says. Released in onDestroy.
     */
    val player: ExoPlayer by lazy {
        ExoPlayer.Builder(this).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            volume = 0f
        }
    }
    /**
     * Set by every user edit and by added wallpapers; onBackPressed asks for confirmation while it
     * is true, and onSetSuccess clears it.
     */
    private var hasChanged = false
    /**
     * Adapter position of the item last handed to play, taken from msg.arg1; applyWallpapers saves
     * it as selectedIndex.
     */
    var currentPosition = 0
    private var playingItem: WallPaperViewHolderData? = null
    /**
     * Delays playback: each message carries the position in arg1 and the holder data in obj. A
     * failed cast, for example when obj is null, or an exception thrown by play is swallowed, so
     * nothing plays.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            try {
                val data = msg.obj as WallPaperViewHolderData
                currentPosition = msg.arg1
                play(data)
            } catch (e: Exception) {
                // ignored
            }
        }
    }
    /**
     * Real wallpapers followed by exactly one placeholder bean, filled by the loaders before the
     * adapter takes it.
     */
    var wallpaperList: ArrayList<WallPaperBean> = ArrayList()
    var multiclassAdapter = MulticlassAdapter()
    var autoModeAdapter = AutoModeListAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_multiclass_wallpaper
    }

    override fun initPresenter() {
        super.initPresenter()
        EventBus.getDefault().register(this)
        // The VIDEO_COMMUNITY tag selects the list extra; any other tag selects the saved set plus
        // an optional single bean.
        if (pageTag == PageTag.VIDEO_COMMUNITY) {
            loadCommunityWallpapers()
        } else {
            loadSavedWallpapers()
        }
    }

    override fun postData() {
        super.postData()
        multiclassAdapter.setList(wallpaperList)
    }

    override fun initViews() {
        super.initViews()
        rcvList.layoutManager = GalleryLayoutManager(this, 0, false)
        rcvList.addItemDecoration(HorizontalDecoration())
        // Snaps one item into place per fling, so the position found when scrolling stops names a
        // single item.
        PagerSnapHelper().attachToRecyclerView(rcvList)
        rcvList.adapter = multiclassAdapter
        rcvMultiModeList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcvMultiModeList.adapter = autoModeAdapter
        autoModeAdapter.setList(
            mutableListOf(AutoMode.DOUBLE_CLICK, AutoMode.ONE_HOUR, AutoMode.SIX_HOUR, AutoMode.TEN_HOUR)
        )
        // Both switches start from the persisted settings, and the mode list is shown only while
        // auto mode is on.
        cbVoice.setChecked(!WallPaperModuleHelper.isVoiceMute())
        cbAutoMode.setChecked(MulticlassWallpaperSetHelper.isAutoSetEnabled())
        showAutoModeList(cbAutoMode.isChecked())
        // Scroll to the last real wallpaper, the final item is the placeholder
        val last = wallpaperList.size - 2
        rcvList.smoothScrollToPosition(if (last >= 0) last else 0)
    }

    override fun initEvents() {
        super.initEvents()
        tvCourse.setOnClickListener {
            StatReporter.report(
                StringDecoder.decode(""),
                StatReporter.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            CourseDialogLauncher.showMulticlassWallpaper(this)
        }
        imgCol.setOnClickListener {
            StatReporter.report(
                StringDecoder.decode(""),
                StatReporter.buildParams(
                    page = StringDecoder.decode(""), module = StringDecoder.decode(""),
                    element = StringDecoder.decode(""), action = StringDecoder.decode(""),
                    extra = StringDecoder.decode("")
                )
            )
            openWallpaperList(MulticlassWallpaperListAct.PostType.COL)
        }
        imgDown.setOnClickListener {
            StatReporter.report(
                StringDecoder.decode(""),
                StatReporter.buildParams(
                    page = StringDecoder.decode(""), module = StringDecoder.decode(""),
                    element = StringDecoder.decode(""), action = StringDecoder.decode(""),
                    extra = StringDecoder.decode("")
                )
            )
            openWallpaperList(MulticlassWallpaperListAct.PostType.DOWNLOAD)
        }
        imgHistory.setOnClickListener {
            StatReporter.report(
                StringDecoder.decode(""),
                StatReporter.buildParams(
                    page = StringDecoder.decode(""), module = StringDecoder.decode(""),
                    element = StringDecoder.decode(""), action = StringDecoder.decode(""),
                    extra = StringDecoder.decode("")
                )
            )
            openWallpaperList(MulticlassWallpaperListAct.PostType.HISTORY)
        }
        // onWallpaperItemClick acts only on the placeholder; clicks on real items do nothing here.
        multiclassAdapter.setOnItemClickListener { adapter, view, position ->
            onWallpaperItemClick(adapter as MulticlassAdapter, view, position)
        }
        // After an item is removed, the one that slides into the same position is replayed. The
        // 500 ms post adds to playAt's own 500 ms delay.
        multiclassAdapter.setOnPositionListener(object : ResultCallback3<Int> {
            override fun call(position: Int) {
                multiclassAdapter.removeAt(position)
                wallpaperCount = wallpaperCount - 1
                handler.postDelayed({ playAt(position) }, 500L)
            }
        })
        tvSet.setOnClickListener {
            StatReporter.report(
                StringDecoder.decode(""),
                StatReporter.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            execSet()
        }
        imgBack.setOnClickListener {
            StatReporter.report(
                StringDecoder.decode(""),
                StatReporter.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            onBackPressed()
        }
        // Plays the last completely visible item once scrolling is idle. If no item is completely
        // visible, -1 is passed and playAt's range check ignores it.
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Leaves if the synthetic view lookup gives null, for example after the layout
                    // is gone.
                    rcvList ?: return
                    val position = (rcvList.layoutManager as LinearLayoutManager)
                        .findLastCompletelyVisibleItemPosition()
                    playAt(position)
                }
            }
        })
        player.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(StringDecoder.decode(""))
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // Hides the cover only when the first frames are ready, so the still image stays
                // visible while the video loads; play shows the previous item's cover again.
                if (playbackState == Player.STATE_READY) {
                    Tag.log(StringDecoder.decode(""))
                    playingItem?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility = View.GONE
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.log(StringDecoder.decode("") + error.errorCodeName)
            }

            // Uses the view's measured size; the scaling is applied to the TextureView of the item
            // that is playing now.
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                playingItem?.holder?.itemView?.findViewById<TextureView>(R.id.playerView)?.let {
                    scaleTextureView(
                        it,
                        it.measuredWidth.toFloat(),
                        it.measuredHeight.toFloat(),
                        videoSize.width.toFloat(),
                        videoSize.height.toFloat()
                    )
                }
            }
        })
        // Moves the highlight to the tapped mode. The whole list is redrawn so that the old row
        // loses its highlight too.
        autoModeAdapter.setOnItemClickListener { _, _, position ->
            hasChanged = true
            autoModeAdapter.selectedPosition = position
            autoModeAdapter.notifyDataSetChanged()
        }
        cbVoice.setOnClickListener {
            hasChanged = true
            // The new state is computed as the inverse of the current one, reported, and only then
            // applied.
            val checked = !cbVoice.isChecked()
            StatReporter.report(
                StringDecoder.decode(""),
                StatReporter.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(if (checked) "" else "")
                )
            )
            cbVoice.setChecked(checked)
        }
        cbAutoMode.setOnClickListener {
            hasChanged = true
            var des = ""
            // Falls back to an empty description if selectedPosition is outside the mode list.
            try {
                des = autoModeAdapter.data[autoModeAdapter.selectedPosition].des
            } catch (e: Exception) {
                // ignored
            }
            val checked = !cbAutoMode.isChecked()
            StatReporter.report(
                StringDecoder.decode(""),
                StatReporter.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(if (checked) "" else ""), des
                )
            )
            cbAutoMode.setChecked(checked)
            // The mode list follows the switch's state as it is after the change.
            showAutoModeList(cbAutoMode.isChecked())
        }
    }

    override fun onStart() {
        super.onStart()
        StatReporter.report(
            StringDecoder.decode(""),
            StatReporter.buildParams(
                page = StringDecoder.decode(""), module = StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the live-wallpaper request counts as success only if the helper confirms
        // the live wallpaper is actually set.
        if (requestCode == WallPaperModuleHelper.REQUEST_LIVE_WALLPAPER && WallPaperModuleHelper.isLiveWallpaperSet(this)) {
            onSetSuccess()
        }
    }

    override fun onBackPressed() {
        if (hasChanged) {
            // With unsaved edits, the dialog offers either leaving without saving
            // (super.onBackPressed) or applying the set (execSet).
            MakeSure4UseMulticlassWallpaperDialog.show(this, { super.onBackPressed() }, { execSet() })
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Pending play messages are dropped too, so a delayed message can no longer reach the
        // released player.
        player.release()
        handler.removeCallbacksAndMessages(null)
        destroyCallback()
        destroyCallback = {}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AddWallpaperEvent) {
        // Worked limit check: 8 real items plus the placeholder makes size 9. Adding 3 gives
        // 3+9-1=11, so the event is ignored; adding 2 gives 10, so the items go in at index 8 and
        // wallpaperCount becomes 10.
        runOnUiThread {
            try {
                hasChanged = true
                Tag.log(StringDecoder.decode("") + event)
                val list = event.wallpaperList
                val data = multiclassAdapter.data
                if (list.size + data.size - 1 > 10) {
                    return@runOnUiThread
                }
                val position = data.size - 1
                // Insert before the trailing placeholder item
                data.addAll(data.size - 1, list)
                wallpaperCount = data.size - 1
                multiclassAdapter.notifyDataSetChanged()
                // The old placeholder index is where the first new item now sits, so the gallery
                // scrolls to it.
                rcvList.smoothScrollToPosition(position)
                // Broadcasts the new count to other subscribers.
                EventBus.getDefault().post(WallpaperCountEvent(wallpaperCount))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SetWallpaperResultEvent) {
        // Only a successful result is handled; failures change nothing here.
        if (event.isSuccess) {
            onSetSuccess()
        }
    }

    private fun playAt(position: Int) {
        // Accepts only positions below itemMap's size. The lookup may give null, and then the
        // handler's cast fails and nothing plays.
        if (position >= 0 && position < multiclassAdapter.itemMap.size) {
            val data = multiclassAdapter.itemMap[position]
            Tag.log(
                StringDecoder.decode("") + position + StringDecoder.decode("") +
                        data?.wallPaperBean?.wallpaperName
            )
            // Clears any queued request, so only the latest position within 500 ms is played.
            handler.removeCallbacksAndMessages(null)
            handler.sendMessageDelayed(handler.obtainMessage(4096, position, 0, data), 500L)
        }
    }

    /**
     * Pauses first, detaches the player from the previous item's view and shows its cover, then
     * attaches to the new view. If no URI is resolved, no media is set and the player stays idle
     * on the new view.
     */
    private fun play(data: WallPaperViewHolderData) {
        if (player.isPlaying) {
            player.pause()
        }
        val previous = playingItem
        if (previous != null) {
            player.clearVideoTextureView(previous.holder.itemView.findViewById<TextureView>(R.id.playerView))
            previous.holder.itemView.findViewById<ImageView>(R.id.imgCover).visibility = View.VISIBLE
        }
        playingItem = data
        player.setVideoTextureView(data.holder.itemView.findViewById<TextureView>(R.id.playerView))
        val uri = getVideoUri(data.wallPaperBean)
        if (uri != null) {
            player.setMediaItem(MediaItem.fromUri(uri))
            player.prepare()
            player.play()
        }
        playingItem = data
    }

    // Scales the video inside the view so it fills it with a centered crop
    private fun scaleTextureView(
        view: TextureView,
        viewWidth: Float,
        viewHeight: Float,
        videoWidth: Float,
        videoHeight: Float
    ) {
        try {
            // Worked case: view 1080x1920, video 1920x1080. postScale(1.778, 0.5625) undoes the
            // default stretch; scaleX 0.5625 < scaleY 1.778, so both axes get 1.778, the width
            // becomes about 3413, and the x shift is (1080-3413)/2 ≈ -1167 to centre it.
            val matrix = Matrix()
            val scaleX = viewWidth / videoWidth
            val scaleY = viewHeight / videoHeight
            matrix.postScale(videoWidth / viewWidth, videoHeight / viewHeight)
            if (scaleX < scaleY) {
                matrix.preScale(scaleY, scaleY)
                matrix.postTranslate((viewWidth - videoWidth * scaleY) / 2, 0f)
            } else {
                matrix.preScale(scaleX, scaleX)
                matrix.postTranslate(0f, (viewHeight - videoHeight * scaleX) / 2)
            }
            view.setTransform(matrix)
            view.postInvalidate()
        } catch (e: Exception) {
            // ignored
        }
    }

    /**
     * wallpaperCount is taken before the passed bean is appended. For example, 4 saved items plus
     * a bean gives a list of 6 (4, bean, placeholder) with a count of 4.
     */
    private fun loadSavedWallpapers() {
        wallpaperList.clear()
        MulticlassWallpaperSetHelper.getSavedMultiWallpaper()?.wallpapers?.let {
            wallpaperList.addAll(it)
        }
        val json = intent.getStringExtra(wallpaperBeanKey)
        var bean: WallPaperBean? = null
        // A parse exception is swallowed, and then no bean is appended.
        try {
            bean = GsonUtils.fromJson(json, WallPaperBean::class.java)
        } catch (e: Exception) {
            // ignored
        }
        wallpaperCount = wallpaperList.size
        if (bean != null) {
            wallpaperList.add(bean)
        }
        wallpaperList.add(WallPaperBean().apply { isOccupy = true })
    }

    /**
     * wallpaperCount is assigned while wallpaperList has just been cleared, so it is 0 on this
     * path. A parse failure leaves only the placeholder.
     */
    private fun loadCommunityWallpapers() {
        wallpaperList.clear()
        val json = intent.getStringExtra(wallpaperListKey)
        var list: ArrayList<WallPaperBean>? = null
        try {
            list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(json, GsonUtils.getListType(WallPaperBean::class.java))
        } catch (e: Exception) {
            // ignored
        }
        wallpaperCount = wallpaperList.size
        if (list != null) {
            wallpaperList.addAll(list)
        }
        wallpaperList.add(WallPaperBean().apply { isOccupy = true })
    }

    /**
     * Clearing hasChanged lets back close the screen without the confirm dialog.
     */
    private fun onSetSuccess() {
        hasChanged = false
        WallPaperModuleHelper.onSetSuccess(this, SetSuccessScene.MULTICLASS_WALLPAPER, null, pageTag)
    }

    // Runs the callback directly when no ad is required, otherwise after the reward ad
    private fun checkAdAndRun(callback: () -> Unit) {
        // Users without ads, or VIP users, skip the unlock dialog entirely.
        if (isAdFree()) {
            callback()
            return
        }
        val eventHelper = EventHelper()
        eventHelper.bean = PetDetailAct.createEventBean()
        eventHelper.actionType = FunctionScene.SET_MULTICLASS_WALLPAPER.code
        eventHelper.fromPage = StringDecoder.decode("")
        // The ad flow starts only when the user acts in the unlock dialog. The callback then runs
        // on close, load failure or show failure, so setting proceeds even without an ad shown.
        WallPaperModuleHelper.showUnlockDialog(this, eventHelper, object : ActionCallback {
            override fun onAction() {
                AppStateManager.showProgressBar(StringDecoder.decode(""), 1)
                AdController.Builder(AdTag.AD_44027)
                    .withShowWhenLoaded()
                    .withContainer(AdContainer())
                    .withListener(object : AdCallback2() {
                        override fun onAdClosed(controller: AdController) {
                            callback()
                        }

                        override fun onAdShowed(controller: AdController) {
                            // The progress bar is hidden on show or on load failure.
                            AppStateManager.hideProgressBar()
                        }

                        override fun onAdLoadFailed(controller: AdController) {
                            AppStateManager.hideProgressBar()
                            callback()
                        }

                        override fun onAdShowFailed(controller: AdController) {
                            callback()
                        }
                    })
                    .build()
                    .show(this@MulticlassWallpaperAct)
            }
        })
    }

    private fun applyWallpapers() {
        // The count is checked again, since the list may have changed while the ad flow ran.
        val list = getSelectedWallpapers()
        if (list.size < 2) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // Mute is stored as the inverse of the voice switch, and a mode is saved only while auto
        // mode is on.
        WallPaperModuleHelper.setVoiceMute(!cbVoice.isChecked())
        MulticlassWallpaperSetHelper.setAutoSetEnabled(cbAutoMode.isChecked())
        if (cbAutoMode.isChecked()) {
            MulticlassWallpaperSetHelper.setAutoMode(autoModeAdapter.getSelectedMode())
        }
        Tag.log(StringDecoder.decode(""))
        val config = MultiWallpaperBean()
        // The index is the last played adapter position, so it can point at the placeholder if
        // that was the last item played.
        config.selectedIndex = currentPosition
        config.wallpapers = list
        MulticlassWallpaperSetHelper.setMulticlassWallpaper(this, config)
    }

    // All wallpapers except the placeholder item
    private fun getSelectedWallpapers(): ArrayList<WallPaperBean> {
        val list = ArrayList<WallPaperBean>()
        // Keeps the adapter's order, so the saved set matches the gallery order.
        for (bean in multiclassAdapter.data) {
            if (!bean.isOccupy) {
                list.add(bean)
            }
        }
        return list
    }

    // Prefers a local file, then falls back to the remote video or download url
    private fun getVideoUri(bean: WallPaperBean): Uri? {
        // Checked in turn: the cache file, the download file, videoUrl, and downloadUrl as the
        // last resort when videoUrl is empty.
        val cacheFile = File(WallPaperModuleHelper.getVideoCachePath(this, bean))
        var uri: Uri? = if (cacheFile.exists()) Uri.fromFile(cacheFile) else null
        if (uri == null) {
            val downloadFile = File(WallPaperModuleHelper.getVideoDownloadPath(this, bean))
            if (downloadFile.exists()) {
                uri = Uri.fromFile(downloadFile)
            }
        }
        if (uri == null) {
            val videoUrl = bean.videoUrl
            uri = if (!TextUtils.isEmpty(videoUrl)) Uri.parse(videoUrl) else Uri.parse(bean.downloadUrl)
        }
        return uri
    }

    private fun showAutoModeList(show: Boolean) {
        rcvMultiModeList.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun onWallpaperItemClick(adapter: MulticlassAdapter, view: View, position: Int) {
        // Only the placeholder reacts, opening the recommend dialog, which is dismissible by an
        // outside touch.
        if (adapter.data[position].isOccupy) {
            StatReporter.report(
                StringDecoder.decode(""),
                StatReporter.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            DialogBuilder.Builder(this)
                .setDismissOnTouchOutside(true)
                .asCustom(RecommendWallpaperDialog(this))
                .show()
        }
    }

    private fun openWallpaperList(type: MulticlassWallpaperListAct.PostType) {
        // Passes the placeholder's index; for example, 5 items give 4, and an empty list is
        // clamped to 0.
        val last = multiclassAdapter.data.size - 1
        val position = if (last < 0) 0 else last
        val intent = Intent(this, MulticlassWallpaperListAct::class.java)
        intent.putExtra(MulticlassWallpaperListAct.postTypeKey, type.code)
        intent.putExtra(StringDecoder.decode(""), position)
        startActivity(intent)
    }

    private fun execSet() {
        // Checked before the ad flow, so nobody is asked to watch an ad with fewer than two
        // wallpapers.
        if (getSelectedWallpapers().size < 2) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        checkAdAndRun { applyWallpapers() }
    }

    private fun isAdFree(): Boolean {
        // No ad is needed when ads are off or the user is VIP.
        return !AdManager.adEnabled || AppStateManager.isVip()
    }

    /**
     * Horizontal list of auto-change intervals; selectedPosition starts at 0, which is the first
     * mode set in initViews.
     */
    class AutoModeListAdapter :
        BaseQuickAdapter<AutoMode, BaseViewHolder>(R.layout.item_auto_change_mode_for_multi_wallpaper) {
        var selectedPosition = 0

        override fun convert(holder: BaseViewHolder, item: AutoMode) {
            val tvDes = holder.itemView.findViewById<TextView>(R.id.tvDes)
            tvDes.text = item.des
            // Compares with the row's layout position, so the highlight follows the row shown at
            // that position.
            if (holder.layoutPosition == selectedPosition) {
                tvDes.setBackgroundResource(R.drawable.bg_common_button_c24)
                tvDes.setTextColor(Color.parseColor(StringDecoder.decode("")))
            } else {
                tvDes.setBackgroundResource(R.drawable.bg_f6f7f9_c24)
                tvDes.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }

        fun getSelectedMode(): AutoMode {
            // Relies on selectedPosition being within data; an out-of-range index throws.
            return data[selectedPosition]
        }
    }
}
