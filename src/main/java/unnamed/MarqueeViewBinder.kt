package unnamed

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Makes the texts of the marquee super widget's preview scroll: each text runs as a marquee. */
class MarqueeViewBinder {

    fun bind(root: View) {
        forEachText(root) { text ->
            text.isSingleLine = true
            text.ellipsize = TextUtils.TruncateAt.MARQUEE
            text.marqueeRepeatLimit = -1
            text.isSelected = true
        }
    }

    private fun forEachText(view: View, action: (TextView) -> Unit) {
        when (view) {
            is TextView -> action(view)
            is ViewGroup -> for (i in 0 until view.childCount) forEachText(view.getChildAt(i), action)
        }
    }
}
