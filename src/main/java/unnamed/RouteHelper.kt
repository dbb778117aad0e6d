package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity

/**
 * Builds the intent of the page a push or a tap on a home-screen widget names by its [PageTag] id.
 */
object RouteHelper {

    @JvmStatic
    fun buildIntent(context: Context, pageId: Int): Intent {
        val page = when (pageId) {
            PageTag.DAY_RECOMMEND.id -> DayRecommendActivity::class.java
            PageTag.TRANSPARENT.id -> TransparentActivity::class.java
            PageTag.SUBJECT.id -> HotSubjectWallpaperListAct::class.java
            else -> MainActivity::class.java
        }
        return Intent(context, page)
    }
}
