/*
 * Centered popup that shows the new-user VIP offer carried in a NewPeopleVipBean. show sets a flag
 * in VipStatusManager before the base popup is displayed, so the flag is set before onCreate binds
 * any views. onCreate records a tracking event. It then fills tvDoc, tvDes and tvHint from
 * freeVipContent's giftDoc, title and rulesDoc. Both buttons record a click event and dismiss, and
 * onDismiss then notifies the optional listener.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.VipStatusManager

/**
 * 新人VIP弹窗
 */
class NewPeopleVipDialog(
    context: Context,
    var newPeopleVipBean: NewPeopleVipBean,
    var callback: OnCloseListener? = null
) : BaseCenterPopupView(context) {
    var mContext: Context = context

    override fun show(): BasePopupView {
        // The flag is set on every call to show, whether or not the view has been created yet.
        VipStatusManager.markShownFlag()
        return super.show()
    }

    override fun onDismiss() {
        super.onDismiss()
        callback?.close()
    }

    override fun onCreate() {
        super.onCreate()
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""), null,
                StringDecoder.decode("")
            )
        )
        // A null freeVipContent makes giftDoc null, which takes the fallback branch below.
        val giftDoc = newPeopleVipBean.freeVipContent?.giftDoc
        findViewById<TextView>(R.id.tvDoc).text =
            if (TextUtils.isEmpty(giftDoc)) {
                StringDecoder.decode("")
            } else {
                giftDoc
            }

        // A missing freeVipContent or title leaves tvDes empty rather than showing "null".
        findViewById<TextView>(R.id.tvDes).text = newPeopleVipBean.freeVipContent?.title ?: ""
        // When rulesDoc is null, tvHint keeps whatever text the layout gives it.
        newPeopleVipBean.freeVipContent?.rulesDoc?.let { it ->
            var string = ""
            // Each rule is followed by a newline, so ["a", "b"] becomes "a\nb\n", which ends with
            // a trailing newline.
            for (i in it) {
                string += i + "\n"
            }
            findViewById<TextView>(R.id.tvHint).text = string
        }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Dismissing here triggers onDismiss, which calls the listener.
            dismiss()
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_new_people_vip
    }

    override fun getMaxWidth(): Int {
        return ConvertUtils.dp2px(296f)
    }

    interface OnCloseListener {
        fun close()
    }
}
