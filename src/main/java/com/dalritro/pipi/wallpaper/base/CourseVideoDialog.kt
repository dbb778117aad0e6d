/*
 * Shows a full-screen popup that plays the course video at type.url on repeat, with on-screen
 * controls and a close button. The player is built the first time onCreate reads it to attach it
 * to playerView, and onDismiss releases it.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.dialog_course_video.view.*
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

class CourseVideoDialog(var mContext: Context, var type: CourseType) : BaseFullScreenPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_course_video
    }

    /**
     * The player is built only on first read. prepare() starts loading the media, and
     * playWhenReady makes playback begin once enough is buffered.
     */
    private val playerLazy = lazy {
        ExoPlayer.Builder(mContext).build().apply {
            // Repeat the single course video
            setRepeatMode(1)
            setPlayWhenReady(true)
            setMediaItem(MediaItem.fromUri(type.url))
            setVolume(1.0f)
            prepare()
        }
    }

    private val videoPlayer: ExoPlayer by playerLazy

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        videoPlayer.pause()
        // After release this player instance must not be used again.
        videoPlayer.release()
    }

    override fun onCreate() {
        super.onCreate()
        imgClose.setOnClickListener(::onCloseClicked)
        playerView.run {
            useController = true
            // Fit the video inside the view
            resizeMode = 0
            player = videoPlayer
        }
    }
}
