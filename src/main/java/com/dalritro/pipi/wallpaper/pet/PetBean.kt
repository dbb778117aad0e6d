package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep
import java.io.Serializable

/** A desktop pet from the pet list: its id, name and preview picture. */
@Keep
class PetBean : Serializable {
    var id: Int = 0
    var wallpaperName: String? = null
    var previewImage: String? = null
}
