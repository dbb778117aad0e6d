package com.dalritro.pipi.wallpaper.widget_new.utils

import com.blankj.utilcode.util.Utils

/** The id of the app resource of [type] named [name]. */
internal fun resIdOf(name: String, type: String): Int {
    val app = Utils.getApp()
    return app.resources.getIdentifier(name, type, app.packageName)
}
