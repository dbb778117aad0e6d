package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

/** 神策统计：builds event properties and reports events. */
object SensorsEventTracker {

  fun buildEventJson(
      value1: String = "",
      value2: String = "",
      value3: String? = "",
      value4: String = "",
      value5: String = "",
      value6: String = "",
      number: Int = -1,
      value7: String = "",
      value8: String = "",
      value9: String = "",
      value10: String = "",
      timestamp: Long = -1L,
      value11: String = ""
  ): JSONObject {
    val jsonObj = JSONObject()
    if (value1.isNotEmpty()) {
      jsonObj.put(decode(""), value1)
    }
    if (value2.isNotEmpty()) {
      jsonObj.put(decode(""), value2)
    }
    if (!value3.isNullOrEmpty()) {
      jsonObj.put(decode(""), value3)
    }
    if (value4.isNotEmpty()) {
      jsonObj.put(decode(""), value4)
    }
    if (value5.isNotEmpty()) {
      jsonObj.put(decode(""), value5)
    }
    if (value6.isNotEmpty()) {
      jsonObj.put(decode(""), value6)
    }
    if (number != -1) {
      jsonObj.put(decode(""), number)
    }
    if (value7.isNotEmpty()) {
      jsonObj.put(decode(""), value7)
    }
    if (value8.isNotEmpty()) {
      jsonObj.put(decode(""), value8)
    }
    if (value9.isNotEmpty()) {
      jsonObj.put(decode(""), value9)
    }
    if (value10.isNotEmpty()) {
      jsonObj.put(decode(""), value10)
    }
    if (timestamp != -1L) {
      jsonObj.put(decode(""), timestamp)
    }
    if (value11.isNotEmpty()) {
      jsonObj.put(decode(""), value11)
    }
    return jsonObj
  }

  fun track2(id: String, jsonObj: JSONObject) {
    Tag.log(decode("") + id + decode("") + jsonObj, decode(""))
    SensorsDataAPI.sharedInstance().track(id, jsonObj)
  }
}
