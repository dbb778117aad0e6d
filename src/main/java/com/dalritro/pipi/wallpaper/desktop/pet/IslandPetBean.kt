/*
 * Holds one pickable pet, its ad-unlock flag and optional widget data, and supplies ExecInfo
 * values derived from the pet.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import java.io.Serializable
import unnamed.ExecInfo

@Keep
class IslandPetBean : Serializable, ExecInfo {

    var pet: IslandPetEnum = IslandPetEnum.Null

    var petAdUnlock: Boolean = false

    var widgetInfoBean: WidgetInfoBean? = null

    /**
     * Beans holding the same pet report the same id.
     */
    override fun getExecId(): String {
        return pet.petIconId.toString()
    }

    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }

    override fun getExecVipFeatures(): Int {
        return 0
    }

    companion object {

        /**
         * Gives the same pet value a freshly constructed bean already has.
         */
        fun createDefault(): IslandPetBean {
            return IslandPetBean().apply {
                pet = IslandPetEnum.Null
            }
        }
    }
}
