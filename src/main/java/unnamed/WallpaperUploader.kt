/*
 * Uploads a wallpaper file and then registers its metadata, reporting the outcome to one listener.
 * uploadFile checks its inputs, PUTs the file to tokenUrl asynchronously through OkHttp, and on a
 * successful response calls submitParameters. That method sends a nested JSON payload through
 * ApiRequests, and on success notifies the listener and bumps a stored counter for the type. Two
 * flags let a repeated call skip steps that already succeeded.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * 上传资料
 */
class WallpaperUploader(private val type: Int,
                        private val url: String,
                        val listener: WallpaperListener) {
    /**
     * Set once the metadata submission succeeds; after that submitParameters reports success
     * without sending anything.
     */
    private var useFallback = false
    /**
     * Set after a successful PUT, so a repeated uploadFile goes straight to submitParameters.
     */
    private var fileUploaded = false

    /**
     * @return 根据 [url] 返回不同的前缀
     */
    private fun resolveBaseUrl(): String {
        // Picks one of two prefixes by a substring test on url.
        return if (url.contains(StringDecoder.decode(""))) StringDecoder.decode("") else StringDecoder.decode("")
    }

    /**
     * 提交参数
     */
    fun submitParameters(param: MakeWallpaperParameters) {
        if (useFallback) {
            listener.onSuccess()
            return
        }
        // The inner object holds the name and the prefixed name; the outer object wraps it with
        // type.
        val dataJson = JSONObject()
        dataJson.put(StringDecoder.decode(""), param.name)
        dataJson.put(StringDecoder.decode(""), resolveBaseUrl() + param.name)
        val reqJson = JSONObject()
        reqJson.put(StringDecoder.decode(""), this@WallpaperUploader.type)
        reqJson.put(StringDecoder.decode(""), dataJson)
        ApiRequests().submitMetaPayload(reqJson, object : ApiClient.JsonCallback {
            override fun onSuccess(reqJson: JSONObject?) {
                useFallback = true
                Tag.log(StringDecoder.decode(""))
                listener.onSuccess()
                // Types 0 and 1 each add one to their own stored counter, read with a default of
                // 0; other types store nothing.
                when (type) {
                    0 -> {
                        AndroidApi.storage.put(StringDecoder.decode(""), AndroidApi.storage.getInt(StringDecoder.decode(""), 0) + 1)
                    }

                    1 -> {
                        AndroidApi.storage.put(StringDecoder.decode(""), AndroidApi.storage.getInt(StringDecoder.decode(""), 0) + 1)
                    }
                }
            }

            // useFallback stays false here, so a later call sends the metadata again.
            override fun onFailure(reqJson: JSONObject?) {
                Tag.log(StringDecoder.decode(""))
                listener.onFailure()
            }
        })
    }

    /**
     * 上传文件
     *
     * @param tokenUrl  上传地址
     * @param param     壁纸参数
     */
    fun uploadFile(tokenUrl: String?, param: MakeWallpaperParameters?) {
        // A null or empty tokenUrl or path fails at once, with no network call.
        if (!TextUtils.isEmpty(tokenUrl) && !TextUtils.isEmpty(param?.path)) {
            if (fileUploaded) {
                submitParameters(param!!)
                return
            }
            val client = OkHttpClient()
            val request = Request.Builder().url(tokenUrl!!)
                .put(RequestBody.create(url.toMediaTypeOrNull(), File(param?.path!!)))
                .build()
            // The call is asynchronous, so this method returns before the upload finishes, and the
            // callbacks below run on an OkHttp worker thread.
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Tag.log(StringDecoder.decode("") + e.message)
                    listener.onFailure()
                }

                override fun onResponse(call: Call, response: Response) {
                    // The body is read fully for logging before the status is checked; a failed
                    // status leaves fileUploaded false.
                    Tag.log(StringDecoder.decode("") + response.body!!.string())
                    if (!response.isSuccessful) {
                        listener.onFailure()
                        return
                    }
                    fileUploaded = true
                    submitParameters(param!!)
                }
            })
        } else {
            listener.onFailure()
        }
    }
}
