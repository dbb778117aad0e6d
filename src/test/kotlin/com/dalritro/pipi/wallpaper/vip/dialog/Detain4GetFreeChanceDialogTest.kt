/*
 * Checks the free-chance dialog against the play count that FreeVipHelper stores. The test saves a
 * play record, shows the dialog through show, and reads the percent text and progress bar it
 * draws. An unlock click with no rewarded ad available must leave the text and the unlock state as
 * they were. Once the record reaches 3, a freshly shown dialog's unlock click must reach
 * onConfirm. The confirmed list is shared by both dialogs and keeps every callback in call order.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.DetainDialogCallback
import unnamed.DialogBuilder
import java.time.Duration

/**
 * Job 57: the free-chance dialog shows the rewarded plays so far (its bar too); a rewarded ad that does not come
 * (no ad config without the backend) counts nothing; once the plays reach the threshold the item is
 * free and the dialog confirms.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class Detain4GetFreeChanceDialogTest {
    /**
     * Each callback call is appended to confirmed, so the test sees both which callback fired and
     * how often.
     */
    private fun show(host: AppCompatActivity, bean: WallPaperBean, confirmed: MutableList<String>): Detain4GetFreeChanceDialog {
        val dialog = Detain4GetFreeChanceDialog(host, EventHelper().apply { this.bean = bean }, object : DetainDialogCallback {
            override fun onConfirm() { confirmed += "confirm" }
            override fun onClose() { confirmed += "close" }
        })
        DialogBuilder.Builder(host).asCustom(dialog).show()
        // Idling lets the dialog finish showing and bind its views before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun noFillCountsNothingAndTheThresholdUnlocks() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear() // blankj keeps its store (and the hidden "" key) from test to test
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val bean = WallPaperBean().apply { id = 11 }
        val confirmed = mutableListOf<String>()
        FreeVipHelper.savePlayRecord(bean.execId, 2)

        val dialog = show(host, bean, confirmed)
        // Two saved plays of the three that unlock the item give 2 * 100 / 3 = 66 after integer
        // truncation, shown as "66%".
        assertEquals("66%", dialog.findViewById<TextView>(R.id.tvPercent).text.toString())
        assertEquals(66, dialog.findViewById<ProgressBar>(R.id.progressBar).progress)
        dialog.findViewById<View>(R.id.llUnlock).performClick()
        // Three seconds of looper time give the rewarded-ad request room to fail before the
        // percent is read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("66%", dialog.findViewById<TextView>(R.id.tvPercent).text.toString())
        assertFalse(FreeVipHelper.isFreeUnlocked(bean.execId))

        // Raising the record from 2 to 3 plays is what crosses the threshold; 2 was checked just
        // above as still locked.
        FreeVipHelper.savePlayRecord(bean.execId, 3)
        assertTrue(FreeVipHelper.isFreeUnlocked(bean.execId))
        show(host, bean, confirmed).findViewById<View>(R.id.llUnlock).performClick()
        // Exactly one "confirm" is expected, so the first dialog's no-fill click must not have
        // called onConfirm or onClose.
        assertEquals(listOf("confirm"), confirmed)
    }
}
