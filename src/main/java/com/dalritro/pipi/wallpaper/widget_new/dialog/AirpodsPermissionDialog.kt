/*
 * Bottom popup that walks the user through two setup rows, Bluetooth and draw-over-other-apps,
 * plus a confirm button. The button styles, the Bluetooth guide link and the confirm button's
 * visibility are recomputed by an ON_START lifecycle observer, so they catch up when the user
 * returns from a settings screen. The confirm button calls resultCallback with 0 and dismisses
 * only once overlay permission is granted. Analytics events are sent on create, on the two open
 * taps and on detach, each tagged with the constructor's category, action and label.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.ActivityHelper
import unnamed.AppLaunchAdManager
import unnamed.CourseDialogLauncher
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * The constructor needs a callback, so the view has none of the standard constructors and cannot
 * be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class AirpodsPermissionDialog(
    context : Context ,
    private val eventCategory : String = "" ,
    private val eventAction : String = "" ,
    private val eventLabel : String = "" ,
    private val resultCallback : ResultCallback3<Int>
) : BaseBottomPopupView(context) {

    override fun getImplLayoutId() : Int = R.layout.dialog_airpods_permission

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The observer is registered only when the context is an AppCompatActivity; with any other
        // context the rows are never refreshed. Adding it to an already started activity replays
        // ON_START, so the rows are styled right after attach.
        if (context is AppCompatActivity) (context as AppCompatActivity).lifecycle.addObserver(
            lifecycleObserver
        )
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvBluetoothOpen).setOnClickListener {
            // Below Android 12 the Bluetooth row counts as already done, so the tap does nothing.
            if (isLegacyBluetooth()) return@setOnClickListener
            reportEvent(eventType = StringDecoder.decode("") ,
                eventId = StringDecoder.decode("") ,
                extra = if (hasOverlayPermission()) StringDecoder.decode("")
                else "")
            ActivityHelper.startSettingsForResult(context , 200)
        }
        findViewById<TextView>(R.id.tvWindowOpen).setOnClickListener {
            if (hasOverlayPermission()) return@setOnClickListener
            reportEvent(eventType = StringDecoder.decode("") ,
                eventId = StringDecoder.decode("") ,
                extra = if (hasOverlayPermission()) StringDecoder.decode("")
                else "")
            AppLaunchAdManager.setSkipAd()
            // Nothing happens on grant; the rows update through the ON_START observer once the
            // user comes back.
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() = Unit
                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        }
        findViewById<TextView>(R.id.tvBluetoothGuide).setOnClickListener {
            CourseDialogLauncher.showBluetooth(context)
        }
        findViewById<AddWidgetButton>(R.id.abSetting).setOnClickListener {
            // Taps are ignored without overlay permission, matching the button being hidden in
            // that case.
            if (hasOverlayPermission()) {
                resultCallback.call(0)
                dismiss()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Removed so the activity stops calling into a view that is no longer attached; every
        // detach, not only the close button, also reports an event.
        if (context is AppCompatActivity) (context as AppCompatActivity).lifecycle.removeObserver(
            lifecycleObserver
        )
        super.onDetachedFromWindow()
        reportEvent(eventType = StringDecoder.decode("") ,
            eventValue = StringDecoder.decode("") ,
            eventId = StringDecoder.decode("") ,
            extra = if (hasOverlayPermission()) StringDecoder.decode("")
            else "")
    }

    override fun onCreate() {
        super.onCreate()
        // This event is sent with an empty eventType, unlike the others.
        reportEvent(eventType = "" ,
            eventValue = StringDecoder.decode("") ,
            eventId = StringDecoder.decode("") ,
            extra = if (hasOverlayPermission()) StringDecoder.decode("")
            else "")
    }

    /**
     * Builds one event JSON from the given values plus the constructor's category, action and
     * label, then sends it through track2.
     */
    private fun reportEvent(
        eventType : String ,
        eventValue : String = StringDecoder.decode("") ,
        eventId : String = "" ,
        extra : String = "" ,
        source : String = StringDecoder.decode("")
    ) {
        SensorsEventTracker.track2(StringDecoder.decode("") ,
            SensorsEventTracker.buildEventJson(eventValue = eventValue ,
                eventId = eventId ,
                source = source ,
                eventType = eventType ,
                extra = extra ,
                eventLabel = eventLabel ,
                eventCategory = eventCategory ,
                eventAction = eventAction ,
                eventName = StringDecoder.decode("")))
    }

    /**
     * Created during construction, so it already exists when onAttachedToWindow registers it.
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            refreshBluetoothState()
            refreshWindowState()
        }
    }

    private fun refreshBluetoothState() {
        val isEnable = isLegacyBluetooth()
        val tvOpen = findViewById<TextView>(R.id.tvBluetoothOpen)
        tvOpen.applyStatusStyle(isEnable)
        findViewById<TextView>(R.id.tvBluetoothGuide).isVisible = ! isEnable
    }

    /**
     * Android 12 (API 31) added runtime Bluetooth permissions; earlier versions are treated as
     * enabled.
     */
    private fun isLegacyBluetooth() : Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S

    /**
     * The confirm button is only visible while overlay permission is held.
     */
    private fun refreshWindowState() {
        val isEnable = hasOverlayPermission()
        val tvOpen = findViewById<TextView>(R.id.tvWindowOpen)
        tvOpen.applyStatusStyle(isEnable)
        findViewById<AddWidgetButton>(R.id.abSetting).isVisible = isEnable
    }

    /**
     * Before Android 6.0 overlay permission is granted at install, so it counts as granted.
     */
    private fun hasOverlayPermission() : Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()

    /**
     * Enabled rows get no background and white text (-1 is 0xFFFFFFFF); disabled rows get a
     * drawable background and a parsed text colour.
     */
    private fun TextView.applyStatusStyle(isEnable : Boolean) {
        if (isEnable) {
            this.text = StringDecoder.decode("")
            this.background = null
            this.setTextColor(- 1)
        } else {
            this.text = StringDecoder.decode("")
            this.setBackgroundResource(R.drawable.bg_white_c14)
            this.setTextColor(Color.parseColor(StringDecoder.decode("")))
        }
    }
}
