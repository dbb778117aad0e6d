package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdTag

/** Loads the ad of a position ahead of time, so that it is ready when the page shows it. */
object AdPreloader {

    @JvmStatic
    fun preload(activity: Activity?, tag: AdTag) {
        if (activity == null || activity.isFinishing) return
        AdController.Builder(tag).withContainer(AdContainer()).build().load(activity)
    }
}
