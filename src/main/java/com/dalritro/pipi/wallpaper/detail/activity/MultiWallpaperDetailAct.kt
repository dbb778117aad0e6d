/*
 * Plays one wallpaper's video on a loop and lets the user add that wallpaper. initPresenter reads
 * the bean from intent JSON along with the post type, and initViews binds the lazily built
 * ExoPlayer to the player view and starts playback only when a bean was parsed. onStart and the
 * two header buttons send tracking events. The add button posts a one-item WallPaperList on
 * EventBus, shows progress for one second, then toasts and closes. onDestroy releases the player.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.AppStateManager
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WallPaperList

class MultiWallpaperDetailAct : BaseActivity() {

    /**
     * Stays null when the extra is missing or fails to parse, which turns off both playback and
     * the add action.
     */
    var wallPaperBean: WallPaperBean? = null
    /**
     * Holds a MulticlassWallpaperListAct.PostType code that getPostTypeFrom maps back for
     * tracking; the intent fallback of 1 applies when the extra is absent.
     */
    var postType = MulticlassWallpaperListAct.PostType.COL.code

    override fun getLayoutId(): Int {
        return R.layout.activity_multi_wallpaper_detail
    }

    override fun initPresenter() {
        super.initPresenter()
        // A parse exception is only logged, so the screen still opens; if the bean line throws,
        // postType keeps its default.
        try {
            wallPaperBean = GsonUtils.fromJson(intent.getStringExtra(extraKey), WallPaperBean::class.java)
            postType = intent.getIntExtra(MulticlassWallpaperListAct.postTypeKey, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViews() {
        super.initViews()
        val bean = wallPaperBean
        if (bean != null) {
            val playerView = findViewById<StyledPlayerView>(R.id.playerView)
            playerView?.useController = false //禁用控制器
            playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM //重设播放器尺寸
            playerView?.player = player //绑定播放器
            playVideo(bean) //播放视频
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background, so this event can be sent
        // several times for one screen.
        SensorsEventTracker.track2(
            id = StringDecoder.decode(""),
            jsonObj = SensorsEventTracker.buildEventJson(
                eventId = StringDecoder.decode(""),
                eventName = StringDecoder.decode(""),
                elementName = StringDecoder.decode(""),
                uuid = (wallPaperBean?.id ?: "").toString(),
                operation = MulticlassWallpaperListAct.getPostTypeFrom(postType)
            )
        )
    }

    override fun initBackTitle() {
        super.initBackTitle()
        val act = this
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            SensorsEventTracker.track2(
                id = StringDecoder.decode(""),
                jsonObj = SensorsEventTracker.buildEventJson(
                    eventId = StringDecoder.decode(""),
                    eventName = StringDecoder.decode(""),
                    elementId = StringDecoder.decode(""),
                    elementName = StringDecoder.decode("")
                )
            )
            act.finish()
        }
        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            SensorsEventTracker.track2(
                id = StringDecoder.decode(""),
                jsonObj = SensorsEventTracker.buildEventJson(
                    eventId = StringDecoder.decode(""),
                    eventName = StringDecoder.decode(""),
                    elementId = StringDecoder.decode(""),
                    elementName = StringDecoder.decode(""),
                    uuid = (act.wallPaperBean?.id ?: "").toString(),
                    operation = MulticlassWallpaperListAct.getPostTypeFrom(act.postType)
                )
            )
            val bean = act.wallPaperBean
            if (bean != null) {
                // When checkCanAdd(1) is false the click ends here, after the tracking event was
                // already sent: nothing is posted and the screen stays open.
                if (!MulticlassWallpaperAct.checkCanAdd(1)) return@setOnClickListener
                EventBus.getDefault().post(WallPaperList(arrayListOf<WallPaperBean>().apply {
                    add(bean)
                }))
                AppStateManager.showProgressBar(StringDecoder.decode(""), activity = act)
                // The delayed block runs on the main thread and holds this activity until it hides
                // the progress bar, toasts and finishes.
                Handler(Looper.getMainLooper()).postDelayed({
                    AppStateManager.hideProgressBar(act)
                    ToastUtils.showShort(StringDecoder.decode(""))
                    act.finish()
                }, 1000)
            }
        }
    }

    /**
     * Built on first access through player; REPEAT_MODE_ONE restarts the single media item when it
     * ends.
     */
    private val exoPlayer by lazy {
        ExoPlayer.Builder(this).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE //播放器循环模式
            setVolume(1f)   //播放器音量设置
        }
    }

    private fun playVideo(pb: WallPaperBean) {
        // With no videoUrl nothing is loaded, and the view stays bound to an idle player.
        pb.videoUrl?.let { url ->
            val mediaItem = MediaItem.fromUri(url)
            player.setMediaItem(mediaItem)
            //播放器准备
            player.prepare()
            //开始播放
            player.play()
        }
    }

    val player get() = exoPlayer

    override fun onDestroy() {
        super.onDestroy()
        // Reading player forces the lazy build, so a player is created here even if no video was
        // ever shown.
        player.release()
    }

    companion object {
        /**
         * Name of the intent extra whose JSON string initPresenter parses into wallPaperBean.
         */
        var extraKey: String = StringDecoder.decode("")
    }
}
