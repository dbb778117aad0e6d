/*
 * Lays out the smart panel face in code: a 56 dp avatar, then a column holding the text and the
 * battery line. The column takes the remaining width after a 12 dp gap. setAvatar picks the
 * picture source by the avatar's itemType, and the avatar is hidden whenever no picture can be
 * had. Text colour starts white and is always set on both lines together.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean

/**
 * The face of the smart panel widget: the user's avatar beside the user's text and the battery level.
 * It is drawn into the widget's bitmap, so pictures load at once.
 */
class XPanelSmartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val avatarView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val textView = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f) }
    private val batteryView = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f) }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = dp(56)
        addView(avatarView, LayoutParams(size, size))
        val column = LinearLayout(context).apply {
            orientation = VERTICAL
            addView(textView)
            addView(batteryView)
        }
        addView(column, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = dp(12) })
        setTextColor(Color.WHITE)
    }

    /**
     * Converts dp to pixels with the display density and truncates the result; for example, 56 dp
     * at density 3 gives 168 px.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    /** Shows the avatar: the user's picture, a built-in one by name, or none. */
    fun setAvatar(avatar: CustomAvatarBean?) {
        // Type 0 reads a file path and type 1 uses a drawable; a null avatar or any other type
        // hides the avatar view.
        when (avatar?.itemType) {
            0 -> {
                // decodeFile returns null for a missing or unreadable file, and the view is then
                // hidden.
                val bitmap = BitmapFactory.decodeFile(avatar.filePath)
                avatarView.setImageBitmap(bitmap)
                avatarView.visibility = if (bitmap != null) View.VISIBLE else View.GONE
            }
            1 -> {
                // A resId of 0 means no id was given, so the name is looked up among the app's
                // drawables. getIdentifier also returns 0 when no drawable has that name, which
                // hides the view.
                val resId = if (avatar.resId != 0) avatar.resId
                else resources.getIdentifier(avatar.resName, "drawable", context.packageName)
                if (resId != 0) avatarView.setImageResource(resId)
                avatarView.visibility = if (resId != 0) View.VISIBLE else View.GONE
            }
            else -> avatarView.visibility = View.GONE
        }
    }

    /** Shows the battery level in percent. */
    fun setBattery(level: Int) {
        // The level is shown as given and is not clamped; for example, 85 becomes "85%".
        batteryView.text = "$level%"
    }

    fun setText(text: String?) {
        textView.text = text.orEmpty()
    }

    fun setTextColor(color: Int) {
        textView.setTextColor(color)
        batteryView.setTextColor(color)
    }
}
