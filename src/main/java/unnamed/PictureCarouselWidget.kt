/*
 * Renders a picture carousel home-screen widget. Each render inflates an offscreen layout and
 * shows the next configured photo, or a placeholder chosen by widget type when there are none. It
 * then draws a border, captures the view as a rounded bitmap and pushes it through
 * AppWidgetManager. onRefresh stores the Context, resets the index and restarts the
 * AutoClickTimer, whose ticks call updateWidgetView again. The stored context and currentIndex are
 * the shared state, so nothing is drawn before the first onRefresh.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig

class PictureCarouselWidget(widgetId: Int, widgetInfo: WidgetConfig)
    : BaseWidget(widgetId, widgetInfo, eventBusEnabled = false) {
    /**
     * Set by onRefresh; while it is null, updateWidgetView returns without drawing.
     */
    private var context: Context? = null
    /**
     * Each tick redraws the widget, which advances the carousel by one photo.
     */
    private var pollingTimer = AutoClickTimer(object : AutoClickTimer.TickListener {
        override fun onTick() = updateWidgetView()
    })
    /**
     * A value of -1 means nothing has been shown yet, so the next render picks index 0.
     */
    private var currentIndex = -1

    override fun onRefresh(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: AppWidgetIds, widgetInfo: WidgetConfig) {
        // The timer is stopped first so that no tick runs while the context and index are being
        // reset.
        this.pollingTimer.stop()
        this.context = context
        this.currentIndex = -1
        updateWidgetView()
        this.pollingTimer.start()
    }

    private fun updateWidgetView() {
        val context = context ?: return
        // The layout size comes from comparing the category with decoded strings, and any category
        // that does not match falls back to the 22 layout.
        val widgetView = LayoutInflater.from(context).inflate(when (widgetInfo.category) {
            StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_42_1
            StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_44_1
            else -> R.layout.view_widget_picture_carousel_22_1
        }, null)
        // If no config is stored, a default one built from this widget's id is used.
        val config = widgetInfo.parseConfig(PictureConfig::class.java) ?: PictureConfig.createForCode(widgetInfo.id)
        // The interval is reapplied from the config on every render, not only when the widget is
        // refreshed.
        this.pollingTimer.setInterval(config.pollingInterval.interval)
        val photoList = config.photos.photos
        // Only the first photo group is used, and an empty group list gives no photos.
        val photos: List<MultiPhotoBean> = if (photoList.isNotEmpty()) photoList[0].photos else emptyList()
        if (photos.isNotEmpty()) {
            try {
                // The index wraps around: with 3 photos it runs 0, 1, 2, 0 and so on.
                currentIndex = if (currentIndex + 1 >= photos.size) 0 else currentIndex + 1
                val ivImage = widgetView.findViewById<ImageView>(dev.utils.R.id.image)
                WidgetHelper.setImageFromPath(photos[currentIndex].fileUrl, ivImage)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val ivImage = widgetView.findViewById<ImageView>(dev.utils.R.id.image)
            // Types that share artwork map to the same placeholder, and any unlisted type gets the
            // generic one.
            ivImage?.setImageResource(when (widgetInfo.id) {
                WidgetType.Picture_Carousel_Normal_42.code -> R.mipmap.zu
                WidgetType.Picture_Carousel_Normal_44.code -> R.mipmap.zv
                WidgetType.Picture_Loving_Couple_22.code, WidgetType.Picture_Loving_Couple_44.code -> R.mipmap.acc
                WidgetType.Picture_Polaroid_44.code -> R.mipmap.aci
                WidgetType.Picture_Film_44.code -> R.mipmap.aca
                WidgetType.Picture_Simple_Tv_44.code -> R.mipmap.acv
                WidgetType.Picture_National_Day_44.code -> R.mipmap.acg
                WidgetType.Picture_MidAutumn_Day_44.code -> R.mipmap.ace
                WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code, WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> R.mipmap.abz
                WidgetType.Picture_Christmas_Tassel_22.code, WidgetType.Picture_Christmas_Tassel_44.code -> R.mipmap.ac8
                WidgetType.Picture_Christmas_Cute_22.code, WidgetType.Picture_Christmas_Cute_44.code -> R.mipmap.ac2
                WidgetType.Picture_Christmas_Boy_22.code, WidgetType.Picture_Christmas_Boy_44.code -> R.mipmap.abv
                WidgetType.Picture_Christmas_Photos_Frame_22.code, WidgetType.Picture_Christmas_Photos_Frame_44.code -> R.mipmap.ac5
                else -> R.mipmap.zt
            })
        }
        val ivBorder = widgetView.findViewById<ImageView>(R.id.ivBorder)
        WidgetBorderHelper.applyBorder(ivBorder, widgetInfo, config.border.borderBean.borderName)
        // The remote template size follows the same category test as the inflated layout, so the
        // two sizes match.
        val remoteViews = createRemoteViews(context, when (widgetInfo.category) {
            StringDecoder.decode("") -> R.layout.layout_widget_custom_remote_temple_42
            StringDecoder.decode("") -> R.layout.layout_widget_custom_remote_temple_44
            else -> R.layout.layout_widget_custom_remote_temple_22
        })
        // The first two entries are passed as the width and height of the bitmap capture.
        val size: IntArray = WidgetHelper.getWidgetSize(context, widgetInfo)
        val bitmap = WidgetHelper.captureRoundedBitmap(widgetView, size[0], size[1])
        remoteViews.setImageViewBitmap(R.id.bg, bitmap)
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }
}
