/*
 * Callback for a chosen quick-start app; the default implementation does nothing.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

interface QuickStartListener {
    fun onAppSelected(bean: QuickStartAppBean) {}
}
