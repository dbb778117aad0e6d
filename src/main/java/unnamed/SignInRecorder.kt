/*
 * Keeps per-day flags in preferences through SPUtils. Each mark call stores a JSON DateRecord
 * under its key, holding today's formatted date and a true flag. Each check call reads that JSON
 * back and returns true only when the stored date equals today's. A flag set on one day therefore
 * reads false the next day without any clearing. The three keys are independent of each other.
 */
package unnamed

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 按天记录各标记当天是否已设置
 */
object SignInRecorder {
    @JvmField
    val KEY_FIRST_OPEN: String = StringDecoder.decode("")
    @JvmField
    val KEY_DAILY_SHOW: String = StringDecoder.decode("")
    @JvmField
    val KEY_LAST_OPEN: String = StringDecoder.decode("")

    fun checkFirstOpen(): Boolean {
        val isFirstLogin = isMarkedToday(SPUtils.getInstance().getString(KEY_FIRST_OPEN))
        Tag.log(StringDecoder.decode("") + isFirstLogin)
        return isFirstLogin
    }

    fun markFirstOpen() {
        markToday(KEY_FIRST_OPEN)
    }

    fun checkLastOpen(): Boolean {
        val isFirstLogin = isMarkedToday(SPUtils.getInstance().getString(KEY_LAST_OPEN))
        return isFirstLogin
    }

    fun checkDailyShow(): Boolean {
        val isFirstLogin = isMarkedToday(SPUtils.getInstance().getString(KEY_DAILY_SHOW))
        return isFirstLogin
    }

    fun markLastOpen() {
        markToday(KEY_LAST_OPEN)
    }

    fun markDailyShow() {
        markToday(KEY_DAILY_SHOW)
    }

    // true only if the stored record carries today's date and is marked
    private fun isMarkedToday(json: String?): Boolean {
        // A key that was never stored (null or empty) counts as not marked, and no parsing
        // happens.
        if (TextUtils.isEmpty(json)) return false
        val record = GsonUtils.fromJson(json, DateRecord::class.java)
        val nowTime =
            SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
                .format(Date())
        Tag.log(
            StringDecoder.decode("") + record + StringDecoder.decode("") + nowTime
        )
        // The dates are compared as plain strings, so this check relies on markToday using the
        // same format pattern.
        return if (record.date == nowTime) {
            record.isMarked
        } else {
            false
        }
    }

    private fun markToday(key: String) {
        val nowTime =
            SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
                .format(Date())
        val json = GsonUtils.toJson(DateRecord(nowTime, true))
        // Overwrites any earlier record for this key.
        SPUtils.getInstance().put(key, json)
    }
}
