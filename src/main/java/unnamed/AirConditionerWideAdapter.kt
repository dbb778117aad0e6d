package unnamed

import com.dalritro.pipi.wallpaper.R

/**
 * The wide (4x2) air conditioner widget on the home screen: the compact one drawn into the wide layout.
 */
class AirConditionerWideAdapter(widgetId: Int, info: WidgetConfig) : AirConditionerCompactAdapter(widgetId, info) {

    override val remoteLayout: Int = R.layout.layout_widget_custom_remote_temple_42
}
