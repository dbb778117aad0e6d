package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.media.MediaPlayer

/**
 * Plays the spoken hint of a permission guide (how to switch on the floating window or the
 * accessibility service), one at a time.
 */
object VoiceHintHelper {

    /** The permission a hint is about, with the raw sound that speaks it. */
    enum class SceneType(val rawName: String) {
        FLOAT("voice_hint_float"),
        ACCESSIBILITY("voice_hint_accessibility")
    }

    private var player: MediaPlayer? = null

    @JvmStatic
    fun playHint(context: Context, scene: SceneType) {
        player?.release()
        player = null
        val resId = context.resources.getIdentifier(scene.rawName, "raw", context.packageName)
        if (resId == 0) return
        player = MediaPlayer.create(context.applicationContext, resId)?.apply {
            setOnCompletionListener {
                it.release()
                if (player === it) player = null
            }
            start()
        }
    }

    @JvmStatic
    fun playVoiceHint(context: Context, scene: SceneType) = playHint(context, scene)

    @JvmStatic
    fun showVoiceHint(context: Context, scene: SceneType) = playHint(context, scene)
}
