package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

/** A row of the hot desktop-audio list: the audio and whether it is playing or being downloaded. */
class HotAudioItem(val audio: DesktopAudioBean) {
    var playing: Boolean = false
    var downloading: Boolean = false
    /** Download progress, 0..100. */
    var progress: Int = 0

    /** The row's state as the play button of the row shows it. */
    fun toTask(): AudioPlayTask = AudioPlayTask(audio).also {
        it.setPlaying(playing)
        if (downloading) it.setDownloadProgress(progress) else if (progress >= 100) it.setDownloadFinished()
    }
}
