package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** EventBus message: a wallpaper of the detail pager changed; [count] is the position to refresh. */
class ItemChangedEvent(private val bean: WallPaperBean, private val count: Int) {
    fun getBean(): WallPaperBean = bean

    fun getCount(): Int = count
}
