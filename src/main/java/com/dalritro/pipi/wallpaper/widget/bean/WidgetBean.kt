package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A home-screen widget of the old kind (clock, date, icon ...): the system's [appWidgetId], its style
 * [code], its size in cells and what it shows.
 */
@Keep
class WidgetBean(var appWidgetId: Int = 0) : Serializable {
    var code: String? = null
    var name: String? = null
    var coverUrl: String? = null
    var previewUrl: String? = null
    var rowNum: Int = 2
    var colNum: Int = 2
    var textColor: String? = null
    var customBean: String? = null

}
