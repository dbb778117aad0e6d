/*
 * Exercises LandingWallpaperHelper.onLandingClick in three setups, each with a fresh themed
 * FragmentActivity host and with wallpaper lookups routed through shadows. The first test makes
 * LandingService the current wallpaper component with ads off and checks the stored element
 * counts. The other two leave ads on, so the click opens SupportAuthorDialog through
 * WallPaperModuleHelper.popupRef, and then press its ad button. Chooser launches are read from the
 * activity shadow's queue of started-for-result intents. Ads are switched back on after every test
 * because AdManager's state is shared between tests.
 */
package unnamed

import android.app.Application
import android.app.WallpaperManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import android.content.ComponentName
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.HiddenServiceShadow
import com.dalritro.pipi.wallpaper.HostFilledAdShadow
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import android.content.Context
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 33's set rules: while LandingService is the wallpaper a set saves the chosen landing for the service and opens no chooser; without VIP and with ads on the set waits behind the support-author dialog, and pressing its ad button (no ad comes under the host) opens no chooser; an ad that fills sets the wallpaper once, when it is closed. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HiddenServiceShadow::class, HostWallpaperShadow::class])
class LandingWallpaperHelperTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Builds a group whose only field set is its element count, which is the number later checked
     * through getElementCount.
     */
    private fun group(total: Int) = LandingElementGroupBean().apply { elementTotal = total }
    /**
     * Each call builds and sets up a new host activity and then applies the app theme, so the
     * dialog opened by the click is inflated under it.
     */
    private fun host() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }

    @Before
    fun init() {
        // LandingElementStore asks for the wallpaper manager under the hidden name
        HiddenServiceShadow.answer = Context.WALLPAPER_SERVICE
        // The shared application context is set up here, before any test calls into
        // LandingElementStore or the helper.
        Utils.init(app)
        AppContextHolder.init(app, EssentialInfo.Builder().build())
    }

    @After
    fun adsBackOn() = AdManager.enableAds()

    @Test
    fun setWhileLandingIsTheWallpaperSavesTheChoiceForTheService() {
        AdManager.disableAds()
        WallpaperManager.getInstance(app).setWallpaperComponent(ComponentName(app, LandingService::class.java))
        val activity = host()
        LandingElementStore.setSelectedName("7")
        LandingElementStore.setLandingGroupBean(group(6))

        LandingWallpaperHelper.onLandingClick(activity, LandingBean().apply { id = 7 }, group(6), FrameLayout(activity))
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(shadowOf(activity).nextStartedActivityForResult)
        // The preview group is replaced with a one-element group after the click. The wallpaper
        // count stays at 6 while the preview count reads 1, which shows that the click stored the
        // service's count apart from the group set here.
        LandingElementStore.setLandingGroupBean(group(1))
        assertEquals(6, LandingElementStore.getElementCount(ShowType.wallpaper))
        assertEquals(1, LandingElementStore.getElementCount(ShowType.preview))
    }

    @Test
    fun withoutVipTheSetWaitsBehindTheAdAndANoFillSetsNothing() {
        val activity = host()

        LandingWallpaperHelper.onLandingClick(activity, LandingBean().apply { id = 7 }, group(6), FrameLayout(activity))
        shadowOf(Looper.getMainLooper()).idle()
        // popupRef holds the dialog that the click opened; the type check confirms it is the
        // support-author dialog before its ad button is pressed.
        val dialog = WallPaperModuleHelper.popupRef?.get()
        assertTrue(dialog is SupportAuthorDialog)
        dialog!!.findViewById<View>(R.id.llPlayAd).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // With no ad filled, pressing the ad button must leave no chooser request in the queue.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    @Config(shadows = [HostFilledAdShadow::class])
    fun aFilledAdSetsTheWallpaperOnceWhenItIsClosed() {
        val activity = host()
        // Cleared so that a listener left behind by an earlier test cannot be replayed by play.
        HostFilledAdShadow.listener = null

        LandingWallpaperHelper.onLandingClick(activity, LandingBean().apply { id = 7 }, group(6), FrameLayout(activity))
        shadowOf(Looper.getMainLooper()).idle()
        WallPaperModuleHelper.popupRef!!.get()!!.findViewById<View>(R.id.llPlayAd).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the chooser requests of a set, started since the last look
        val sets = { shadowOf(Looper.getMainLooper()).idle(); generateSequence { shadowOf(activity).nextStartedActivityForResult }.count { it.requestCode == 400 } }

        // Each call to sets drains the queue, so each number counts only the requests made since
        // the previous call. The expected list means the first three steps of play start no
        // chooser, and the last step, the close, starts exactly one with request code 400.
        assertEquals(listOf(0, 0, 0, 1), HostFilledAdShadow.play(sets))
    }
}
