/*
 * Holds a reassignable list of WallPaperBean entries in one data class.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

data class WallPaperList(
    var wallPaperList: ArrayList<WallPaperBean>
)
