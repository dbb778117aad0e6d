package unnamed

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

/** Plays one audio file at a time (a new [play] stops the one before) and frees the player when it ends. */
class AudioPlayer {

    private var player: ExoPlayer? = null

    fun play(context: Context, path: String, listener: Player.Listener? = null) {
        release()
        val exoPlayer = ExoPlayer.Builder(context.applicationContext).build()
        player = exoPlayer
        listener?.let { exoPlayer.addListener(it) }
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED && player === exoPlayer) release()
            }
        })
        exoPlayer.setMediaItem(MediaItem.fromUri(path))
        exoPlayer.prepare()
        exoPlayer.play()
    }

    fun release() {
        player?.release()
        player = null
    }
}
