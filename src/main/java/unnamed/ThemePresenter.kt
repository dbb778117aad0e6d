package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import org.json.JSONObject

/**
 * Loads the themes from the backend for the theme pages: the theme tabs, the themes of a tab,
 * one theme's detail, and the widgets of a theme. Each page gets what it asked for, or is told
 * that loading failed.
 */
class ThemePresenter {

    private var tabsView: ThemeView? = null
    private var listView: IThemeView? = null
    private var detailView: ThemeApplier? = null
    private var widgetView: MyWidgetView? = null

    fun setView(view: ThemeView) {
        tabsView = view
    }

    fun attachView(view: IThemeView): ThemePresenter {
        listView = view
        return this
    }

    fun attachView(view: ThemeApplier): ThemePresenter {
        detailView = view
        return this
    }

    fun attachView(view: MyWidgetView): ThemePresenter {
        widgetView = view
        return this
    }

    /** Loads the theme tabs for the themes tab of the main screen. */
    fun loadData() = requestThemeTabs()

    fun requestThemeTabs() {
        post(JSONObject(), { data ->
            val tabs = parseList(data, ThemeTabBean::class.java)
            tabsView?.setTabs(tabs)
            listView?.onThemeTabsLoaded(tabs)
        }, {
            tabsView?.showError(0)
            listView?.showError(0)
        })
    }

    fun getThemeList(page: Int, pageSize: Int, tabCode: String) {
        val params = JSONObject()
            .put(StringDecoder.decode(""), page)
            .put(StringDecoder.decode(""), pageSize)
            .put(StringDecoder.decode(""), tabCode)
        post(params, { data ->
            listView?.execThemeListData(parseList(data, ThemeBean::class.java))
        }, {
            listView?.onStatusChanged(page)
        })
    }

    fun getThemeDetail(themeId: String) {
        val params = JSONObject().put(StringDecoder.decode(""), themeId)
        post(params, { data ->
            val theme = try {
                GsonUtils.fromJson(data, ThemeBean::class.java)
            } catch (e: Exception) {
                null
            }
            if (theme != null) detailView?.applyTheme(theme) else detailView?.showError(0)
        }, {
            detailView?.showError(0)
        })
    }

    fun requestWidgetList(widgetType: String, widgetStyle: String, page: String, pageSize: String) {
        val params = JSONObject()
            .put(StringDecoder.decode(""), widgetType)
            .put(StringDecoder.decode(""), widgetStyle)
            .put(StringDecoder.decode(""), page)
            .put(StringDecoder.decode(""), pageSize)
        post(params, { data ->
            widgetView?.showWidgetList(parseList(data, WidgetBean::class.java))
        }, {
            widgetView?.onRequestError(page.toIntOrNull() ?: 0)
        })
    }

    /** Posts to the backend; the answer's data reaches [onData], a failure [onFailed]. */
    private fun post(params: JSONObject, onData: (String) -> Unit, onFailed: () -> Unit) {
        ApiRequests().sendWithField(params, StringDecoder.decode(""), object : ApiClient.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.optString(StringDecoder.decode(""))
                if (data.isNullOrEmpty()) onFailed() else onData(data)
            }

            override fun onFailure(json: JSONObject?) {
                onFailed()
            }
        })
    }

    private fun <T> parseList(data: String, type: Class<T>): ArrayList<T> {
        return try {
            GsonUtils.fromJson<ArrayList<T>>(data, GsonUtils.getListType(type)) ?: ArrayList()
        } catch (e: Exception) {
            ArrayList()
        }
    }
}
