package unnamed

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

/** Shows a popup view over the current activity with the options set on its [Builder]. */
class Popup private constructor() {

    class Builder(private val context: Context) {
        private var dismissOnTouchOutside = true
        private var popupView: BasePopupView? = null

        fun dismissOnTouchOutside(dismiss: Boolean): Builder {
            dismissOnTouchOutside = dismiss
            return this
        }

        fun setPopupView(view: BasePopupView): Builder {
            popupView = view
            return this
        }

        /** Shows the popup view (nothing when none was set). */
        fun show(): BasePopupView? {
            val view = popupView ?: return null
            view.popupInfo.isDismissOnTouchOutside = dismissOnTouchOutside
            return view.show()
        }
    }
}
