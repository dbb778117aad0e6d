/*
 * Holds the fields of a custom push payload, which the push manager fills by Gson deserialization
 * from a JSON string; toString joins decoded labels with each field value and closes with ")".
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep

import java.io.Serializable
import java.util.ArrayList

import unnamed.StringDecoder

@Keep
open class JpushCustomBean : Serializable {
    var messageId: String = ""
    var backgroundColor: String = ""
    var backgroundImage: String = ""
    var copywritingId: String = ""
    var targetPage: Int = 0//目标页面：1首页，2日历推荐，3透明壁纸，4专题页
    /**
     * Only the first entry is read by the push manager when it shows a notification image; an
     * empty list means no image is loaded.
     */
    var imageArrList = ArrayList<String>()

    override fun toString(): String {
        return StringDecoder.decode("") + messageId +
                StringDecoder.decode("") + backgroundImage +
                StringDecoder.decode("") + backgroundColor +
                StringDecoder.decode("") + copywritingId +
                StringDecoder.decode("") + imageArrList +
                StringDecoder.decode("") + targetPage +
                ")"
    }
}
