package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.json.JSONObject

/**
 * Loads a large widget's info from the backend for its detail page; the page gets the info, or
 * is told that loading failed.
 */
class WidgetPresenter {

    private var view: WidgetCallback? = null

    fun bind(view: WidgetCallback): WidgetPresenter {
        this.view = view
        return this
    }

    fun fetchWidget(widgetCode: String) {
        val params = JSONObject().put(StringDecoder.decode(""), widgetCode)
        ApiRequests().sendWithField(params, StringDecoder.decode(""), object : ApiClient.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.optString(StringDecoder.decode(""))
                val info = if (data.isNullOrEmpty()) null else try {
                    GsonUtils.fromJson(data, WidgetInfoBean::class.java)
                } catch (e: Exception) {
                    null
                }
                if (info != null) view?.onWidgetInfoLoaded(info) else view?.onLoadFailed(0)
            }

            override fun onFailure(json: JSONObject?) {
                view?.onLoadFailed(0)
            }
        })
    }
}
