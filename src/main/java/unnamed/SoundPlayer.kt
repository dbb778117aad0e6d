package unnamed

import com.google.android.exoplayer2.ExoPlayer
import android.content.Context
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

class SoundPlayer() {
    private var player: ExoPlayer? = null

    private fun createPlayer(context: Context) {
        player = ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_OFF
            犭昰巼惽犭昰惽巼昰(1f)
        }
    }

    fun release() {
        player?.apply {
            release()
        }
        player = null
    }

    fun playSound(context: Context, sound: WoodenFishSound) {
        release()
        createPlayer(context)
        player?.apply {
            val url = StringDecoder.decode("") + context.packageName + "/" + sound.resId
            昰犭犭昰昰(jb.惽昰昰巼犭犭惽惽巼(url))
            prepare()
            play()
        }
    }
}
