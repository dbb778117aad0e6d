/*
 * Receives the operate notification's pending-intent broadcasts and dispatches on an integer type
 * extra to one of four handlers. Each handler logs through Tag and then changes an AppPrefs
 * setting. All of them except the time-switch handler first report a click event through
 * trackEvent. The sound handler also reads the playback state sent with the intent and sets the
 * wallpaper helper, prefs and wallpaper service to the opposite state.
 */
package com.dalritro.pipi.wallpaper.notification.operate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.AppPrefs
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class OperateNotificationBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra yields -1, and any type matching no PendingIntentEnum id is ignored,
        // since the when has no else branch.
        val type: Int = intent.getIntExtra(StringDecoder.decode(""), -1)
        when (type) {
            PendingIntentEnum.Sound.id -> handleSound(context, intent)
            PendingIntentEnum.SwitchPreview.id -> handleSwitchPreview()
            PendingIntentEnum.TimeSwitchPreview.id -> handleTimeSwitchPreview()
            PendingIntentEnum.LayoutBackground.id -> handleLayoutBackground()
        }
    }

    private fun handleLayoutBackground() {
        Tag.log(StringDecoder.decode(""))
        trackEvent(StringDecoder.decode(""))
        AppPrefs.toggleLayoutBackground()
    }

    private fun handleSwitchPreview() {
        Tag.log(StringDecoder.decode(""))
        trackEvent(StringDecoder.decode(""))
        AppPrefs.toggleSwitchPreview()
    }

    private fun handleSound(context: Context, intent: Intent) {
        Tag.log(StringDecoder.decode(""))
        trackEvent(StringDecoder.decode(""))
        // The extra says whether sound was playing, so true mutes (sound off, auto-set on) and
        // false unmutes. A missing extra counts as not playing, so it unmutes.
        val isPlaying = intent.getBooleanExtra(StringDecoder.decode(""), false)
        if (isPlaying) {
            WallPaperModuleHelper.setAutoSet(true)
            AppPrefs.setSoundEnabled(false)
            VideoWallpaperService.muteIfActive(context)
        } else {
            WallPaperModuleHelper.setAutoSet(false)
            AppPrefs.setSoundEnabled(true)
            VideoWallpaperService.playIfActive(context)
        }
    }

    /**
     * Every event shares the same event name and module fields; only elementName differs between
     * callers.
     */
    private fun trackEvent(eventName: String) {
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), fromModule = StringDecoder.decode(""), elementName = eventName))
    }

    private fun handleTimeSwitchPreview() {
        Tag.log(StringDecoder.decode(""))
        AppPrefs.toggleTimeSwitchPreview()
    }
}
