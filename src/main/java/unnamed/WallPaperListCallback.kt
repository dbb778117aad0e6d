/*
 * Callback for wallpaper list loading. Errors from the base view are routed to onLoadFailed, which
 * does nothing by default.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.util.ArrayList

interface WallPaperListCallback : BaseView {

    fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>)

    override fun showError(code: Int) = onLoadFailed(code)
    fun onLoadFailed(code: Int) {}
}
