package unnamed;

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean;
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum;

/** One AirPods widget style offered for picking: the widget from the backend and its style. */
public class AirpodsStyleItem {

    private final WidgetInfoBean widgetInfo;
    private final AirpodsStyleEnum style;

    public AirpodsStyleItem(WidgetInfoBean widgetInfo, AirpodsStyleEnum style) {
        this.widgetInfo = widgetInfo;
        this.style = style;
    }

    public WidgetInfoBean getWidgetInfo() {
        return widgetInfo;
    }

    public WidgetInfoBean getWidget() {
        return widgetInfo;
    }

    public AirpodsStyleEnum getStyle() {
        return style;
    }
}
