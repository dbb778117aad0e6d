/*
 * Plays one sound at a time. Each playSound releases the previous player and builds a new
 * ExoPlayer with repeat off and full volume. It then plays a URI built from a prefix, the package
 * name and the sound's resource id. Callers must call release when done so that no player is left
 * open.
 */
package unnamed

import com.google.android.exoplayer2.ExoPlayer
import android.content.Context
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

class SoundPlayer() {
    private var player: ExoPlayer? = null

    private fun createPlayer(context: Context) {
        player = ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_OFF
            setVolume(1f)
        }
    }

    fun release() {
        player?.apply {
            release()
        }
        // Clearing the field makes a second release do nothing.
        player = null
    }

    fun playSound(context: Context, sound: WoodenFishSound) {
        release()
        createPlayer(context)
        player?.apply {
            val url = StringDecoder.decode("") + context.packageName + "/" + sound.resId
            addMediaItem(MediaItem.fromUri(url))
            prepare()
            play()
        }
    }
}
