/*
 * Bottom popup that leads the user through granting the overlay and accessibility permissions that
 * AssortedDecorate needs. Each permission row's button either starts the system request or, if
 * that permission is already held, closes the popup once both are held. On each ON_START event
 * both rows are restyled as granted or pending, and when both permissions are held the listener
 * runs and the popup closes. onShow also runs the listener if both are already held when the popup
 * appears.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct
import unnamed.AccessibilityHelper
import unnamed.AppLaunchAdManager
import unnamed.StringDecoder

/**
 * mContext serves the permission checks, the accessibility request and the tutorial launch, and
 * listener is the action to run once both permissions are held.
 */
class PermissionForDecorateViewDialog(
    var mContext: Activity,
    val listener: () -> Unit,
) : BaseBottomPopupView(
    mContext
) {

    override fun getImplLayoutId(): Int = R.layout.dialog_permission_for_decorate_view

    override fun onCreate() {
        findViewById<TextView>(R.id.tvFloat).setOnClickListener {
            // Without overlay permission this starts the system request, after calling
            // AppLaunchAdManager.setSkipAd. With it, the tap only closes the popup, and only if
            // accessibility is enabled too.
            if (!isFloatPermissionGranted()) {
                AppLaunchAdManager.setSkipAd()
                PermissionUtils.requestDrawOverlays(object :
                    PermissionUtils.SimpleCallback {
                    // Nothing happens here on a grant; the restyle and the both-permissions check
                    // happen in onStart.
                    override fun onGranted() {
                    }

                    // A denial only shows a toast, and the row keeps its pending style.
                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }

                })
            } else {
                // Overlay is already granted on this path, so this closes the popup only when
                // accessibility is also enabled, and listener is not called.
                if (AssortedDecorate.canDecorate(mContext)) {
                    dismiss()
                }
            }
        }


        findViewById<TextView>(R.id.tvAccessible).setOnClickListener {
            // Same pattern as the overlay row, but the request goes through AccessibilityHelper
            // with the Activity.
            if (!AccessibilityHelper.isAccessibilityEnabled(mContext)) {
                AppLaunchAdManager.setSkipAd()
                AccessibilityHelper.requestAccessibilityPermission(mContext as Activity)
            } else {
                if (AssortedDecorate.canDecorate(mContext)) {
                    dismiss()
                }
            }
        }

        findViewById<TextView>(R.id.tvCourse).setOnClickListener {
            // 去教程页面
            mContext.startActivity(Intent(mContext, Course4DecorateAct::class.java))
        }

        // Closing here never calls listener, so nothing is applied.
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
    }

    /**
     * Restyles the overlay row for its current state and returns the granted flag.
     */
    private fun updateFloatView(): Boolean {
        val granted = isFloatPermissionGranted()
        if (granted) {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float_black)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvFloat).text = ""
            // Once granted, the button shows the grant image with no text and stops taking clicks.
            findViewById<TextView>(R.id.tvFloat).isClickable = false
        } else {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringDecoder.decode("")))
            // The pending hint is three appended spans with the app name in the middle.
            // setForegroundColor recolors only the span appended just before it, which is the app
            // name.
            val textView =
                SpanUtils.with(findViewById<TextView>(R.id.tv32))
                    .append(StringDecoder.decode(""))
                    .append(resources.getString(R.string.app_name))
                    .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                    .append(StringDecoder.decode(""))
                    .create()
            findViewById<TextView>(R.id.tv32).text = textView
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
        }
        return granted
    }

    /**
     * Same check as AssortedDecorate's private overlay test: below API 23 it reports granted.
     */
    private fun isFloatPermissionGranted(): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true
        } else PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * Mirrors updateFloatView for the accessibility row, using tv21, tv22, img21 and tvAccessible.
     */
    private fun updateAccessibilityView(): Boolean {
        val granted = AccessibilityHelper.isAccessibilityEnabled(context)
        if (granted) {
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvAccessible).text = ""
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
        } else {
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))
            val textView =
                SpanUtils.with(findViewById<TextView>(R.id.tv22))
                    .append(StringDecoder.decode(""))
                    .append("" + resources.getString(R.string.app_name) + "")
                    .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                    .append(StringDecoder.decode(""))
                    .create()
            findViewById<TextView>(R.id.tv22).text = textView
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
        }
        return granted
    }

    /**
     * Restyles the accessibility row, then the overlay row. When both permissions are held, it
     * runs listener and dismisses, so the popup closes itself as soon as an ON_START finds the
     * last permission granted.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        updateAccessibilityView()
        updateFloatView()
        if (AssortedDecorate.canDecorate(mContext)) {
            listener.invoke()
            dismiss()
        }
    }

    /**
     * Runs listener without dismissing if both permissions are held when the popup appears. A
     * later ON_START with both held runs listener again and then dismisses.
     */
    override fun onShow() {
        super.onShow()
        if (AssortedDecorate.canDecorate(mContext)) {
            listener.invoke()
        }
    }

}
