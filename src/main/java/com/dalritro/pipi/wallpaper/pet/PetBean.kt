package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.ExecInfo

/** A desktop pet from the pet list: its id, name and preview picture. */
@Keep
class PetBean : Serializable, ExecInfo {
    var id: Int = 0
    var wallpaperName: String? = null
    var previewImage: String? = null

    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = 0
}
