package unnamed;

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean;
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum;

/** One AirPods widget style offered for picking: the widget from the backend and its style. */
public class AirpodsStyleItem {

    private final WidgetBean widgetInfo;
    private final AirpodsStyleEnum style;

    public AirpodsStyleItem(WidgetBean widgetInfo, AirpodsStyleEnum style) {
        this.widgetInfo = widgetInfo;
        this.style = style;
    }

    public WidgetBean getWidgetInfo() {
        return widgetInfo;
    }

    public WidgetBean getWidget() {
        return widgetInfo;
    }

    public AirpodsStyleEnum getStyle() {
        return style;
    }
}
