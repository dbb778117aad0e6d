/*
 * Collects popup options in a builder and writes them into a popup's info when the popup is handed
 * over, using the values as they stand at that moment. The setters return the builder for
 * chaining. A chosen background color replaces the shadowed backdrop.
 */
package unnamed

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation

/**
 * Builds the options a popup is shown with and hands them to the popup (the app's popup builder
 * over XPopup). The callers name the same option in several ways; each name sets one option.
 * The popup-taking calls (asCustom and its other names) return the popup, ready for show().
 */
class DialogBuilder private constructor() {

    class Builder(private val context: Context?) {

        /**
         * Defaults: the back key and an outside touch both dismiss, the popup dismisses itself,
         * and the backdrop is shadowed.
         */
        private var dismissOnBackPressed = true
        private var dismissOnTouchOutside = true
        private var autoDismiss = true
        private var hasShadowBg = true
        /**
         * Null unless set; asCustom writes it into the popup's info even when null, replacing any
         * animation already there.
         */
        private var popupAnimation: PopupAnimation? = null
        private var offsetY = 0
        /**
         * Null means no color was chosen; asCustom then keeps the shadow setting.
         */
        private var backgroundColor: Int? = null
        private var style: DialogStyle? = null

        // Accepted for the callers; the XPopup stand-in has no switch for these.
        private var type = 0
        private var draggable = true
        private var reusable = false
        private var showTitle = true
        private var option = false
        private var search = false

        /**
         * Every alias returns the main setter's result, so chaining works the same whichever name
         * a caller uses.
         */
        fun dismissOnBackPressed(enabled: Boolean) = apply { dismissOnBackPressed = enabled }
        fun setCancelable(enabled: Boolean) = dismissOnBackPressed(enabled)
        fun setBackCancelable(enabled: Boolean) = dismissOnBackPressed(enabled)
        fun withCancelable(enabled: Boolean) = dismissOnBackPressed(enabled)
        fun setDismissOnBack(enabled: Boolean) = dismissOnBackPressed(enabled)

        fun dismissOnTouchOutside(enabled: Boolean) = apply { dismissOnTouchOutside = enabled }
        fun setCanceledOnTouchOutside(enabled: Boolean) = dismissOnTouchOutside(enabled)
        fun setOutsideCancelable(enabled: Boolean) = dismissOnTouchOutside(enabled)
        fun setDismissOnTouchOutside(enabled: Boolean) = dismissOnTouchOutside(enabled)

        fun autoDismiss(enabled: Boolean) = apply { autoDismiss = enabled }
        fun setAutoDismiss(enabled: Boolean) = autoDismiss(enabled)

        fun setShadowEnabled(enabled: Boolean) = apply { hasShadowBg = enabled }

        fun popupAnimation(animation: PopupAnimation?) = apply { popupAnimation = animation }
        fun setPopupAnimation(animation: PopupAnimation?) = popupAnimation(animation)

        fun offsetY(offset: Int) = apply { offsetY = offset }

        fun setStyle(style: DialogStyle) = apply { this.style = style }
        fun setBackgroundColor(color: Int) = apply { backgroundColor = color }
        fun setColor(color: Int) = setBackgroundColor(color)

        fun setType(type: Int) = apply { this.type = type }
        fun setDraggable(enabled: Boolean) = apply { draggable = enabled }
        fun setReusable(enabled: Boolean) = apply { reusable = enabled }
        fun setShowTitle(enabled: Boolean) = apply { showTitle = enabled }
        fun setOption(enabled: Boolean) = apply { option = enabled }
        fun setOnSearch(enabled: Boolean) = apply { search = enabled }
        fun setTitle(enabled: Boolean) = setShowTitle(enabled)

        /** Gives the popup this builder's options and returns it. */
        fun <T : BasePopupView> asCustom(popup: T): T {
            // Options are copied now: changing the builder later does not reach this popup, while
            // another asCustom call writes the same values into another popup.
            val info = popup.popupInfo
            info.isDismissOnBackPressed = dismissOnBackPressed
            info.isDismissOnTouchOutside = dismissOnTouchOutside
            info.autoDismiss = autoDismiss
            info.popupAnimation = popupAnimation
            info.offsetY = offsetY
            val color = backgroundColor
            // With a color set, the shadow is off even after setShadowEnabled(true):
            // setColor(0xFFFFFFFF.toInt()) gives a white popup with hasShadowBg false.
            if (color != null) {
                info.hasShadowBg = false
                popup.setBackgroundColor(color)
            } else {
                info.hasShadowBg = hasShadowBg
            }
            return popup
        }

        fun <T : BasePopupView> custom(popup: T): T = asCustom(popup)
        fun <T : BasePopupView> setDialog(popup: T): T = asCustom(popup)
        fun <T : BasePopupView> setPopup(popup: T): T = asCustom(popup)
        fun <T : BasePopupView> setContent(popup: T): T = asCustom(popup)
        fun <T : BasePopupView> setCustomDialog(popup: T): T = asCustom(popup)
        fun <T : BasePopupView> setCustomView(popup: T): T = asCustom(popup)
        fun <T : BasePopupView> setView(popup: T): T = asCustom(popup)
        fun <T : BasePopupView> withDialog(popup: T): T = asCustom(popup)

        /** Gives the popup this builder's options and shows it. */
        fun show(popup: BasePopupView): BasePopupView = asCustom(popup).show()
    }
}
