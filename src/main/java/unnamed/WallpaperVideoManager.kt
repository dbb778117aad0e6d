/*
 * Drives one shared ExoPlayer for a RecyclerView of wallpaper detail items and attaches it to the
 * bound item that is first completely visible. Callers store bound view holders in holders, keyed
 * by adapter position, and then call requestHolder. That waits on the handler until the position
 * is present and runs pauseAndRefresh, which resets neighbouring items, picks a local file or a
 * remote URL, and hands it to playVideo. The listener created once in initPlayer hides the
 * placeholder views when playback is ready, records when a new wallpaper started, and starts
 * playing. release tears the player down and reports elapsed play time through reportPlayDuration.
 */
package unnamed

import com.google.android.exoplayer2.ExoPlayer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.lang.ref.WeakReference

/**
 * video 播放器管理类
 */

class WallpaperVideoManager {

    /**
     * Built lazily by initPlayer and shared by every item. It is null before the first play and
     * again after release, so each use goes through a safe call.
     */
    var player: ExoPlayer? = null

    /**
     * Held weakly so the manager does not keep a recycled item's view alive. playVideo reads it to
     * detach the player from the previous view before attaching it to the new one.
     */
    private var playerViewRef: WeakReference<StyledPlayerView>? = null




    /**
     * Supplies the RecyclerView, its layout manager, the activity for ads and wallpaperType. While
     * it is null, pauseAndRefresh stops after pausing, and the READY callback skips straight to
     * play.
     */
    var adapter: BaseDetailAdapter? = null


    /**
     * Lookups for positions p-1, p and p+1 trust these entries as they stand, so they must be
     * updated as items are bound.
     */
    var holders = HashMap<Int, WallPaperViewHolderData>()

    /**
     * Must be set before anything plays, because pauseAndRefresh and initPlayer return early while
     * it is null.
     */
    var context: Context? = null

        set(value) {
            field = value
        }

    /**
     * Set in the READY callback when a wallpaper with a different id starts playing. Cleared by
     * reportPlayDuration or clearCurrentWallpaper.
     */
    private var currentWallpaper: WallPaperBean? = null


    /**
     * Only read by reportPlayDuration, which sends an empty string in its place when it is null.
     */
    var url: String? = ""


    // Retries every 10 ms until the holder for the requested position has been bound
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler(Looper.myLooper()!!) {
        // The handler is bound to the looper of the thread that constructs the manager, so
        // construction must happen on a looper thread, and retries run there.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Message code 65537 carries the wanted position in arg1. requestHolder posts the
                // same code, so both paths feed one polling loop.
                65537 -> {
                    val scrollToPosition = msg.arg1
                    if (holders.containsKey(scrollToPosition)) {
                        pauseAndRefresh()
                    } else {
                        // Re-posting has no limit. If the position never appears in holders,
                        // polling continues until release removes all pending messages.
                        val msgTemp = obtainMessage(65537, scrollToPosition, 0)
                        sendMessageDelayed(msgTemp, 10)
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the adapter's wallpaperType is 0, and a null adapter counts as 0.
     * scrollToPosition only decides when to refresh, while pauseAndRefresh itself plays the first
     * completely visible position. For example, requestHolder(3) refreshes at once if key 3
     * exists, and otherwise rechecks every 10 ms.
     */
    fun requestHolder(scrollToPosition:Int=0) {
        val adapterTemp = adapter
        if ((adapterTemp?.wallpaperType ?: 0) != 0)
            return
        if (holders.containsKey(scrollToPosition)) {
            pauseAndRefresh()
        } else {
            val msg = handler.obtainMessage(65537, scrollToPosition, 0)
            handler.sendMessageDelayed(msg, 10)
        }
    }

    /**
     * Acts only on the current player. The setting is not carried over to a player that initPlayer
     * builds after release.
     */
    fun mute() {
        player?.setVolume(0f)
    }

    fun unmute() {
        player?.setVolume(1f)
    }

    /**
     * Pauses first so the old video stops while the source is swapped. It then plays whatever item
     * is first completely visible, not a position passed in.
     */
    fun pauseAndRefresh() {
        context ?: return
        player?.pause()

        val adapterTemp = adapter ?: return
        // The cast below also requires the layout manager to be a LinearLayoutManager.
        val layoutManager = adapterTemp.recyclerView.layoutManager ?: throw NullPointerException(
            StringDecoder.decode(
                ""
            )
        )
        val linearLayoutManager = layoutManager as LinearLayoutManager
        // This call returns -1 when no item is fully visible. Neighbours -2 and 0 are then reset,
        // and the method normally returns at the holders check because -1 is not a bound position.
        val showPos = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
        // The items on either side get their still image back and their ad container emptied, so
        // they show no leftover ad.
        val beforeHolder = showPos - 1
        if (holders.containsKey(beforeHolder)) {
            val holderData = holders[beforeHolder]
            val holderTemp = holderData?.holder
            holderTemp?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.VISIBLE
            holderTemp?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility = View.GONE
            holderTemp?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.removeAllViews()
        }

        val nextHolder = showPos + 1
        if (holders.containsKey(nextHolder)) {
            val holderData = holders[nextHolder]
            val holderTemp = holderData?.holder
            holderTemp?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.VISIBLE
            holderTemp?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility = View.GONE
            holderTemp?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.removeAllViews()
        }

        val tag = Tag
        tag.log(StringDecoder.decode(""))

        if (!holders.containsKey(showPos)) return
        val data = holders[showPos] ?: return
        val holder = data.holder ?: return
        val wallPaper = data.wallPaperBean ?: return
        val context = context!!
        // The set-wallpaper button pulses only when the slot check for 227 passes.
        if (AppStateManager.isSlotMatch(227)) {
            holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).startPulse()
        }
        holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).visibility = View.GONE
        holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).removeAllViews()
        // When a file already exists at this path, it is played from disk. Otherwise the video
        // streams from the network while a download is started.
        val videoFilePath = WallPaperModuleHelper.getVideoFilePath(context, wallPaper)
        val uri: Uri
        val file = File(videoFilePath)
        if (file.exists()) {
            tag.log("${StringDecoder.decode("")}${wallPaper.designer}")
            uri = Uri.fromFile(file)
        } else {
            tag.log("${StringDecoder.decode("")}${wallPaper.designer}")
            if (holders.containsKey(showPos)) {
                holder.itemView.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.VISIBLE
                // The still image and progress view stay visible until the READY callback hides
                // them.
                loadDetailAd(
                    adapterTemp.activity,
                    holder
                )
            }
            DownloadHelper.download(wallPaper)
            // videoUrl is preferred. downloadUrl is used when videoUrl is null or empty, since
            // TextUtils.isEmpty treats null as empty.
            if (!TextUtils.isEmpty(wallPaper.videoUrl)) {
                uri = Uri.parse(wallPaper.videoUrl)
            } else {
                uri = Uri.parse(wallPaper.downloadUrl)
            }
        }
        playVideo(uri, holder)
    }


