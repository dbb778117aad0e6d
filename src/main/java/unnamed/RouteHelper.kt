package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.main.MainActivity

/**
 * Builds the intent a tap on a home-screen widget leads to.
 */
object RouteHelper {

    /** The extra that carries the main tab to open. */
    @JvmField
    val EXTRA_TAB_INDEX = StringDecoder.decode("")

    @JvmStatic
    fun buildIntent(context: Context, tabIndex: Int): Intent {
        return Intent(context, MainActivity::class.java).putExtra(EXTRA_TAB_INDEX, tabIndex)
    }
}
