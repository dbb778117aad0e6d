package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import unnamed.ExecInfo
import unnamed.WidgetConfig

/**
 * A widget as the widget list request returns it: its style [widgetCode], name, pictures, size in cells
 * ([wide] x [height]), VIP state and, for a super widget, the widgets it is made of. [itemType] 0 is a
 * widget, 1 and 2 are ad slots in the list.
 */
@Keep
class WidgetInfoBean(override var itemType: Int = 0) : Serializable, MultiItemEntity, ExecInfo {
    var widgetCode: String? = null
    var widgetName: String? = null
    var label: String? = null
    var categoryCode: String? = null
    var widgetThumbUrl: String? = null
    var widgetBackgroundUrl: String? = null
    var vipStatus: Int? = null
    var wide: Int = 2
    var height: Int = 2
    var isSuperWidget: Boolean = false
    var isDesktopIsland: Boolean = false
    var isAirpods: Boolean = false
    var subWidgets: List<WidgetInfoBean>? = null

    override fun getExecId(): String = widgetCode.orEmpty()

    override fun getExecVipFeatures(): Int = vipStatus ?: WidgetConfig.Status.TWO

    /** The widget as the app stores one the user added. */
    fun toMyAppWidgetPo(): WidgetConfig = WidgetConfig(
        id = widgetCode.orEmpty(),
        name = widgetName.orEmpty(),
        category = categoryCode.orEmpty(),
        vipFeatures = vipStatus ?: WidgetConfig.Status.TWO
    )

    /** The widget as the old widget list shows one. */
    fun toWidgetBean(): WidgetBean = WidgetBean().also {
        it.code = widgetCode
        it.name = widgetName
        it.coverUrl = widgetThumbUrl
        it.previewUrl = widgetThumbUrl
        it.colNum = wide
        it.rowNum = height
    }
}
