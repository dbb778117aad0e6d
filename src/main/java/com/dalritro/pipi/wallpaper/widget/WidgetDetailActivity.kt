/*
 * Shows a preview of one of nine home-screen widget styles and lets the user pin it. The style
 * number and title arrive as intent extras, read in initPresenter and again in onNewIntent, and
 * initViews renders them, so those fields must be filled before initViews runs. Pinning goes
 * through AppWidgetManager with a PendingIntent whose broadcast is caught by the nested receiver,
 * registered in initPresenter and unregistered in onDestroy. Leaving the screen restarts
 * MainActivity and finishes this one.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.MainActivity

import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class WidgetDetailActivity : BaseActivity() {


    companion object {
        @JvmField
        val WIDGET_TYPE_EXTRA: String = StringDecoder.decode("")
        @JvmField
        val TITLE_EXTRA: String = StringDecoder.decode("")
        private val PIN_ACTION: String = StringDecoder.decode("")

    }

    /**
     * Catches the pin-success broadcast for as long as this activity lives, from registration in
     * initPresenter to unregistration in onDestroy.
     */
    private val receiver = AppWidgetBroadcastReceiver()
    /**
     * Style number, 1 to 9; a missing extra gives 0, which sets no preview image and pins
     * AppWidget1.
     */
    var widgetType = 0
    private var title: String = ""
    fun getTitleText() = title

    fun setTitleText(text: String) {
        title = text
    }

    override fun getLayoutId(): Int = R.layout.activity_widget_detail

    override fun initViews() {
        super.initViews()
        // Sends a page-view event with title as ext1, so title must already hold its extra; each
        // onNewIntent sends it again through initViews.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                eventId = StringDecoder.decode(""),
                eventName = StringDecoder.decode(""),
                from = StringDecoder.decode(""),
                ext1 = title,
            )
        )
        findViewById<TextView>(R.id.tvTitle).text = title
        updatePreviewImage()
        setupSpanTexts()
    }

    override fun initPresenter() {
        super.initPresenter()
        widgetType = intent.getIntExtra(WIDGET_TYPE_EXTRA, 0)
        title = intent.getStringExtra(TITLE_EXTRA) ?: StringDecoder.decode("")
        // Only broadcasts carrying PIN_ACTION reach the receiver, the same action set on the pin
        // callback in requestPinWidget.
        registerReceiver(receiver, IntentFilter().apply {
            addAction(
                PIN_ACTION
            )
        })
    }

    override fun initBackTitle() {
        super.initBackTitle()
        // The title bar and the back key both go through openMainActivity, which starts
        // MainActivity and finishes this screen rather than just popping it.
        findViewById<LinearLayout>(R.id.llBackTitle).setOnClickListener {
            openMainActivity()
        }
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            onSetWidgetClick()
        }
    }

    private fun onSetWidgetClick() {}


    private fun updatePreviewImage() {
        // Values outside 1..9 match no branch, so the ImageView keeps its old image: the layout
        // default or, after onNewIntent, the previous style.
        when (widgetType) {
            1 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_sim)
            2 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_simple)
            3 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_tech)
            4 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_tech)
            5 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_two_2)
            6 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_two_1)
            7 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_clock_1)
            8 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_calander)
            9 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_scan)
        }
    }

    /**
     * SpanUtils applies each setter to the segment appended just before it, so only the middle
     * segment of tv2 and the app name in tv4 are coloured; Color.parseColor throws
     * IllegalArgumentException on a malformed colour string.
     */
    private fun setupSpanTexts() {
        SpanUtils.with(findViewById<TextView>(R.id.tv2))
            .append(StringDecoder.decode(""))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .create()

        SpanUtils.with(findViewById<TextView>(R.id.tv4))
            .append(StringDecoder.decode(""))
            .append(resources.getString(R.string.app_name))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()
    }

    private fun addWidget() {
        // Pinning is tried only on API 26+ on Huawei, Oppo or the ROM whose name equals the
        // decoded string; other devices go to WidgetCourseAct instead.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O&&(RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("")==RomUtils.getRomInfo().name)) {
            requestPinWidget()
        } else {
            openCourseActivity()
        }
    }


    private fun requestPinWidget() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            val appWidgetManager = getSystemService(AppWidgetManager::class.java)
            // Types 2..9 map to their own provider, while 1, 0 and any other value fall to
            // AppWidget1; e.g. widgetType 4 pins AppWidget4.
            val myWidget = when (widgetType) {
                2 -> AppWidget2::class.java
                3 -> AppWidget3::class.java
                4 -> AppWidget4::class.java
                5 -> AppWidget5::class.java
                6 -> AppWidget6::class.java
                7 -> AppWidget7::class.java
                8 -> AppWidget8::class.java
                9 -> AppWidget9::class.java
                else -> AppWidget1::class.java
            }

            val componentName = ComponentName(this@WidgetDetailActivity, myWidget)

            // If the launcher cannot pin widgets, the method ends without any request.
            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                // The fixed request code 20001 with FLAG_UPDATE_CURRENT reuses one PendingIntent
                // and overwrites its extras, so the broadcast carries the title from the latest
                // request.
                val successCallback = PendingIntent.getBroadcast(
                    this, 20001, Intent().apply {
                        action = PIN_ACTION
                        putExtra(StringDecoder.decode(""), getTitleText())
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT
                )

                appWidgetManager.requestPinAppWidget(componentName, null, successCallback)
            }
        }

    }


    private fun openCourseActivity() {
        startActivity(Intent(this, WidgetCourseAct::class.java))
    }

    /**
     * A reused instance re-reads both extras, falling back to 0 and the default title when the
     * intent is null, then re-runs initViews to refresh title, image and spans.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        widgetType = intent?.getIntExtra(WIDGET_TYPE_EXTRA, 0) ?: 0
        title = intent?.getStringExtra(TITLE_EXTRA) ?: StringDecoder.decode("")
        initViews()
    }

    private fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onBackPressed() {
        openMainActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
    }

    /**
     * A nested class with no reference to the activity, so the title reaches it only through the
     * string extra put on the callback intent.
     */
    class AppWidgetBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ToastUtils.showShort(StringDecoder.decode(""))
            // A broadcast without that extra tracks an empty string as ext1.
            val id = intent.getStringExtra(StringDecoder.decode("")) ?: ""
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    eventId = StringDecoder.decode(""),
                    eventName = StringDecoder.decode(""),
                    widgetId = StringDecoder.decode(""),
                    from = StringDecoder.decode(""),
                    ext1 = id,
                )
            )
        }

    }


}
