/*
 * Previews a video and applies it as a video wallpaper. initEvents sets up the lazily built
 * ExoPlayer to loop the parameter's media and binds it to the player view once it is ready. The
 * player plays in onStart, pauses in onStop and is released in onDestroy. performMake asks the
 * helper to set the wallpaper under request code 500, and onActivityResult checks that code.
 * onMakeFinished copies the source file to the name from buildFileName before deferring to the
 * base class, and calls onLoadError if the copy fails.
 */
package com.dalritro.pipi.wallpaper.make.video

import android.content.Intent
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import java.io.File
import unnamed.AndroidApi
import unnamed.DialogBuilder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import unnamed.StringDecoder

/**
 * 制作视频壁纸
 */
open class MakeVideoActivity : MakeBaseActivity() {

    /** 制作模式 */
    override fun getMakeMode(): Int = 0

    /** 制作类型 */
    override fun getMakeType(): String = StringDecoder.decode("")

    /** 最大文件大小 */
    override fun getMaxSize(): Long = 50L * 1024 * 1024

    override fun getFilePrefix(): String = StringDecoder.decode("")

    /**
     * Subclasses can set this to false so the player is never attached to the view; playback still
     * starts on READY.
     */
    open var usePlayerView = true

    //exoPlayer
    val exoPlayer: ExoPlayer by lazy {
       // Built on first access, which is the setup in initEvents.
       ExoPlayer.Builder(this).build()
    }

    override fun getPageName(): String = StringDecoder.decode("")

    override fun getEventName(): String = StringDecoder.decode("")

    override fun getSaveDir() :String=StringDecoder.decode("")

    override fun getLayoutId(): Int = R.layout.activity_make_video

    override fun initEvents() {
        //播放器
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE)
        exoPlayer.addListener(object : Player.Listener {

            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                // Runs on every change into STATE_READY, so the view settings and binding are
                // reapplied each time.
                if (state == Player.STATE_READY) {
                    if (usePlayerView) {
                        getPlayerView().setUseController(false)
                        getPlayerView().setResizeMode(4)
                        getPlayerView().player = exoPlayer
                    }
                    exoPlayer.play()

                }
            }


            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                val errorMessage = StringDecoder.decode("")

                Toast.makeText(applicationContext,  errorMessage, Toast.LENGTH_SHORT).show()

            }


        })


        val input = getParameters()
        // Throws if the parameters or their path are null, before prepare is reached.
        val videoUri = MediaItem.fromUri(input?.path!!)
        exoPlayer.setMediaItem(videoUri)
        exoPlayer.setVideoScalingMode(2)
        // Playback itself is started by the listener above once the state becomes READY.
        exoPlayer.prepare()

    }

    override fun onStart() {
        super.onStart()
        // play is also called in the READY callback, so calling it here before the media is ready
        // is harmless.
        exoPlayer.play()
    }

    override fun onStop() {
        super.onStop()
        exoPlayer.pause()
    }


    /**
     * 开始制作
     */
    override fun performMake() {
        val helper = WallPaperModuleHelper
        // When a video wallpaper is already active, the success dialog is shown here;
        // setUserMakeWallpaper below runs in either case.
        if (helper.isVideoWallpaperActive(this)) {
            DialogBuilder.Builder(this)
                .dismissOnTouchOutside(false)
                .asCustom(
                    MakeWallpaperSetUpDialog(
                        this,
                        SetUpDialogType.success,
                        null,
                        getMakeType()
                    )
                )
                .show()
        }

        // The request code 500 must match the check in onActivityResult, or the follow-up dialog
        // is never shown.
        helper.setUserMakeWallpaper(
            this,
            buildFileName(),
            500
        )
    }

    open fun getPlayerView(): StyledPlayerView
 {
        val view = findViewById<StyledPlayerView>(R.id.makeVideoPlayer)
        return view
    }


    override fun onMakeFinished() {
        val makePath = "${getExternalFilesDir(StringDecoder.decode(""))?.absolutePath}${File.separator}${buildFileName()}"
        val input = getParameters()
        // Copies into the app's external files directory under the same name that performMake
        // passed to the helper.
        val result = AndroidApi.copyFile(input?.path, makePath)
        if (result) {
            Tag.log(StringDecoder.decode("") + makePath)
            super.onMakeFinished()
        } else {
            onLoadError()
        }
    }

    fun buildFileName(): String {
        // The name is built only from the parameters' id, fixed decoded parts and the extension
        // for the mime type. The same parameters always give the same name, so performMake and
        // onMakeFinished refer to one file.
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getParameters()?.mimeType)
        return StringBuffer(getParameters()?.id)
            .append(StringDecoder.decode(""))
            .append(StringDecoder.decode(""))
            .append(StringDecoder.decode(""))
            .append(extension)
            .toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is stopped and then released, and it cannot be used again after this.
        exoPlayer.stop()
        exoPlayer.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 500 is the one passed to setUserMakeWallpaper in performMake.
        if (requestCode == 500) {
            if (WallPaperModuleHelper.isVideoWallpaperActive(this)) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""))
                DialogBuilder.Builder(this)
                    .dismissOnTouchOutside(false)
                    .asCustom(
                        MakeWallpaperSetUpDialog(
                            this,
                            SetUpDialogType.success,
                            null,
                            getMakeType()
                        )
                    )
                    .show()
            }
        }
    }

}
