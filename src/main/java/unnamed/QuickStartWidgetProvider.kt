/*
 * Renders the quick-start widget variants whose WidgetType names end in 22, 42 and 44, choosing
 * the variant by the config id. onRefresh first inflates an ordinary view and styles it from the
 * stored custom config, falling back to the type's defaults. It then renders that view into a
 * rounded bitmap and pushes the bitmap into RemoteViews, together with tap targets for the
 * variant. One tap in Quick_Start_WeChat_44 is sent as a broadcast with ACTION_BROADCAST, and
 * handleIntent checks for that action to call launchMiniProgram.
 */
package unnamed

import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.app.PendingIntent.getActivity
import android.app.PendingIntent.getBroadcast
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic

class QuickStartWidgetProvider(
    widgetId: Int,
    searchItem: WidgetConfig,
) : BaseWidget(widgetId, searchItem, false) {

    companion object {
        @JvmField
        val ACTION_BROADCAST = StringDecoder.decode("")
    }

    /**
     * A single view-logic instance is kept for each provider object and reused across refreshes.
     */
    private val viewLogic = QuickStartAlipayOrWeChatViewLogic()

    /**
     * Base handling runs first for every intent. Only an action equal to ACTION_BROADCAST, the
     * action the Quick_Start_WeChat_44 click2 broadcast carries, starts the mini-program launch.
     */
    override fun handleIntent(context: Context, intent: Intent) {
        super.handleIntent(context, intent)
        if (intent.action == ACTION_BROADCAST) WidgetHelper.launchMiniProgram()
    }

    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: AppWidgetIds,
        searchItem: WidgetConfig,
    ) {
        val view = viewLogic.inflate2(context, searchItem)
        // When parsing the stored config yields null, the defaults for this widget type are used,
        // so the color and alpha values read below always come from a non-null config.
        val widgetConfig = searchItem.parseConfig(QuickStartCustomConfig::class.java)
            ?: QuickStartCustomConfig.createForWidgetType(searchItem.id)

        // 绑定布局的控件内容
        viewLogic.bindViews(context, view, widgetInfo)

        viewLogic.updateTextColor(view, widgetConfig.textColor)
        // The type's default background color is created anew and passed next to the configured
        // color.
        viewLogic.updateBackground(view, widgetConfig.backgroundColor, QuickStartCustomConfig.createForWidgetType(searchItem.id).backgroundColor)
        viewLogic.updateBackgroundResource(view, widgetConfig.alpha)

        // The layout is chosen by size. The 42 and 44 ids of both types each get their own layout,
        // while every other id, including both 22 ids, falls back to the 22 layout.
        val views = createRemoteViews(
            context, when (searchItem.id) {
                WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code -> R.layout.layout_widget_quick_start_alipay_or_wechat_42
                WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code -> R.layout.layout_widget_quick_start_alipay_or_wechat_44
                else -> R.layout.layout_widget_quick_start_alipay_or_wechat_22
            }
        )
        // An id that matches none of these branches gets no click handlers on its controls; only
        // the root-view handler set further down applies to it.
        when {
            searchItem.id == WidgetType.Quick_Start_WeChat_42.code || searchItem.id == WidgetType.Quick_Start_Alipay_42.code -> {
                views.setOnClickPendingIntent(
                    R.id.click1,
                    getActivity(
                        context,
                        widgetId,
                        WidgetHelper.getLauncherIntent(),
                        FLAG_UPDATE_CURRENT
                    )
                )
                views.setOnClickPendingIntent(
                    R.id.click2,
                    getActivity(
                        context,
                        widgetId,
                        WidgetHelper.buildViewIntent(),
                        FLAG_UPDATE_CURRENT
                    )
                )
                views.setOnClickPendingIntent(
                    R.id.click3,
                    getActivity(
                        context,
                        widgetId,
                        WidgetHelper.createWidgetUpdateIntent(),
                        FLAG_UPDATE_CURRENT
                    )
                )
                views.setOnClickPendingIntent(
                    R.id.click4,
                    getActivity(
                        context,
                        widgetId,
                        WidgetHelper.getViewUriIntent(),
                        FLAG_UPDATE_CURRENT
                    )
                )

            }
            // This layout binds three targets. They reuse the same helper intents as click2 to
            // click4 of the 42 branch, shifted down by one slot.
            searchItem.id == WidgetType.Quick_Start_Alipay_44.code -> {
                views.setOnClickPendingIntent(
                    R.id.click1,
                    getActivity(
                        context,
                        widgetId,
                        WidgetHelper.buildViewIntent(),
                        FLAG_UPDATE_CURRENT
                    )
                )
                views.setOnClickPendingIntent(
                    R.id.click2,
                    getActivity(
                        context,
                        widgetId,
                        WidgetHelper.createWidgetUpdateIntent(),
                        FLAG_UPDATE_CURRENT
                    )
                )
                views.setOnClickPendingIntent(
                    R.id.click3,
                    getActivity(
                        context,
                        widgetId,
                        WidgetHelper.getViewUriIntent(),
                        FLAG_UPDATE_CURRENT
                    )
                )
            }
            // Here click2 is a broadcast to AppWidget22Provider rather than an activity. It
            // carries the widget id as an extra and the action that handleIntent checks for.
            searchItem.id == WidgetType.Quick_Start_WeChat_44.code -> {
                views.setOnClickPendingIntent(
                    R.id.click1,
                    getActivity(
                        context,
                        widgetId,
                        WidgetHelper.getLauncherIntent(),
                        FLAG_UPDATE_CURRENT
                    )
                )
                views.setOnClickPendingIntent(
                    R.id.click2,
                    getBroadcast(context, widgetId, Intent(context, AppWidget22Provider::class.java).apply {
                        putExtra(StringDecoder.decode(""), widgetId)
                        action = ACTION_BROADCAST
                    }, FLAG_UPDATE_CURRENT)
                )
                views.setOnClickPendingIntent(
                    R.id.click3,
                    getActivity(
                        context,
                        widgetId,
                        WidgetHelper.createWidgetUpdateIntent(),
                        FLAG_UPDATE_CURRENT
                    )
                )
            }
            // The 22 variants attach their single action to ivBg, the same view that later
            // receives the rendered bitmap.
            searchItem.id == WidgetType.Quick_Start_WeChat_22.code -> {
                views.setOnClickPendingIntent(
                    R.id.ivBg,
                    getActivity(
                        context,
                        widgetId,
                        WidgetHelper.getLauncherIntent(),
                        FLAG_UPDATE_CURRENT
                    )
                )
            }
            searchItem.id == WidgetType.Quick_Start_Alipay_22.code -> {
                views.setOnClickPendingIntent(
                    R.id.ivBg,
                    getActivity(
                        context,
                        widgetId,
                        WidgetHelper.buildViewIntent(),
                        FLAG_UPDATE_CURRENT
                    )
                )
            }
        }

        // The first two entries of the returned size array are passed to captureRoundedBitmap,
        // which renders the styled, inflated view into the bitmap shown in ivBg.
        val widgetSize = WidgetHelper.getWidgetSize(context, searchItem)

        views.setImageViewBitmap(
            R.id.ivBg, WidgetHelper.captureRoundedBitmap(
                view,
                widgetSize[0],
                widgetSize[1]
            )
        )

        // 整个View的点击事件
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))

        // Nothing reaches the widget host until this call; every step above only changes the local
        // RemoteViews object.
        appWidgetManager.updateAppWidget(widgetId, views)
    }
}
