/*
 * Callback that receives gravity data lists; errors from showError are sent to onLoadError, which
 * does nothing unless overridden.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

interface GravityCallback : BaseView {
    fun onGravityDataReady(data: ArrayList<GravityBean>)

    override fun showError(code: Int) = onLoadError(code)
    fun onLoadError(code: Int) {}
}
