/*
 * Receives a broadcast, reads an integer topic id from the intent and compares it with four
 * OperationType ids, logging and asking OperationManager to request the matching operation.
 */
package com.dalritro.pipi.wallpaper.timing.operation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.OperationManager
import unnamed.StringDecoder

class NotificationWidgetsBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra gives -1, and any id matching no branch is ignored with no log or
        // request.
        val topicId = intent.getIntExtra(StringDecoder.decode(""), -1)
        if (topicId == OperationType.brandNewWallpapers.id) {
            Tag.log(StringDecoder.decode(""))
            OperationManager.requestBrandNewWallpapers()
        } else if (topicId == OperationType.dailyRecommendation.id) {
            Tag.log(StringDecoder.decode(""))
            OperationManager.requestDailyRecommendation()
        } else if (topicId == OperationType.timeWidgets.id) {
            Tag.log(StringDecoder.decode(""))
            OperationManager.requestTimeWidgets()
        } else if (topicId == OperationType.iconTimeWidgets.id) {
            Tag.log(StringDecoder.decode(""))
            OperationManager.requestIconTimeWidgets()
        }
    }

}
