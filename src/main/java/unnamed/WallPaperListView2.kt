/*
 * View contract that receives a list of wallpaper entries to show.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.util.ArrayList

/**
 * 壁纸列表数据视图
 */
interface WallPaperListView2 : BaseView {
    fun setWallPaperList(dataList: ArrayList<WallPaperBean>)
}
