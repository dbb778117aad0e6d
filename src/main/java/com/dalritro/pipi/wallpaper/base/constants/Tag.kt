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

    fun log(msg: String, tag: String = tagDefault, showToast: Boolean = false) {
        logTagged(msg, tag, showToast)
    }

    fun logInfo(msg: String) {
        logTagged(msg, tagDefault)
    }

    fun logDebug(msg: String) {
        logTagged(msg, tagLog)
    }

    fun logTagged(msg: String, tag: String = tagLog, showToast: Boolean = false) {
        if (AppContextHolder.isTestMode()) {
            Log.i(tag, msg)
            if (showToast) {
                ToastUtils.showShort(msg)
            }
        }
    }
}
