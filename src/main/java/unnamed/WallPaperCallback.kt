/*
 * Default methods route calls into two hooks: onLoaded and onSearchResult both end in
 * onWallPapersLoaded, which drops the keyword, and showError ends in onLoadFailed.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperCallback : BaseView {
    fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>) {}

    /** 搜索结果（附搜索词）；实现方以 onSearchResult 接收 */
    fun onLoaded(wallPapers: ArrayList<WallPaperBean>, keyword: String) = onSearchResult(wallPapers, keyword)

    fun onSearchResult(rows: ArrayList<WallPaperBean>, sort: String) = onWallPapersLoaded(rows)

    override fun showError(code: Int) = onLoadFailed(code)

    fun onLoadFailed(code: Int) {}
}
