/*
 * Writes Log.i messages under one of several decoded tags, but only when AppContextHolder reports
 * test mode, and can also show the message as a short toast. Every convenience method and each
 * Channel funnels into logTagged, which holds the single test-mode check. The e method keeps the
 * same check but writes Log.e and never toasts.
 */
package com.dalritro.pipi.wallpaper.base.constants

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import unnamed.AppContextHolder
import unnamed.StringDecoder

object Tag {
    private val tagLog = StringDecoder.decode("")
    private val tagDefault = StringDecoder.decode("")
    private val tagShort = StringDecoder.decode("")
    private val tagSpare = StringDecoder.decode("")

    fun logShort(msg: String, showToast: Boolean = false) {
        logTagged(msg, tagShort, showToast)
    }

    fun trackEvent(msg: String, showToast: Boolean = false) {
        logTagged(msg, tagSpare, showToast)
    }

    fun trackClick(msg: String, showToast: Boolean = false) {
        // trackClick and trackEvent share tagSpare, so their output cannot be told apart by tag.
        logTagged(msg, tagSpare, showToast)
    }

    fun v(msg: String, showToast: Boolean = false) {
        logTagged(msg, tagLog, showToast)
    }

    fun log(msg: String, tag: String = tagDefault, showToast: Boolean = false) {
        logTagged(msg, tag, showToast)
    }

    fun logInfo(msg: String) {
        logTagged(msg, tagDefault)
    }

    fun logDebug(msg: String) {
        logTagged(msg, tagLog)
    }

    /**
     * The tag defaults to tagLog here, while log and e default to tagDefault.
     */
    fun logTagged(msg: String, tag: String = tagLog, showToast: Boolean = false) {
        // Outside test mode nothing is written, and no toast appears even when showToast is true.
        if (AppContextHolder.isTestMode()) {
            Log.i(tag, msg)
            if (showToast) {
                ToastUtils.showShort(msg)
            }
        }
    }

    /** 错误日志，仅测试模式输出 */
    fun e(msg: String, tag: String = tagDefault) {
        if (AppContextHolder.isTestMode()) {
            Log.e(tag, msg)
        }
    }

    /** 按模块分组的日志通道 */
    class Channel(private val defaultTag: String) {
        fun log(msg: String, tag: String = defaultTag, showToast: Boolean = false) {
            logTagged(msg, tag, showToast)
        }
    }

    /**
     * The channels are built after the tag fields because Kotlin runs property initializers in
     * declaration order, so each channel gets an already-decoded tag.
     */
    val COMMON = Channel(tagDefault)
    val ACCESSIBILITY = Channel(tagSpare)
    val TAG = Channel(tagLog)

    fun log(channel: Channel, msg: String) {
        channel.log(msg)
    }
}
