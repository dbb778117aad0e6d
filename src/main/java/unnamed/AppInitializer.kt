package unnamed

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils

/** Sets up the utility library the app's screens use, once the user has agreed to the privacy policy. */
object AppInitializer {

    @JvmStatic
    fun init(context: Context) {
        Utils.init(context.applicationContext as Application)
    }
}
