package unnamed

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import com.blankj.utilcode.util.ActivityUtils

/** A modal loading spinner over the top activity while an ad or a request is on its way. */
object LoadingHelper {
    private var dialog: Dialog? = null

    @JvmStatic
    fun showLoading() {
        if (dialog?.isShowing == true) return
        val activity = ActivityUtils.getTopActivity() ?: return
        if (activity.isFinishing) return
        dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    @JvmStatic
    fun hideLoading() {
        try {
            dialog?.dismiss()
        } catch (ignore: IllegalArgumentException) {
            // its window was already gone with its activity
        }
        dialog = null
    }
}
