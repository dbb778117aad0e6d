/*
 * Draws a shortcut-panel widget. updateWidget inflates an offscreen view, lets IosWidgetBinder
 * fill it and captures it as the background bitmap. It then binds a separate click intent to each
 * of six icons and to the root before pushing the RemoteViews through AppWidgetManager. onRefresh
 * stores the Context that updateWidget needs, and until then updates are skipped. A main-thread
 * event bus handler repeats the update when a device status event changes certain keys.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.RemoteViews
import com.thorough.ttbz.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperWidgetIosWidget(widgetId: Int, widgetInfo: WidgetConfig)
    : BaseWidget(widgetId, widgetInfo) {
    private var context: Context? = null
    /**
     * A single binder instance is reused for every redraw of this widget.
     */
    private val renderer = IosWidgetBinder()

    override fun onRefresh(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: AppWidgetIds, widgetInfo: WidgetConfig) {
        this.context = context
        updateWidget()
    }

    private fun updateWidget() {
        val context = context ?: return
        val widgetView = LayoutInflater.from(context).inflate(R.layout.view_super_widget_ios_46_1, null)
        renderer.bind(widgetView)
        val remoteViews: RemoteViews = createRemoteViews(context, R.layout.layout_super_widget_ios_46_1)
        val widgetBitmap = WidgetHelper.captureWidgetBitmap(widgetView, widgetInfo)
        remoteViews.setImageViewBitmap(R.id.ivBg, widgetBitmap)
        // Every icon intent uses widgetId as its request code; only the root intent below shifts
        // it.
        WidgetHelper.bindClickIntent(remoteViews, context, R.id.ivAlbum, widgetId, WidgetHelper.getGalleryIntent())
        WidgetHelper.bindClickIntent(remoteViews, context, R.id.ivCamera, widgetId, WidgetHelper.getDefaultAppIntent())
        WidgetHelper.bindClickIntent(remoteViews, context, R.id.ivSetting, widgetId, WidgetHelper.getDefaultActionIntent())
        WidgetHelper.bindClickIntent(remoteViews, context, R.id.ivWechat, widgetId, WidgetHelper.getComponentActionIntent())
        WidgetHelper.bindClickIntent(remoteViews, context, R.id.ivWechatScan, widgetId, WidgetHelper.getLauncherIntent())
        WidgetHelper.bindClickIntent(remoteViews, context, R.id.ivAlipayScan, widgetId, WidgetHelper.buildViewIntent())
        val offset = 1000
        // The root view uses a request code offset from the widget id so it does not clash with the icon intents
        WidgetHelper.bindClickIntent(remoteViews, context, R.id.rootView, offset + widgetId, WidgetHelper.createWidgetPickerIntent())
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(ds: DeviceStatusEvent) {
        // A redraw runs once for each matching key, so an event that changes several of the listed
        // keys redraws the widget several times.
        ds.changedKeys.forEach {
            val allowUpdate = it == StringDecoder.decode("") ||
                    it == StringDecoder.decode("") ||
                    it == StringDecoder.decode("") ||
                    it == StringDecoder.decode("")
            if (allowUpdate) updateWidget()
        }
    }
}
