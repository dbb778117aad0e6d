package unnamed

import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError

/** Told whether a media file was saved to the gallery, or why not. */
interface MediaSaveCallback {
    fun onSuccess()
    fun onFailure(error: MediaSaveError)
}
