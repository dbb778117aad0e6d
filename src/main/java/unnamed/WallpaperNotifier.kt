package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Reports what the video wallpaper shows: which wallpaper started, and how long one played.
 */
object WallpaperNotifier {

    /** The properties of a wallpaper event; empty ones are left out. */
    @JvmStatic
    fun buildParams(
        title: String = "",
        content: String = "",
        clickRemark: String = "",
        pictureUrl: String = "",
        playDuration: String = "",
        wallpaperData: String = "",
        showClose: Any? = null,
        customCover: String = ""
    ): JSONObject {
        val params = JSONObject()
        if (title.isNotEmpty()) params.put("title", title)
        if (content.isNotEmpty()) params.put("content", content)
        if (clickRemark.isNotEmpty()) params.put("click_remark", clickRemark)
        if (pictureUrl.isNotEmpty()) params.put("picture_url", pictureUrl)
        if (playDuration.isNotEmpty()) params.put("play_duration", playDuration)
        if (wallpaperData.isNotEmpty()) params.put("wallpaper", wallpaperData)
        if (showClose != null) params.put("state", showClose.toString())
        if (customCover.isNotEmpty()) params.put("custom_cover", customCover)
        return params
    }

    @JvmStatic
    fun send(channel: String, notification: JSONObject) {
        try {
            SensorsDataAPI.sharedInstance().track(channel, notification)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
