/*
 * Shows a full-screen guide popup that leads to the hot subject wallpaper list. Tapping the
 * subject image reports an event, opens HotSubjectWallpaperListAct, clears isShowAd4GuideDismiss
 * and dismisses, while tapping close only dismisses. Every dismissal reports an event in
 * onDismiss. onDestroy reports a second event and calls the CloseCallback only while
 * isShowAd4GuideDismiss is still true, so leaving through the subject image skips the callback.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.view.View

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct

import kotlinx.android.synthetic.main.guide_look_hot_subject.view.*

import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class GuideWallpaperSubjectDialog : BaseFullScreenPopupView {

    /**
     * Optional; when null, onDestroy still reports its event but notifies no one.
     */
    var callback: CloseCallback? = null
    lateinit var mContext: Context

    constructor(context: Context, callback: CloseCallback? = null) : super(context) {
        mContext = context
        this.callback = callback
    }

    // When set, dismissing reports the event and notifies the callback
    var isShowAd4GuideDismiss: Boolean = true

    private fun openSubjectList(view: View) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        mContext.startActivity(Intent(mContext, HotSubjectWallpaperListAct::class.java))
        // Cleared before dismiss() so that onDestroy skips its event and the callback when the
        // user left through the subject list.
        isShowAd4GuideDismiss = false
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stays true after a close tap or any other dismissal and is false only after
        // openSubjectList has run.
        if (isShowAd4GuideDismiss) {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            callback?.close()
        }
    }

    override fun onCreate() {
        super.onCreate()

        // imgClose and imgSubject come from the guide_look_hot_subject layout returned by
        // getImplLayoutId.
        imgClose.setOnClickListener { onCloseClick(it) }
        imgSubject.setOnClickListener { openSubjectList(it) }

    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs on every dismissal path, unlike the conditional event in onDestroy, and passes null
        // as the third event field.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode("")
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_look_hot_subject
    }

    /**
     * Implemented by the caller to learn that the guide was closed without opening the subject
     * list.
     */
    public interface CloseCallback {
        abstract fun close()
    }
}