    fun peekCurrentWallpaper(): WallPaperBean? = currentWallpaper

    fun clearCurrentWallpaper() {
        currentWallpaper = null
    }


    /**
     * Exceptions are caught here, so a failure leaves no item showing a new video, and the pause
     * from pauseAndRefresh stays in effect.
     */
    private fun playVideo(wallpaperUrl: Uri, holder: BaseViewHolder) {
        try {
            initPlayer()

            // The player is prepared before the new media item is set. Replacing the item
            // afterwards makes it load the new source, and the READY callback then starts
            // playback.
            player?.prepare()

            val styledPlayerView = holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)

            // The previous view is detached first so that only one view renders the shared player.
            playerViewRef?.get()?.setPlayer(null)

            playerViewRef = WeakReference(styledPlayerView)

            styledPlayerView.setPlayer(player)


            val uriHelper = MediaItem.fromUri(wallpaperUrl)
            player?.setMediaItem(uriHelper)
        } catch (e: Exception) {

        }
    }


    /**
     * Returns unless the slot check for 212 passes. The ad layout travels as the controller's
     * extra and is read back in onAdLoaded.
     */
    private fun loadDetailAd(activity: Activity, holder: BaseViewHolder) {
        if (!AppStateManager.isSlotMatch(212)) {
            return
        }
        val adLayout = holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
        val adController = AdController.Builder(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            AdType.FLOW
        )
            .withExtra(adLayout)
            .withListener(object : AdCallback2() {
                override fun onAdLoaded(adController: AdController) {
                    val tag = adController.extra
                    // Only a ViewGroup extra is used. It is emptied first, so repeated loads do
                    // not stack ad views.
                    if (tag is ViewGroup) {
                        tag.removeAllViews()
                        val root = FrameLayout(activity)
                        root.background = activity.resources?.getDrawable(R.drawable.bg_white_c16)
                        // Sizes are in dp converted to pixels: a 296×286 dp white box with 16 dp
                        // padding on the left, top and right, and none at the bottom.
                        root.setPadding(ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f), 0)
                        tag.addView(
                            root,
                            FrameLayout.LayoutParams(
                                ConvertUtils.dp2px(296f),
                                ConvertUtils.dp2px(286f)
                            )
                        )
                        val adContainer = AdContainer()
                        adContainer.setContainerView(root)
                        adController.show(activity, adContainer)
                    }
                }
            })
            .build()
        adController.load(activity)
    }

    /**
     * Returns at once if a player exists, so the listener is registered only once for each player
     * instance.
     */
    private fun initPlayer() {
        context ?: return
        if (player != null) return
        player = ExoPlayer.Builder(context!!).build()
        // REPEAT_MODE_ONE loops the single media item, so one wallpaper video keeps replaying.
        player?.setRepeatMode(Player.REPEAT_MODE_ONE)
        player?.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(StringDecoder.decode(""))
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.log("${StringDecoder.decode("")}${error.getErrorCodeName()}")
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                Tag.log("${StringDecoder.decode("")}${videoSize.width}${StringDecoder.decode("")}${videoSize.height}")
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_BUFFERING -> {
                        Tag.log(StringDecoder.decode(""))
                    }
                    Player.STATE_READY -> {
                        Tag.log(StringDecoder.decode(""))
                        try {

                            val adapterTemp = adapter
                            adapterTemp?.let {
                                val layoutManager =
                                    it.recyclerView.layoutManager ?: throw NullPointerException(
                                        StringDecoder.decode(
                                            ""
                                        )
                                    )
                                val linearLayoutManager = layoutManager as LinearLayoutManager
                                // The visible position is recomputed because the list may have
                                // scrolled since playVideo was called.
                                val showPos = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                                // Without a bound holder the player is left as it is
                                if (!holders.containsKey(showPos)) return
                                val holderData = holders[showPos]
                                val holderTemp = holderData?.holder
                                holderTemp?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
                                holderTemp?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.GONE
                                val wallpaper = holderData?.wallPaperBean
                                if (wallpaper != null) {
                                    val compareValue = peekCurrentWallpaper()
                                    val id1 = compareValue?.id
                                    val id2 = wallpaper.id
                                    // The start time resets only when the id changes. For example,
                                    // a rebuffer of the same wallpaper reaches READY again but
                                    // keeps the original startPlayTime, so the reported duration
                                    // spans the whole viewing.
                                    if (id1 != id2) {
                                        val currentTimeMillis = System.currentTimeMillis()
                                        wallpaper.startPlayTime = currentTimeMillis
                                        currentWallpaper = wallpaper
                                        Tag.log(
                                            "${StringDecoder.decode("")}${peekCurrentWallpaper()?.id}${StringDecoder.decode("")}$currentTimeMillis",
                                            StringDecoder.decode("")
                                        )
                                    }
                                    // This is sent on every READY for the visible wallpaper,
                                    // including repeated READY states for the same id.
                                    WallpaperNotifier.send(
                                        channel = StringDecoder.decode(
                                            ""
                                        ),
                                        notification = WallpaperNotifier.buildParams(
                                            title = StringDecoder.decode(""),
                                            content = StringDecoder.decode(""),
                                            pictureUrl = StringDecoder.decode(""),
                                            wallpaperData = wallpaper.id.toString()
                                        )
                                    )
                                }
                            }
                        } catch (e: Exception) {
                        }
                        // Also runs after an exception in the try block, so playback still starts
                        // even if the view updates failed.
                        if (player?.isPlaying != true) {
                            player?.play()
                        }
                    }
                    Player.STATE_ENDED -> {
                        Tag.log(StringDecoder.decode(""))
                    }
                    Player.STATE_IDLE -> {
                        Tag.log(StringDecoder.decode(""))
                    }
                }
            }
        })
        // This prepares a player with no media yet, and playVideo prepares it again before setting
        // the item.
        player?.prepare()
    }

    fun play() {
        player?.play()
    }

    fun pause() {
        player?.pause()
    }

    /**
     * Pending retries are removed first, so no delayed message can call pauseAndRefresh on a
     * released player. Setting player to null lets initPlayer build a new one later.
     */
    fun release() {
        try {
            Tag.log(StringDecoder.decode(""))
            handler.removeCallbacksAndMessages(null)
            player?.release()
            player = null
            playerViewRef = null
            reportPlayDuration()
        } catch (e: Exception) {

        }

    }

    /**
     * Elapsed time is the current clock minus startPlayTime. For example, a start of 1000 and a
     * current time of 4500 report 3500 ms. currentWallpaper is cleared afterwards whether or not a
     * report was sent.
     */
    fun reportPlayDuration() {
        val wallPaper = peekCurrentWallpaper() ?: return
        val currentTimeMillis = System.currentTimeMillis()
        val wallpaperStartPlayTime = wallPaper.startPlayTime
        // Skips the report when startPlayTime was never set, or when the clock has not moved past
        // it.
        if (wallpaperStartPlayTime != 0L && currentTimeMillis > wallpaperStartPlayTime) {
            val playDuration = currentTimeMillis - wallpaperStartPlayTime
            Tag.log(
                "${StringDecoder.decode("")}${peekCurrentWallpaper()?.id}${StringDecoder.decode("")}$playDuration",
                StringDecoder.decode("")
            )
            WallpaperNotifier.send(
                channel = StringDecoder.decode(""),
                notification = WallpaperNotifier.buildParams(
                    title = StringDecoder.decode(""),
                    content = StringDecoder.decode(""),
                    clickRemark = StringDecoder.decode(""),
                    pictureUrl = StringDecoder.decode(""),
                    playDuration = playDuration.toString(),
                    wallpaperData = peekCurrentWallpaper()?.id.toString(),
                    showClose = AppStateManager.getAppState(),
                    customCover = url ?: ""
                )
            )
        }
        currentWallpaper = null
    }


}
