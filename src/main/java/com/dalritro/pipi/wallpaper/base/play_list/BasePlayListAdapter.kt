/*
 * Shares one lazily built ExoPlayer across all rows. convert stores a PlayItem per layout
 * position, and playCurrent attaches the player to the StyledPlayerView found in the row in view,
 * loading media only when that row changes. Hosts forward their lifecycle through onHostStart,
 * onHostStop and onHostDestroy. Destroy releases the player, so the next read of player builds a
 * fresh one.
 */
package com.dalritro.pipi.wallpaper.base.play_list

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import unnamed.PlayItem
import java.io.File

/**
 * A full-page list of videos that plays the row in view with one shared player. Subclasses bind their
 * rows, tell which row is in view and make the [PlayItem] of a row.
 */
abstract class BasePlayListAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {

    private var exoPlayer: ExoPlayer? = null
    /**
     * Keyed by layout position as last bound; emptied when the list is replaced or the host is
     * destroyed.
     */
    private val playItems = HashMap<Int, PlayItem>()
    private var playingPosition = -1
    /**
     * Set while the host is stopped, so that playCurrent attaches the view without starting
     * playback.
     */
    private var hostStopped = false

    /** The shown videos. */
    val dataList: MutableList<T>
        get() = data

    /** The shared player, made on first use. */
    val player: ExoPlayer
        get() = exoPlayer ?: ExoPlayer.Builder(context).build().also {
            it.repeatMode = Player.REPEAT_MODE_ONE
            it.addListener(playerListener)
            exoPlayer = it
        }

    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) onPlayStart() else onPlayStop()
        }

        // A playback error is reported as a stop, so subclasses leave their playing state.
        override fun onPlayerError(error: PlaybackException) {
            onPlayStop()
        }
    }

    abstract fun getCurrentPosition(): Int

    abstract fun createPlayItem(holder: BaseViewHolder, bean: T): PlayItem

    open fun onPlayStart() {}

    open fun onPlayStop() {}

    open fun bindItem(holder: BaseViewHolder, bean: T) {}

    override fun convert(holder: BaseViewHolder, item: T) {
        // Rebinding a position replaces its earlier PlayItem, because the map follows layout
        // positions rather than data items.
        playItems[holder.layoutPosition] = createPlayItem(holder, item)
        bindItem(holder, item)
    }

    fun getPlayItems(): Map<Int, PlayItem> = playItems

    fun setVideoList(list: List<T>) {
        playItems.clear()
        playingPosition = -1
        setList(list)
    }

    /** The bean of the row being played. */
    fun getSelectedBean(): T? = data.getOrNull(playingPosition)

    /** Plays the row in view, moving the player's view there. */
    fun playCurrent() {
        val position = getCurrentPosition()
        // Nothing happens until the row in view has been bound and holds a player view.
        val item = playItems[position] ?: return
        val view = item.holder?.itemView?.let { findPlayerView(it) } ?: return
        // For the same row only the view is reattached. A new row first unhooks the old row's
        // view, then loads fresh media.
        if (position != playingPosition) {
            playItems[playingPosition]?.holder?.itemView?.let { findPlayerView(it) }?.player = null
            playingPosition = position
            val cache = File(item.cachePath)
            // A cached file wins when cachePath is non-empty and the file exists; otherwise the
            // url streams. For example, a cachePath pointing at a deleted file falls back to the
            // url.
            val uri = if (item.cachePath.isNotEmpty() && cache.exists()) Uri.fromFile(cache) else Uri.parse(item.url)
            player.setMediaItem(MediaItem.fromUri(uri))
            player.prepare()
        }
        view.player = player
        if (!hostStopped) {
            player.playWhenReady = true
        }
    }

    fun pausePlayer() {
        exoPlayer?.pause()
    }

    fun resumePlayer() {
        exoPlayer?.play()
    }

    fun onHostStart() {
        hostStopped = false
        // Resumes only when some row has been played since the last list reset or destroy.
        if (playingPosition >= 0) resumePlayer()
    }

    fun onHostStop() {
        hostStopped = true
        pausePlayer()
    }

    fun onHostDestroy() {
        exoPlayer?.removeListener(playerListener)
        exoPlayer?.release()
        exoPlayer = null
        playItems.clear()
        playingPosition = -1
    }

    private fun findPlayerView(view: View): StyledPlayerView? {
        if (view is StyledPlayerView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findPlayerView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
