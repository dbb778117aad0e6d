/*
 * A full-screen popup that shows a permission hint text, with a companion object that tracks the
 * last dialog it showed. show closes any earlier dialog, then builds and shows a new one with no
 * animation. It keeps the new dialog through a weak reference so that dismiss can close it later.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import java.lang.ref.WeakReference
import unnamed.DialogBuilder

class PermissionHintDialog(
    var mContext: Context,
    var info: String
) : BaseFullScreenPopupView(mContext) {
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvMessage).text = info
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_permission_warning_dialog
    }

    companion object {
        fun dismiss() {
            instance?.get()?.dismiss()
            instance = null
        }

        fun show(context: Context, info: String) {
            // Dismissing first means a repeated call replaces the visible hint instead of stacking
            // a second one on top.
            dismiss()
            val dialog = PermissionHintDialog(context, info)
            DialogBuilder.Builder(context)
                .setType(0)
                .setPopupAnimation(PopupAnimation.NoAnimation)
                .setCustomView(dialog)
                .show()
            instance = WeakReference(dialog)
        }

        /**
         * A weak reference so the held dialog can still be garbage-collected. If it has been
         * collected, dismiss only clears the field.
         */
        private var instance: WeakReference<PermissionHintDialog?>? = null
    }
}
