/*
 * Shows a centered popup with an optional hint text, a confirm button, a close icon and a flow ad.
 * initView decrements a set count held by WallPaperModuleHelper. It then fills the hint, wires the
 * buttons and builds the ad inside the frame. The confirm button and the close icon each send a
 * tracking event before dismissing. onCreate sends one more event that carries the page chosen by
 * belongType, the current category and the wallpaper id. withHintInfo must be called before
 * initView runs, because the text is only read there.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AppStateManager
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class DownloadSuccessHintDialog(
    var myContext: Activity,
    var belongType: Int = 0,
    var wallPaperBean: WallPaperBean? = null
) : BaseCenterPopupView(myContext) {

    /**
     * An empty value hides the hint view instead of showing a blank line.
     */
    var hintInfo: String = ""

    /**
     * Returns this for chaining, and the value takes effect only if set before the view is
     * initialised.
     */
    fun withHintInfo(hintInfo: String): DownloadSuccessHintDialog {
        this.hintInfo = hintInfo
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_download_success_hint

    override fun initView() {
        super.initView()

        // Sits outside the try block, so the count is lowered every time initView runs, even when
        // later setup throws.
        WallPaperModuleHelper.decrementSetCount()
        // Any exception here is swallowed. Steps already done stay in place, so if building the ad
        // throws, both buttons still have their listeners.
        try {
            if (TextUtils.isEmpty(hintInfo)) {
                findViewById<TextView>(R.id.tvDownloadHintInfo).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvDownloadHintInfo).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvDownloadHintInfo).text = hintInfo
            }
            findViewById<TextView>(R.id.tvDownloadSure).setOnClickListener {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                dismiss()
            }
            findViewById<ImageView>(R.id.imgDownloadClose).setOnClickListener {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                dismiss()
            }
            // The placement argument depends only on whether belongType is 0. withSkipChecks is
            // applied, and the ad is attached to flDownloadAd and shown in myContext.
            AdController.Builder(
                StringDecoder.decode(if (belongType == 0) "" else ""),
                StringDecoder.decode(""), AdType.FLOW
            ).withSkipChecks().withContainer(
                AdContainer().apply { attach(findViewById<FrameLayout>(R.id.flDownloadAd)) }
            )
                .build()
                .show(myContext)
        } catch (e: Exception) {
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Each optional field falls back to an empty string: the category when DetailPresenter has
        // none, and the wallpaper id when the bean or its id is null.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionName = StringDecoder.decode(""),
                pageName = when (belongType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                },
                categoryName = DetailPresenter.currentCategory()?.name ?: "",
                wallPaperId = wallPaperBean?.id?.toString() ?: "",
                sex = AppStateManager.getSex(),
            )
        )
    }

}
