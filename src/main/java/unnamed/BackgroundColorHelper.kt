/*
 * Each public entry point forwards its view, choice and fallback unchanged to one private routine.
 * That routine tries the chosen picture file first, then the bundled image, then the colour
 * string. The fallback runs only when none of the three can be shown.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import java.io.File

/**
 * Puts the background the user chose for a widget into its background image view: the user's own picture,
 * a bundled image or a color. When the choice holds none of them, or it cannot be shown, the caller's
 * fallback (the widget's default background) runs.
 */
object BackgroundColorHelper {

    private fun show(imageView: ImageView?, choose: BackgroundColorChoose?, fallback: () -> Unit) {
        // A missing view ends the call at once, and the fallback is not run either.
        if (imageView == null) return
        if (choose == null) {
            fallback()
            return
        }
        val path = choose.filePath
        // If the path names a missing file or a directory, or the file cannot be decoded into a
        // bitmap, the code moves on to the bundled image instead of failing.
        if (!path.isNullOrEmpty() && File(path).isFile) {
            val bitmap = BitmapFactory.decodeFile(path)
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap)
                return
            }
        }
        // -1 means the choice has no bundled image. For example, resId -1 with color "#FF0000"
        // skips this step and sets a red ColorDrawable.
        if (choose.resId != -1) {
            imageView.setImageResource(choose.resId)
            return
        }
        val color = choose.color
        if (!color.isNullOrEmpty()) {
            try {
                // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a few colour names. Any
                // other text, such as "abc", throws and ends in the fallback.
                imageView.setImageDrawable(ColorDrawable(Color.parseColor(color)))
                return
            } catch (e: IllegalArgumentException) {
                // not a color: fall back
            }
        }
        // Reached only when the file, the image and the colour all failed or were absent.
        fallback()
    }

    /**
     * Each of these public methods is a static alias for show, callable from Java, with the same
     * result.
     */
    @JvmStatic
    fun applyBackground(
        context: Context?, imageView: ImageView?, config: BackgroundColorChoose?, default: () -> Unit
    ) = show(imageView, config, default)

    @JvmStatic
    fun applyBackgroundColor(
        context: Context?, targetView: ImageView?, desiredColor: BackgroundColorChoose?, fallBackAction: () -> Unit
    ) = show(targetView, desiredColor, fallBackAction)

    @JvmStatic
    fun bind(context: Context?, imageView: ImageView?, choose: BackgroundColorChoose?, onFallback: () -> Unit) =
        show(imageView, choose, onFallback)

    @JvmStatic
    fun apply(context: Context?, imageView: ImageView?, choose: BackgroundColorChoose?, fallback: () -> Unit) =
        show(imageView, choose, fallback)

    @JvmStatic
    fun patch(context: Context?, imageView: ImageView?, choose: BackgroundColorChoose?, fallback: () -> Unit) =
        show(imageView, choose, fallback)

    @JvmStatic
    fun loadBackground(context: Context?, imageView: ImageView?, choose: BackgroundColorChoose?, fallback: () -> Unit) =
        show(imageView, choose, fallback)

    @JvmStatic
    fun setBackground(context: Context?, imageView: ImageView?, choose: BackgroundColorChoose?, fallback: () -> Unit) =
        show(imageView, choose, fallback)

    @JvmStatic
    fun setImageOrFallback(context: Context?, imageView: ImageView?, choose: BackgroundColorChoose?, fallback: () -> Unit) =
        show(imageView, choose, fallback)
}
