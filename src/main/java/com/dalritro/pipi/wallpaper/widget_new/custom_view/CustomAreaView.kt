/*
 * Shows and lets the user choose the location used by a weather widget's custom area. Binding a
 * weather config reuses a cached device location or asks a location helper for one. The result, or
 * the config's stored location when lookup fails, is written into the config, shown as city and
 * district, and passed to listener. Tapping the view logs a tracking event and opens a selection
 * dialog, whose choice is applied the same way with useListener true.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.CustomAreaSelectDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DialogBuilder
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * 描述：自定义区域
 */
class CustomAreaView @JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var location: LocationBean? = null

    private var weather: EditConfig.CustomAreaWeather? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_area, this)

        this.setOnClickListener {
            // Taps are ignored when the context is not an Activity, because the dialog builder
            // needs one.
            val activity = (context as? Activity?) ?: return@setOnClickListener

            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    unlockType = WidgetDetailAct.currentUnlockInfo?.unlockWay ?: "",
                    // 解锁方式名称
                    unlockName = WidgetDetailAct.currentUnlockInfo?.weakAct?.get()?.buildDisplayName() ?: "",
                    widgetId = WidgetDetailAct.currentUnlockInfo?.currentWidgetCode ?: ""
                )
            )

            showSelectDialog(activity)
        }
    }

    fun bindWeather(weather: EditConfig.CustomAreaWeather) {
        this.weather = weather
        // A location cached from an earlier lookup is reused, so rebinding does not request it
        // again.
        if (location != null) {
            refreshLocation(location!!)
        } else {
            requestLocation()
        }
    }

    private fun requestLocation() {
        widgetDetailLocationHelper.requestLocation(
            { onLocationPicked(it) },
            { onLocationError(it) })
    }

    // The error code is not used; failure falls back to the location already stored in the config.
    private fun onLocationError(it: Int) {
        refreshLocation(null)
    }

    private fun onLocationPicked(it: LocationBean?) {
        location = it
        refreshLocation(it)
    }

    private fun refreshLocation(target: LocationBean?) {
        if (target == null) {
            weather?.locationBean?.let {
                applyLocation(it)
            }
        } else {
            // This first access creates the shared dialog and gives it the device location.
            selectDialog.setCurrentLocation(target)
            val select = weather?.locationBean
            // If the config has no stored location, nothing is applied and the displayed text
            // stays as it was.
            if (select != null) {
                // Source 0 lets the fresh device location replace the stored one; any other
                // source, for example 1, keeps the stored location.
                if (select.source == 0) {
                    applyLocation(target)
                } else {
                    applyLocation(select)
                }
            }
        }
    }

    /**
     * 标记位置，应用到Widget
     * @param useListener 原样传给listener
     */
    private fun applyLocation(it: LocationBean, useListener: Boolean = false) {
        // After the view is set to GONE, weather is null, so only the text and listener are
        // updated.
        weather?.locationBean = it
        findViewById<TextView>(R.id.tvName).text = it.cityAndDistrict().toString()
        listener?.onLocationChanged(it, useListener)
    }

    // Lazy, so refreshLocation and showSelectDialog share one instance and keep the current
    // location set earlier.
    private val selectDialog by lazy {
        CustomAreaSelectDialog(context, object : CustomAreaSelectDialog.OnLocationSelectListener {
            override fun onLocationSelected(selectedLocation: LocationBean) {
                applyLocation(selectedLocation, true)
            }

        })
    }

    private fun showSelectDialog(activity: Activity) {
        // Back presses and outside touches cannot close it, so only the dialog content can dismiss
        // it.
        DialogBuilder.Builder(activity)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setOnSearch(false)
            .setTitle(false)
            .setShowTitle(false)
            .setContent(selectDialog)
            .show()
    }

    private val widgetDetailLocationHelper by lazy {
        WidgetDetailLocationHelper(context)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Other visibility values keep the bound config.
        if (visibility == GONE) {
            weather = null
        }
    }

    interface LocationChangeListener {
        fun onLocationChanged(location: LocationBean, useListener: Boolean)
    }

    // Set this before bindWeather to receive the first applied location.
    var listener: LocationChangeListener? = null
}
