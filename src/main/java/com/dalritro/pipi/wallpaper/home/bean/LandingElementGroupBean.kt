/*
 * Serializable group of landing elements with a code, name, image URL, a stated total and the
 * element list, which starts empty; elementTotal is a separate field and is not computed from
 * elements.size.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class LandingElementGroupBean:Serializable {
    var elementTotal:Int = 0
    var groupCode:String? = null
    var groupName:String? = null
    var imgUrl:String? = null
    var elements:ArrayList<LandingElementBean> = arrayListOf()
}
