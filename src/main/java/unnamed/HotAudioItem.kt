package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

/** A row of the hot desktop-audio list: the audio and whether it is playing or being downloaded. */
class HotAudioItem(val audio: DesktopAudioBean) {
    var playing: Boolean = false
    var downloading: Boolean = false
    /** Download progress, 0..100. */
    var progress: Int = 0
}
