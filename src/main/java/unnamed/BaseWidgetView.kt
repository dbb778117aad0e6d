/*
 * Base for widget views: subclasses supply the key, the layout lookup, content setup and edit
 * options, while this class holds the shared WidgetConfig and one inflated root view. createView
 * must run before getView or fetchWeather, since both read the lateinit rootView. Weather results
 * come back through onWeatherFetched, which subclasses override.
 */
package unnamed

import android.content.Context
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

abstract class BaseWidgetView(val store: WidgetConfig) : WidgetViewListener {
    lateinit var rootView: View

    var scene: WidgetProviderScene? = null
    fun getView(): View {
        return rootView
    }

    /**
     * Passed to WeatherFetcher.fetchWeather as its second argument; the default is 1.
     */
    open fun getColumnCount(): Int = 1

    open fun getCustomAvatars(): ArrayList<CustomAvatarBean> {
        return ArrayList()
    }

    /**
     * Defaults to the ratio size WidgetSizeHelper gives for the config's category.
     */
    open fun getDefaultSize(): Size {
        return WidgetSizeHelper.getRatioSize(store.category)
    }

    open fun getMinimumSize(): Size {
        return Size(1, 1)
    }

    open fun getDescription(): String {
        return ""
    }

    open fun getSupportedSizes(): List<Size> {
        return emptyList()
    }

    open fun canHandle(key: String): Boolean{
        return false
    }

    /**
     * Writes the subclass key into store.config and returns that same store object, so every
     * holder of store sees the new key.
     */
    fun initStore(): WidgetConfig {
        store.config = getKey()
        return store
    }
    abstract fun getKey(): String

    fun createView(context: Context, parent: ViewGroup): View {
        // Inflate the layout only once and reuse it afterwards
        if (!::rootView.isInitialized) {
            // The layout id comes from resolveIndex applied to store.id, and attachToRoot is false
            // so the parent is used only for layout params; later calls return this first view
            // even if given another parent.
            rootView = LayoutInflater.from(context).inflate(resolveIndex(store.id), parent, false)
        }
        return rootView
    }
    abstract fun resolveIndex(key: String): Int
    abstract fun onCreateContent(context: Context)

    abstract fun getEditConfigs(): List<EditConfig>
    /**
     * Set just before the fetch starts and cleared in its callback, so a second fetchWeather call
     * made meanwhile does nothing.
     */
    private var loading = false

    fun fetchWeather(locationBean: LocationBean) {
        // Only one weather request at a time
        if (loading) return
        // Reading rootView throws if createView has not run yet.
        val context = rootView.context
        val fetcher = WeatherFetcher(context)
        loading = true
        fetcher.fetchWeather(locationBean,getColumnCount()) { result ->
            loading = false
            // A failed fetch becomes null through getOrNull, so overrides must handle a null
            // result.
            onWeatherFetched(result.getOrNull())
        }
    }

    open fun onWeatherFetched(weatherResult: WeatherFetcher.WeatherResult?) {
    }

    open fun onShow(){

    }

    open fun onHide(){

    }

}
