/*
 * On each broadcast it receives, logs and advances the ShortcutsManager queue by one entry, and
 * shows a toast when nothing was pinned, without posting a ShortcutEvent.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringDecoder

class ShortcutsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.log(StringDecoder.decode(""))
        if (!ShortcutsManager.processNext()) {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }
}
