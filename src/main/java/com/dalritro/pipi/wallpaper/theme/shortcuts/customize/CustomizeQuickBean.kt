/*
 * Holds one shortcut entry: the original app's icon, name and package, the replacement icon and
 * name chosen for it, a selection flag, and a group label with a flag for the first entry of its
 * group.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringDecoder

@Keep
class CustomizeQuickBean: Serializable {
    var appIcon: Drawable? = null
    var appName: String? = StringDecoder.decode("")
    /**
     * The icon adapter treats an empty or null package as a row with no app assigned yet.
     */
    var appPackName: String? = null
    var themeAppIcon: Bitmap? = null
    var themeAppName: String = StringDecoder.decode("")
    var beenSelected = false

    var firstPingYin = false //判断是不是首个字母
    var pingYin: String? = null
}
