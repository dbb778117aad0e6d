package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperCallback : BaseView {
    fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>) {}

    /** 按关键词搜到的一页壁纸 */
    fun onSearchResult(rows: ArrayList<WallPaperBean>, sort: String)

    fun onLoadFailed(code: Int)
}
