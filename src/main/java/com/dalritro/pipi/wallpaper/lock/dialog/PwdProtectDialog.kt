/*
 * Shows the password-protection view as a full-screen popup and turns its two outcomes into popup
 * actions. Closing only dismisses the popup, while confirming reports type 1 to the caller before
 * dismissing.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView
import kotlinx.android.synthetic.main.dialog_pwd_protect.view.*

class PwdProtectDialog(context: Context, var setCallback: (type: Int) -> Unit) :
    BaseFullScreenPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        bindProtectListener()
    }

    private fun bindProtectListener() {
        pwdProtectView.setSecretProtectionListener(object : TextLockSecretProtectionView.SecretProtectionListener {
            override fun onClose() {
                dismiss()
            }

            override fun onConfirm() {
                // The callback fires before dismiss(), so the caller sees the confirmation while
                // the popup is still showing.
                setCallback.invoke(1)
                dismiss()
            }
        })
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_pwd_protect

    // Touches outside the popup do not close it, so the view's close or confirm buttons are the
    // only ways out.
    override fun isDismissOnTouchOutside(): Boolean = false
}
