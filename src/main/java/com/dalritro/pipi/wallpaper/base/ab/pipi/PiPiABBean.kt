/*
 * Holds one AB configuration record filled in by Gson. abValue re-parses configData as JSON on
 * every read, so configData must hold valid JSON or the getter throws.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import androidx.annotation.Keep
import org.json.JSONObject
import unnamed.StringDecoder

@Keep
class PiPiABBean {
    var id: Int = 0
    var prdSeries: Int = 0
    var code: String = ""
    var configData: String = ""
    var desc: String = ""
    var prdId: String = ""
    var status: Int = 0

    // AB 值取自 configData 中的 JSON
    val abValue: String
        get() = JSONObject(this.configData).optString(StringDecoder.decode(""), "")
}
