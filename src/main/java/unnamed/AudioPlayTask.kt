package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

/** The state of one desktop audio in a player: downloading (with progress) or playing. */
class AudioPlayTask(private val bean: DesktopAudioBean) {
    private var playing = false
    private var downloading = false
    private var progress = 0

    fun audioBean(): DesktopAudioBean = bean

    fun isPlaying(): Boolean = playing

    fun isDownloading(): Boolean = downloading

    /** Download progress, 0..100. */
    fun downloadProgress(): Int = progress

    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    fun setDownloadProgress(progress: Int) {
        this.progress = progress.coerceIn(0, 100)
        downloading = this.progress < 100
    }

    fun setDownloadFinished() {
        downloading = false
        progress = 100
    }
}
