/*
 * Takes a String result and ignores it, serving as a no-op ResultCallback.
 */
package com.dalritro.pipi.wallpaper.detail.view

import unnamed.ResultCallback

/**
 * 结果回调，不做处理
 */
class BaseDetailAdapterResultCallback : ResultCallback<String> {
    override fun onResult(result: String) {
    }
}
