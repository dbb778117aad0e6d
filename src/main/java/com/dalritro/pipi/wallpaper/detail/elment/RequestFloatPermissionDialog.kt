/*
 * Shows a centered popup asking the user to allow floating-window permission, with a close icon
 * and an open button. When sceneType is 0, creation and each button tap send a tracking event
 * built by SensorsEventTracker.buildEventJson from decoded strings. Any other scene value skips
 * tracking entirely. Tapping open dismisses the popup, requests the float-scene voice hint from
 * VoiceHintHelper and then notifies the optional Callback, so the caller hears of consent only
 * after dismissal has been requested.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class RequestFloatPermissionDialog(
    context: Context,
    var callback: Callback? = null,
    var sceneType: Int = -1
) : BaseCenterPopupView(context) {

    var mContext: Context = context


    init {
        mContext = context
    }

    /**
     * Implemented by the caller to act on the open button; the close icon never invokes it.
     */
    interface Callback {
        fun onConfirm()
    }

    override fun onCreate() {
        super.onCreate()
        // Runs once per creation, recording that the popup was shown, but only in scene 0.
        if (sceneType == 0) {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    position = StringDecoder.decode("")
                )
            )
        }
    }

    override fun initView() {
        super.initView()
        contentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            if (sceneType == 0) {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            }
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            if (sceneType == 0) {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            }
            dismiss()

            //这里要展示一下语音提示
            VoiceHintHelper.showVoiceHint(
                context, VoiceHintHelper.SceneType.FLOAT
            )

            // Null-safe call: with no callback set, the tap only dismisses the popup and shows the
            // voice hint.
            callback?.onConfirm()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_request_float_permission_dialog
    }


    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    override fun clearViewCache() {
        viewCache.clear()
    }
    /**
     * Checks viewCache first and falls back to findViewById. Only views that are found get stored,
     * so an id absent from the layout is searched again on every call.
     */
    override fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }
}
