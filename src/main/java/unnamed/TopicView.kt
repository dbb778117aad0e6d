package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean

/**
 * A page that shows a topic and its wallpapers.
 */
interface TopicView : BaseView {
    fun showTopic(topic: TopicWallPaperBean)
}
