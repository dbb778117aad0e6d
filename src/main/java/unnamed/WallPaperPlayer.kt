/*
 * MediaPlayer that also carries the current wallpaper and a play index, which starts at -1.
 */
package unnamed

import android.media.MediaPlayer
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class WallPaperPlayer : MediaPlayer() {
    var wallPaperBean: WallPaperBean? = null
    var playIndex: Int = -1
}
