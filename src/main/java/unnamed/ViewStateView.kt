package unnamed

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState

/**
 * A view that shows the state of the request that fills it: loading, shown, or failed.
 */
interface ViewStateView {
    fun setViewState(state: ViewState)
}
