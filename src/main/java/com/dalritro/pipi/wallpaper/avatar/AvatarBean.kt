/*
 * Holds one avatar's id, preview image and VIP feature value, and hands them out through the
 * BaseBean exec getters.
 */
package com.dalritro.pipi.wallpaper.avatar

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

/** A profile picture from the avatar list. */
@Keep
class AvatarBean : BaseBean() {
    var id: Int = 0
    var previewImage: String? = null
    var vipFeatures: Int = 0

    override fun getExecId(): String {
        return id.toString()
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    /**
     * Avatars carry no author, so this always returns null.
     */
    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }
}
