package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer

/**
 * VIP视频播放器
 *
 * 特点：
 * 1. 循环播放
 * 2. 静音播放
 */
fun VipProductViewVideoPlayer(context: Context): () -> ExoPlayer = {

    val wrapper = ExoPlayer.Builder(context).build()

    // 设置循环播放
    wrapper.setRepeatMode(1)

    wrapper.addListener(object : Player.Listener {})

    // 静音播放
    wrapper.setVolume(0f) // 0 = 静音，1F = 正常音量

    wrapper
}
