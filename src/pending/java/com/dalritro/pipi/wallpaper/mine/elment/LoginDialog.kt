package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import org.greenrobot.eventbus.EventBus
import unnamed.LoginEvent
import unnamed.SessionManager2

/**
 * The sign-in dialog: signs the device in with the app's account service ([SessionManager2.login]) and
 * tells its callbacks and the app ([LoginEvent]) how it went.
 */
class LoginDialog(context: Context, private var loginCallBack: unnamed.LoginCallBack? = null) :
    BaseCenterPopupView(context) {

    /** Told when the user has signed in. */
    interface LoginCallBack {
        fun onSuccess()
    }

    /** Told when the user has signed in. */
    interface LoginSuccessCallBack {
        fun onSuccess()
    }

    private var successCallBack: LoginSuccessCallBack? = null
    private var callBack: LoginCallBack? = null
    private var signingIn = false

    fun setCallback(callback: LoginSuccessCallBack): LoginDialog {
        successCallBack = callback
        return this
    }

    fun setLoginCallBack(callback: LoginSuccessCallBack): LoginDialog = setCallback(callback)

    fun setLoginCallback(callback: LoginCallBack): LoginDialog {
        callBack = callback
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_login

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.ivClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvLogin).setOnClickListener { signIn() }
    }

    private fun signIn() {
        if (signingIn) return
        signingIn = true
        SessionManager2.login { code ->
            post {
                signingIn = false
                if (code == 200) {
                    EventBus.getDefault().post(LoginEvent(isLogin = true))
                    loginCallBack?.onSuccess(null)
                    callBack?.onSuccess()
                    successCallBack?.onSuccess()
                    dismiss()
                } else {
                    loginCallBack?.onFailed()
                }
            }
        }
    }
}
