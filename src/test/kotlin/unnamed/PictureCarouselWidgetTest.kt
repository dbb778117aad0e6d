/*
 * Runs two checks on picture widgets: a carousel built from a WidgetConfig holding two cached PNG
 * paths and a 5000 ms interval, and the scroll album preview on WidgetDetailAct. The carousel
 * follows the create, refreshWidget, destroy order. Its shown frame is read back from the shadow
 * AppWidgetManager and matched by the Robolectric bitmap description, which names the file it was
 * decoded from. The looper clock is then moved forward by exactly the interval to bring the next
 * photo.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * Job 47b, the photo carousel: the placed widget (renderer made from its template code, as NewAppWidgetManager does
 * after its Room lookup) draws the first chosen gallery photo, and after the chosen interval the next one. The scroll album's
 * preview on the widget detail page (from a widget list record) shows its two rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class PictureCarouselWidgetTest {
    @Test
    fun carouselShowsThePhotosInTurn() {
        val app = RuntimeEnvironment.getApplication()
        // Two real 8×8 PNG files are written to the cache so there are actual images to decode;
        // only their file names tell them apart in the checks.
        val photos = listOf("first.png", "second.png").map { name ->
            File(app.cacheDir, name).also { f -> f.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        }
        val chosen = PictureConfig(
            photos = EditConfig.MultiPhotoSelect(arrayListOf(MultiPhotoListBean(ArrayList(photos.map { MultiPhotoBean("file://" + it.path) })))),
            pollingInterval = EditConfig.PicturePollingInterval(5000L)
        )
        val config = WidgetConfig(primaryId = 6, id = WidgetType.Picture_Carousel_Normal_22.code).apply { setConfigFromObject(chosen) }
        val manager = AppWidgetManager.getInstance(app)
        val widgetId = shadowOf(manager).createWidget(AppWidgetProvider::class.java, R.layout.layout_widget_custom_remote_temple_22)
        val ids = AppWidgetIds(widgetId, 6, 0L)
        val widget = BaseWidget.WidgetAdapterFactory.create(app, ids, config)
        assertTrue(widget is PictureCarouselWidget)
        widget.create()
        widget.refreshWidget(app, manager, ids, config)

        // Robolectric's shadow bitmaps record how they were made, including the path of the
        // decoded file, so the description shows which photo is drawn.
        fun drawn() = shadowOf((shadowOf(manager).getViewFor(widgetId).findViewById<ImageView>(R.id.bg).drawable as BitmapDrawable).bitmap).description
        // The description is also passed as the assertion message, so a failure shows what was
        // actually drawn.
        assertTrue(drawn(), drawn().contains("first.png"))
        // Advancing by exactly the 5000 ms interval must trigger one switch, to the second photo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        assertTrue(drawn(), drawn().contains("second.png"))
        widget.destroy()
    }

    @Test
    fun scrollAlbumPreviewShowsItsRows() {
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(WidgetDetailAct::class.java, Intent(app, WidgetDetailAct::class.java)).setup().get()
        // The page is given one widget list record carrying the scroll album's code, and idling
        // lets the preview load before both rows are checked.
        page.onWidgetListLoaded(listOf(WidgetInfoBean().apply { widgetCode = WidgetType.Picture_Scroll_42.code }))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull((page.findViewById<ImageView>(R.id.ivTop).drawable as BitmapDrawable).bitmap)
        assertNotNull((page.findViewById<ImageView>(R.id.ivBottom).drawable as BitmapDrawable).bitmap)
    }
}
