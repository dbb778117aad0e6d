/*
 * Writes five PNG files with widths 11 to 15 and stores them as brand-new wallpapers through
 * AppPrefs. It then reads the preview bitmap widths off notification 201 to tell which files are
 * shown. The two setSystemService calls sit on either side of saveBrandNewWallpapers, so each
 * request is answered with the service needed at that point. A polling loop waits for the previews
 * to load before anything is compared.
 */
package unnamed

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.timing.operation.bean.WallpapersInfoImp
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl

/**
 * Job 62: the wallpaper notification shows four previews of the new wallpapers; a tap on its switch button goes through
 * OperateNotificationBroadcast and shows the next four. The notification asks for its system services under the hidden
 * name "" (alarm service first, then notification service); the host answers each in turn.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class WallpaperNotificationTest {
    @Test
    fun switchButtonShowsTheNextPreviews() {
        val context = AppContextHolder.getApplicationContext()
        val host = Shadow.extract<ShadowContextImpl>((context as ContextWrapper).baseContext)
        val notifications = context.getSystemService(NotificationManager::class.java)
        host.setSystemService("", context.getSystemService(AlarmManager::class.java))
        val items = (1..5).map { n ->
            val file = File(context.cacheDir, "$n.png")
            // A width of 10 + n makes each file recognisable from its decoded bitmap: file 1 is 11
            // pixels wide and file 5 is 15.
            file.outputStream().use { Bitmap.createBitmap(10 + n, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            WallpapersInfoImp().apply { imgUrl = file.path }
        }
        AppPrefs.saveBrandNewWallpapers(items, "", "")
        host.setSystemService("", notifications)
        val previews = listOf(R.id.wallpapersPreview1, R.id.wallpapersPreview2, R.id.wallpapersPreview3, R.id.wallpapersPreview4)
        // Polls for up to 30 s, sleeping 20 ms and draining the main looper each round, until all
        // four previews have bitmaps and the widths differ from before. It returns whatever it
        // last saw, even if the deadline runs out.
        fun shown(before: List<Int?>): List<Int?> {
            val deadline = System.currentTimeMillis() + 30_000
            var widths: List<Int?> = emptyList()
            while ((widths.size < 4 || null in widths || widths == before) && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                // The notification's RemoteViews are inflated into a fresh frame each round, and a
                // round is skipped while the notification is not yet posted.
                val view = shadowOf(notifications).getNotification(201)?.contentView?.apply(context, FrameLayout(context)) ?: continue
                widths = previews.map { (view.findViewById<ImageView>(it).drawable as? BitmapDrawable)?.bitmap?.width }
            }
            return widths
        }
        val first = shown(emptyList())
        // The first four files, in order.
        assertEquals(listOf(11, 12, 13, 14), first)

        // Clicking the switch button on an inflated copy fires its pending intent, which goes
        // through OperateNotificationBroadcast.
        shadowOf(notifications).getNotification(201).contentView.apply(context, FrameLayout(context))
            .findViewById<FrameLayout>(R.id.switchPreview).performClick()

        // The next four wrap around the five files: file 5 and then files 1 to 3, giving widths
        // 15, 11, 12, 13.
        assertEquals(listOf(15, 11, 12, 13), shown(first))
    }
}
