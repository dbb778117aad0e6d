/*
 * Home-screen counterpart of the preview view: it picks the same picture by widget id, inflates
 * the layout offscreen, sets the picture there and captures it as a rounded bitmap. That bitmap
 * replaces the image in RemoteViews built from the same layout, a click PendingIntent is attached,
 * and the widget is updated.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType

class CustomRemoteWidgetProvider(i: Int,searchItemBean: WidgetConfig) : BaseWidget(i,searchItemBean,false){
    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        layoutId: AppWidgetIds,
        searchItemBean: WidgetConfig
    ) {
        val widgetType = searchItemBean.id
        // Same id-to-picture mapping as the preview view; both tables must change together for the
        // preview and the placed widget to match.
        val imgId = when{
            widgetType == WidgetType.Creativity_Spell_Rich_22.code -> R.mipmap.a9z
            widgetType == WidgetType.Creativity_Spell_Taohua_22.code -> R.mipmap.a_0
            widgetType == WidgetType.Creativity_Spell_Pingan_22.code -> R.mipmap.a9y
            widgetType == WidgetType.Creativity_Spell_Haoyun_22.code -> R.mipmap.a9x
            widgetType == WidgetType.Picture_Christmas_Cake_22.code -> R.mipmap.abw
            widgetType == WidgetType.Picture_Christmas_Atmosphere_22.code -> R.mipmap.abs
            widgetType == WidgetType.Picture_Christmas_Tree_22.code -> R.mipmap.ac9
            else ->R.mipmap.a9w
        }
        // Inflated with no parent only so that it can be drawn into a bitmap; it is never attached
        // to a window.
        val layout =  LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_22, null)
        val img = layout.findViewById<ImageView>(R.id.bg)
        img.setImageResource(imgId)

        // Uses the same layout as the offscreen view, so R.id.bg exists in both and receives the
        // captured bitmap.
        val rv = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        rv.setImageViewBitmap(R.id.bg, WidgetHelper.captureRoundedWidget(
            layout,
            searchItemBean
        ))
        rv.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, rv)
    }

}
