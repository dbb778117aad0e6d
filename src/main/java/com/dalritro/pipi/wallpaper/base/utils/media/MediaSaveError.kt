package com.dalritro.pipi.wallpaper.base.utils.media

/** Why saving a media file to the gallery failed. */
enum class MediaSaveError {
    /** The storage permission was refused. */
    PERMISSION_DETAIN,
    /** The download failed. */
    DOWNLOAD_FAILED,
    /** The downloaded file could not be put into the gallery. */
    SAVE_FAILED
}
