/*
 * A centered popup that asks the user to support a wallpaper author, offering a play-ad action
 * and, when ads cannot be shown, a VIP entry. onCreate stores the popup in
 * WallPaperModuleHelper.popupRef, sends an exposure event, loads the author's photo, sets the
 * button and hint texts from eventHelper.actionType, wires the close, ad and VIP clicks, may start
 * a pulse on the ad button, and requests red-envelope data. Every tracking event reads
 * getSceneByActionType, getObjectState, the current resource name and getOrderId again at the
 * moment it fires. onDetachedFromWindow clears the shared reference, and onDismiss stops the
 * animator.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.main.bean.HomeRedPackageBean

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.layout_support_author_dialog.view.*

import org.json.JSONObject

import unnamed.ActionCallback
import unnamed.ActivityInfoProvider
import unnamed.ApiClient
import unnamed.ApiRequests
import unnamed.AppStateManager
import com.bumptech.glide.Glide
import unnamed.VipLauncher
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * 支持作者的dialog
 */
class SupportAuthorDialog(activity: Activity, var callback: ActionCallback? = null, var eventHelper: EventHelper) : BaseCenterPopupView(activity) {
    /**
     * Kept as the Activity because ActivityInfoProvider.from and VipLauncher.launch are given this
     * value rather than the view's context.
     */
    var mContext: Activity = activity
    /**
     * Holds the running pulse animator so a later start or onDismiss can cancel it; it stays null
     * until startPulseAnimation runs.
     */
    var anim: ValueAnimator? = null

    //获取先的埋点参数--start
    private fun getSceneByActionType(): String {
        // Maps actionType 0 to 14 to a scene value for tracking; any other value, such as -1 or
        // 15, skips the when and returns the empty string below.
        when (eventHelper.actionType) {
            0 -> {
                return StringDecoder.decode("")
            }
            1 -> {
                return StringDecoder.decode("")
            }
            2 -> {
                return StringDecoder.decode("")
            }
            3 -> {
                return StringDecoder.decode("")
            }
            4 -> {
                return StringDecoder.decode("")
            }
            5 -> {
                return StringDecoder.decode("")
            }
            6 -> {
                return StringDecoder.decode("")
            }
            7 -> {
                return StringDecoder.decode("")
            }
            8 -> {
                return StringDecoder.decode("")
            }
            9 -> {
                return StringDecoder.decode("")
            }
            10 -> {
                return StringDecoder.decode("")
            }
            11 -> {
                return StringDecoder.decode("")
            }
            12 -> {
                return StringDecoder.decode("")
            }
            13 -> {
                return StringDecoder.decode("")
            }
            14 -> {
                return StringDecoder.decode("")
            }
        }
        return ""
    }

    /**
     * Compares fromPage with the des of three PageTag entries; any page other than dynamic detail,
     * static detail or super widget yields "".
     */
    private fun getObjectState(): String {
        return when {
            eventHelper.fromPage == PageTag.DYNAMIC_DETAIL.des -> {//动态壁纸
                StringDecoder.decode("")
            }
            eventHelper.fromPage == PageTag.STATIC_DETAIL.des -> {//静态壁纸
                StringDecoder.decode("")
            }
            eventHelper.fromPage == PageTag.SUPER_WIDGET.des -> {
                StringDecoder.decode("")
            }
            else -> {
                ""
            }
        }
    }

    private fun getOrderId(): String {
        // A null bean or a null execId gives "", so buildEventJson always receives a non-null
        // order id.
        return eventHelper.bean?.execId ?: ""
    }

