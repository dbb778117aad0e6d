/*
 * Holds mutable, Serializable event context: source page and tag, pay scene and mode, function
 * scene and a related bean. Every field has a default, so callers set only the ones that apply.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import unnamed.ExecInfo
import java.io.Serializable

class EventHelper : Serializable {
    var beanType: String? = ""
    var actionType = -1
    var fromPage: String? = ""
    var fromPageTag: PageTag? = null
    var payScene = PayScene.PAY_VIEW
    var eventName = ""
    var activityType = ""
    var payMode: PayType? = null
    var objectId = ""
    var isDetain4DetailVip = true
    var functionScene: FunctionScene? = null
    /**
     * Java serialization writes every non-transient field, so serializing this object throws if
     * bean or fromPageTag is set to a non-Serializable value.
     */
    var bean: ExecInfo? = null
}
