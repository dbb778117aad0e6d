package com.dalritro.pipi.wallpaper.theme.v

import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.video.VideoSize

/**
 * The header of a detail page, built in three steps run by [execute] (from the subclass's init, once its
 * own fields are set): its views, its data, then its listeners. The page hands on its list's scrolling
 * and its player's video size; [onRelease] frees it.
 */
abstract class BaseHeaderView {

    fun execute() {
        initView()
        initData()
        initListener()
    }

    protected abstract fun initView()

    protected abstract fun initData()

    protected abstract fun initListener()

    abstract fun onRelease()

    open fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

    open fun onVideoSizeChanged(videoSize: VideoSize) {}
}