    //获取先的埋点参数--end

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the reference set in onCreate so the helper no longer points at a popup that has
        // left the window.
        WallPaperModuleHelper.popupRef = null
    }

    override fun onCreate() {
        super.onCreate()
        // The VIP entry is hidden whenever ads can be shown and visible otherwise.
        llVip.visibility = if (AppStateManager.canShowAds()) View.GONE else View.VISIBLE
        // A weak reference lets WallPaperModuleHelper reach the open popup without keeping it
        // alive.
        WallPaperModuleHelper.popupRef = WeakReference(this)
        val buryKey = StringDecoder.decode("")
        val servicecode = StringDecoder.decode("")
        val servicesubcode = StringDecoder.decode("")
        val servicecustom = StringDecoder.decode("")
        val visitscenario = getSceneByActionType()
        val visitselement = getObjectState()
        val materialname = DetailPresenter.queryCurResource()?.name ?: ""
        // The exposure event passes null as the third argument and puts servicecustom fourth,
        // while the click events fill both of these slots; the seventh argument is 0 in every
        // event.
        val jsonObject = SensorsEventTracker.buildEventJson(servicecode, servicesubcode, null, servicecustom, visitscenario, visitselement, 0, materialname, ActivityInfoProvider.from(mContext).info, null, getOrderId())
        SensorsEventTracker.track2(buryKey, jsonObject)
        // The placeholder shows until the author's head image loads, including when the bean or
        // its photo is missing.
        Glide.with(context).load(eventHelper.bean?.execAuthorPhoto?.headUrl)
                .placeholder(R.mipmap.img_dialog_author)
                .into(contentView.imgAuthor)

        // Close only tracks and dismisses; callback is not invoked.
        contentView.imgClose.setOnClickListener {
            val buryKey = StringDecoder.decode("")
            val servicecode = StringDecoder.decode("")
            val servicesubcode = StringDecoder.decode("")
            val servicecustom = StringDecoder.decode("")
            val servicesubcustom = StringDecoder.decode("")
            val visitscenario = getSceneByActionType()
            val visitselement = getObjectState()
            val materialname = DetailPresenter.queryCurResource()?.name ?: ""
            val jsonObject = SensorsEventTracker.buildEventJson(servicecode, servicesubcode, servicecustom, servicesubcustom, visitscenario, visitselement, 0, materialname, ActivityInfoProvider.from(mContext).info, null, getOrderId())
            SensorsEventTracker.track2(buryKey, jsonObject)
            dismiss()
        }

        // Action types 0 and 2 to 5 share one label, 1 has its own, 9 to 12 share another, and 6
        // to 8, 13, 14 and unknown values get the default.
        tvBtnStr.text = when (eventHelper.actionType) {
            0, 2, 3, 4, 5 -> {
                StringDecoder.decode("")
            }
            1 -> {
                StringDecoder.decode("")
            }
            9, 10, 11, 12 -> {
                StringDecoder.decode("")
            }
            else -> {
                StringDecoder.decode("")
            }
        }

        // A non-empty name from PayManager replaces the per-type hint unless custom hints are
        // disabled; for example, with no name and actionType 7, the else branch supplies the text.
        tvVipHint.text = if (!TextUtils.isEmpty(PayManager.getSupportAuthorName()) && !AppStateManager.isCustomHintDisabled()) {
            PayManager.getSupportAuthorName()
        } else {
            when (eventHelper.actionType) {
                0,1 -> {
                    StringDecoder.decode("")
                }
                2 -> {
                    StringDecoder.decode("")
                }
                3 -> {
                    StringDecoder.decode("")
                }
                4 -> {
                    StringDecoder.decode("")
                }
                5 -> {
                    StringDecoder.decode("")
                }
                9, 10, 11, 12 -> {
                    StringDecoder.decode("")
                }
                else -> {
                    StringDecoder.decode("")
                }
            }
        }

        // Tracks the click, then dismisses, then calls onAction, so the callback runs after the
        // dismiss has started and the pulse has been cancelled.
        contentView.llPlayAd.setOnClickListener {
            val buryKey = StringDecoder.decode("")
            val servicecode = StringDecoder.decode("")
            val servicesubcode = StringDecoder.decode("")
            val servicecustom = StringDecoder.decode("")
            val servicesubcustom = StringDecoder.decode("")
            val visitscenario = getSceneByActionType()
            val visitselement = getObjectState()
            val materialname = DetailPresenter.queryCurResource()?.name ?: ""
            val jsonObject = SensorsEventTracker.buildEventJson(servicecode, servicesubcode, servicecustom, servicesubcustom, visitscenario, visitselement, 0, materialname, ActivityInfoProvider.from(mContext).info, null, getOrderId())
            SensorsEventTracker.track2(buryKey, jsonObject)
            dismiss()
            callback?.onAction()
        }

        // Launches the VIP flow without dismissing, so the popup stays open behind it.
        contentView.llVip.setOnClickListener {
            val buryKey = StringDecoder.decode("")
            val servicecode = StringDecoder.decode("")
            val servicesubcode = StringDecoder.decode("")
            val servicecustom = StringDecoder.decode("")
            val servicesubcustom = StringDecoder.decode("")
            val visitscenario = getSceneByActionType()
            val visitselement = getObjectState()
            val materialname = DetailPresenter.queryCurResource()?.name ?: ""
            val jsonObject = SensorsEventTracker.buildEventJson(servicecode, servicesubcode, servicecustom, servicesubcustom, visitscenario, visitselement, 0, materialname, ActivityInfoProvider.from(mContext).info, null, getOrderId())
            SensorsEventTracker.track2(buryKey, jsonObject)
            VipLauncher.launch(mContext, eventHelper)
        }

        // The ad button pulses only when this slot check passes; otherwise it stays static.
        if (AppStateManager.isSlotMatch(227)) {
            startPulseAnimation(llPlayAd)
        }
        // Runs after every view is set up, because the response may write to tvRedInfo.
        fetchRedEnvelope()
    }

    private fun startPulseAnimation(view: View) {
        // Cancelling first keeps repeated calls from leaving two animators scaling the same view.
        anim?.cancel()
        // The values are percentages, so over 1500 ms the view grows from 1.00 to 1.05 and back,
        // and it repeats until cancelled.
        anim = ValueAnimator.ofFloat(100f, 105f, 100f).apply {
            addUpdateListener { applyAnimatedScale(view, it) }
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    private fun fetchRedEnvelope() {
        ApiRequests().sendWithCursor(object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                // One field of the response is parsed by Gson into HomeRedPackageBean; null data
                // leaves resp null.
                val resp = data?.let { GsonUtils.fromJson(it.optString(StringDecoder.decode("")), HomeRedPackageBean::class.java) }
                // The text is shown only when the envelope has not been received and is present;
                // otherwise tvRedInfo keeps its layout visibility.
                if (resp != null && resp.nonReceive && resp.redEnvelope != null) {
                    val red = resp.redEnvelope!!
                    tvRedInfo.visibility = View.VISIBLE
                    // The text is built from a prefix, the amount plus a suffix, and a trailing
                    // part; setForegroundColor colours only the amount segment appended just
                    // before it.
                    SpanUtils.with(tvRedInfo)
                            .append(StringDecoder.decode(""))
                            .append(red.amount + StringDecoder.decode(""))
                            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                            .append(StringDecoder.decode(""))
                            .create()
                }
            }

            // A failed request leaves the dialog without red-envelope text.
            override fun onFailure(data: JSONObject?) {
            }
        })
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops the infinitely repeating animator so it does not keep scaling the view after the
        // popup closes.
        anim?.cancel()
    }

    override fun getImplLayoutId(): Int {
        // This layout supplies the views accessed through the synthetic imports, such as llVip,
        // tvBtnStr and tvRedInfo.
        return R.layout.layout_support_author_dialog
    }

    companion object {
        private fun applyAnimatedScale(view: View, animator: ValueAnimator?) {
            // The animated value comes from ofFloat; for example, 102.5 becomes a scale of 1.025
            // on both axes, which keeps the view's proportions.
            val value = animator?.animatedValue as Float
            val scale = value / 100f
            view.scaleX = scale
            view.scaleY = scale
        }
    }
}
