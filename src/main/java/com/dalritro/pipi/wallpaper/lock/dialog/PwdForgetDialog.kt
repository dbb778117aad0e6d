/*
 * Full-screen popup wrapping a TextLockSecretProtectionView for a forgotten password. The view's
 * confirm passes 1 to setCallback and closes the popup, while its close only dismisses it.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView
import kotlinx.android.synthetic.main.dialog_pwd_forget.view.*

class PwdForgetDialog(context: Context, var setCallback: (Int) -> Unit) : BaseFullScreenPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pwd_forget
    }

    // Touches outside do not dismiss, so the popup ends only through the view's close or confirm.
    override fun isDismissOnTouchOutside(): Boolean {
        return false
    }

    override fun onCreate() {
        super.onCreate()

        setupListener()
    }

    private fun setupListener() {
        pwdProtectView.setSecretProtectionListener(
            object : TextLockSecretProtectionView.SecretProtectionListener {
                override fun onClose() {
                    dismiss()
                }

                override fun onConfirm() {
                    // The callback runs before dismiss, so the caller acts while the popup is
                    // still attached.
                    setCallback.invoke(1)
                    dismiss()
                }
            })
    }
}
