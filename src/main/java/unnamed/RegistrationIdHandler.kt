package unnamed

import com.blankj.utilcode.util.SPUtils
import org.json.JSONObject

/** Keeps the push registration id the push SDK hands over and sends it to the backend when it changes. */
object RegistrationIdHandler {
    private const val KEY_REGISTRATION_ID = "push_registration_id"

    @JvmStatic
    fun handleRegistrationId(registrationId: String) {
        if (registrationId.isEmpty()) return
        val saved = SPUtils.getInstance().getString(KEY_REGISTRATION_ID, "")
        if (saved == registrationId) return
        val params = JSONObject().apply { put("registrationId", registrationId) }
        ApiRequests().request(params, StringDecoder.decode(""), object : ApiClient.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                SPUtils.getInstance().put(KEY_REGISTRATION_ID, registrationId)
            }

            override fun onFailure(json: JSONObject?) {
            }
        })
    }
}
