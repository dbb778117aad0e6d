package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** One video of the video community: the video (url inherited), its cover and the works it shows. */
@Keep
class VideoCommunityBean : WallPaperBean() {
    var videoId: String? = ""
    var thumbUrl: String? = ""

    /** The works the video shows, each opening its own detail page. */
    var sourceVideoConfigList: ArrayList<VideoConfigBean>? = ArrayList()

    /** When this video last started playing (local, not from the backend). */
    var startTime: Long = 0L
}
