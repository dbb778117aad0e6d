/*
 * Shows a bottom popup with subscription rules and an agree button that stays disabled until a
 * countdown finishes, then reports the user's choice through the callback. onCreate fills in the
 * rule text from the goods' free period, wires up the close and agree buttons, and starts the
 * countdown. Each tick re-posts itself on the agree view until the count reaches zero. Close
 * reports 0 and agree reports 1, each after tracking events, and both then dismiss the popup,
 * which removes any pending tick. All view lookups go through a small id cache.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import unnamed.AnalyticsReporter
import unnamed.AppContextHolder
import unnamed.PayArg
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class SubscriptionRuleDialog(private val payArg: PayArg, private val callback: ResultCallback3<Int>) : BottomPopupView(payArg.context) {


    /**
     * Seconds left before agree is enabled. init always replaces this value. A zero or negative
     * configured value enables the button on the first update.
     */
    private var cacheCountdown = 3
    // 倒计时 Runnable
    private val countdownRunnable = Runnable {
        // The count drops before the update, so a start of 3 shows 3, then 2, then 1, and enables
        // the button about three seconds after onCreate.
        cacheCountdown--
        updateAgreeButton()
    }

    init {
        // 从广告配置读取倒计时秒数，缺省为 3
        cacheCountdown = AdManager.adConfig?.alipayRemainTime ?: 3
    }



    // 更新同意按钮的倒计时显示
    private fun updateAgreeButton() {
        // Only this branch posts the next tick, so the chain stops by itself once the count
        // reaches zero.
        if (cacheCountdown > 0) {
            findCachedView<TextView>(R.id.tvAgree)?.text = StringDecoder.decode("") + cacheCountdown + StringDecoder.decode("")
            findCachedView<TextView>(R.id.tvAgree)?.postDelayed(countdownRunnable, 1000)
            findCachedView<TextView>(R.id.tvAgree)?.isEnabled = false
        } else {
            findCachedView<TextView>(R.id.tvAgree)?.text = StringDecoder.decode("")
            findCachedView<TextView>(R.id.tvAgree)?.isEnabled = true
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_subscription_rule
    }

    override fun onCreate() {
        super.onCreate()
        setupViews()
        // This first call shows the starting count and posts the first tick.
        updateAgreeButton() // 初始化按钮状态
    }

    private fun setupViews() {
        // 计算免费期结束时间
        val sdf = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault())
        val calendar = Calendar.getInstance()
        val startDate = TimeUtils.date2String(calendar.time, sdf)
        // Type 2 adds freeDay hours, type 3 adds minutes, and any other type adds days. For
        // example, freeDay 7 with type 1 puts the end date one week after now.
        when(payArg.goods.freeDayType){
            2 -> {
                calendar.add(Calendar.HOUR_OF_DAY, payArg.goods.freeDay)
            }
            3 -> {
                calendar.add(Calendar.MINUTE, payArg.goods.freeDay)
            }
            else -> {
                calendar.add(Calendar.DATE, payArg.goods.freeDay)
            }
        }

        var endDate = TimeUtils.date2String(calendar.time, sdf)
        val template = payArg.goods.commodityAttention.orEmpty()
        // The template takes the start date and then the end date as format arguments. A null or
        // empty template leaves the rule text blank.
        val ruleText = if (template.isNotEmpty()) {
            String.format(template, startDate, endDate)
        } else ""
        findCachedView<TextView>(R.id.tvRule)?.text = ruleText

        findCachedView<ImageView>(R.id.ivClose)?.setOnClickListener {
            SensorsEventTracker.track2(
                payArg.eventHelper?.eventName?:"",
                SensorsEventTracker.buildEventJson(
                    payArg.eventHelper?.activityType?:"",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    payArg.goods.showGoodsName?.takeIf { it.isNotEmpty() } ?: ""
                )
            )
            // Close reports 0 to the caller before dismissing.
            callback.call(0)
            dismiss()
        }
        findCachedView<TextView>(R.id.tvAgree)?.setOnClickListener {
            AnalyticsReporter.report(AppContextHolder.getAppVersion(), payArg.goods.showGoodsId,
                StringDecoder.decode(""),
                StringDecoder.decode(""))
            SensorsEventTracker.track2(
                payArg.eventHelper?.eventName?:"",
                SensorsEventTracker.buildEventJson(
                    payArg.eventHelper?.activityType?:"",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    payArg.goods.showGoodsName?.takeIf { it.isNotEmpty() } ?: ""
                )
            )
            // Agree reports 1 to the caller before dismissing.
            callback.call(1)
            dismiss()
        }
    }
    override fun onShow() {
        super.onShow()
        AnalyticsReporter.report(AppContextHolder.getAppVersion(), payArg.goods.showGoodsId,
            StringDecoder.decode(""),
            StringDecoder.decode(""))

        SensorsEventTracker.track2(payArg.eventHelper?.eventName?:"", SensorsEventTracker.buildEventJson(
            payArg.eventHelper?.activityType?:"",
            StringDecoder.decode(""),
            actionType = StringDecoder.decode(""),
            showGoodsName = payArg.goods.showGoodsName?.takeIf { it.isNotEmpty() } ?: ""
        ))


    }

    override fun onDismiss() {
        super.onDismiss()
        // 弹窗关闭时移除倒计时回调
        findCachedView<TextView>(R.id.tvAgree)?.removeCallbacks(countdownRunnable)
    }


    /***********************以下为缓存逻辑**********************/
    private val cachedViews = mutableMapOf<Int, View?>()

    /**
     * Returns the stored view if this id was looked up before. Otherwise it calls findViewById and
     * stores only non-null results, so a missing id is searched again on every call. The cast to T
     * is unchecked, so a wrong type argument only fails where the view is used.
     */
    fun <T : View> findCachedView(id: Int): T? {
        return if (cachedViews.containsKey(id)) {
            cachedViews[id] as T?
        } else {
            findViewById<T>(id)?.also {
                cachedViews[id] = it
            }
        }
    }

    /**
     * After clearing, the next lookup for each id goes back to findViewById.
     */
    fun clearViewCache() {
        cachedViews.clear()
    }
}
