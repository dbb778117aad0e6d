/*
 * Registers with EventBus when created and unregisters when dismissed, so WeChat responses reach
 * it only while it is open. A granted response calls each optional callback that is set. Any other
 * error code shows a toast and reports the failure only to the result callback.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Callback2
import unnamed.DialogBuilder
import unnamed.StringDecoder

/**
 * Sign-in with WeChat: the user agrees to the terms (or confirms them in [ConfirmAgreementDialog]),
 * then WeChat is asked for an authorisation. WeChat's answer ([SendAuth.Resp]) reaches the dialog
 * over EventBus; a granted one runs the callbacks and closes the dialog.
 */
class LoginDialog(context: Context) : BaseCenterPopupView(context) {

    interface LoginCallBack {
        fun onSuccess()
    }

    interface LoginSuccessCallBack {
        fun onSuccess()
    }

    private var loginCallBack: LoginCallBack? = null
    private var successCallBack: LoginSuccessCallBack? = null
    /**
     * All three callbacks are optional and each runs only if set. Only this one is told about
     * failures.
     */
    private var resultCallBack: unnamed.LoginCallBack? = null

    /** A sign-in dialog that tells [callBack] how the sign-in ended. */
    constructor(context: Context, callBack: unnamed.LoginCallBack) : this(context) {
        resultCallBack = callBack
    }

    fun setLoginCallback(callBack: LoginCallBack): LoginDialog {
        loginCallBack = callBack
        return this
    }

    fun setLoginCallBack(callBack: LoginSuccessCallBack): LoginDialog {
        successCallBack = callBack
        return this
    }

    /**
     * Alias of setLoginCallBack: it replaces that same success callback.
     */
    fun setCallback(callBack: LoginSuccessCallBack): LoginDialog = setLoginCallBack(callBack)

    override fun getImplLayoutId(): Int = R.layout.dialog_login

    override fun getMaxWidth(): Int {
        // Leaves 48dp of the screen width unused. On a 1080px-wide screen at density 3, the cap is
        // 1080 − 144 = 936px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun onCreate() {
        super.onCreate()
        // EventBus throws when the same object registers twice, so a repeated onCreate checks
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        val cbAgree = findViewById<CheckBox>(R.id.cbAgree)
        findViewById<TextView>(R.id.tvLogin).setOnClickListener {
            if (cbAgree.isChecked) {
                requestWeChatAuth()
            } else {
                DialogBuilder.Builder(context)
                    .asCustom(ConfirmAgreementDialog(context, object : Callback2<Int> {
                        // The result value is ignored; any confirmation counts as agreeing to the
                        // terms.
                        override fun call(result: Int) {
                            cbAgree.isChecked = true
                            requestWeChatAuth()
                        }
                    }))
                    .show()
            }
        }
    }

    private fun requestWeChatAuth() {
        val api = WXAPIFactory.createWXAPI(context.applicationContext, StringDecoder.decode(""), false)
        // Without WeChat installed, the flow stops here with a toast and no callback.
        if (!api.isWXAppInstalled) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        val req = SendAuth.Req()
        req.scope = StringDecoder.decode("")
        // The state is the current time in milliseconds; WeChat echoes it back in the response,
        // though onAuthResp never reads it.
        req.state = System.currentTimeMillis().toString()
        // sendReq returns false when the request could not be handed to WeChat; the user then sees
        // only a toast.
        if (!api.sendReq(req)) {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthResp(resp: SendAuth.Resp) {
        // The callbacks run in this order, and all of them finish before dismiss unregisters the
        // dialog.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            loginCallBack?.onSuccess()
            successCallBack?.onSuccess()
            resultCallBack?.onSuccess(resp)
            dismiss()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
            resultCallBack?.onFailed()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        EventBus.getDefault().unregister(this)
    }
}
