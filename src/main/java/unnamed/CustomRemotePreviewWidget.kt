/*
 * Preview view that shows one fixed picture chosen by the store's id, with a default picture for
 * ids that match no listed widget type. It always uses the same layout whatever index it is given,
 * and it offers no edit options.
 */
package unnamed

import android.content.Context
import android.widget.ImageView

import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class CustomRemotePreviewWidget(search: WidgetConfig): BaseWidgetView(search) {
    override fun onCreateContent(context: Context) {
        val widgetType = store.id
        // Branches are checked in order and the first code equal to the id wins; any other id gets
        // a9w.
        val imgId = when{
            widgetType == WidgetType.Creativity_Spell_Rich_22.code -> R.mipmap.a9z
            widgetType == WidgetType.Creativity_Spell_Taohua_22.code -> R.mipmap.a_0
            widgetType == WidgetType.Creativity_Spell_Pingan_22.code -> R.mipmap.a9y
            widgetType == WidgetType.Creativity_Spell_Haoyun_22.code -> R.mipmap.a9x
            widgetType == WidgetType.Picture_Christmas_Cake_22.code -> R.mipmap.abw
            widgetType == WidgetType.Picture_Christmas_Atmosphere_22.code -> R.mipmap.abs
            widgetType == WidgetType.Picture_Christmas_Tree_22.code -> R.mipmap.ac9
            else ->R.mipmap.a9w
        }
        val img = rootView.findViewById<ImageView>(R.id.bg)
        img.setImageResource(imgId)
    }

    /**
     * Returns a decoded constant key, the same for every instance.
     */
    override fun getKey() = StringDecoder.decode("")
    override fun getEditConfigs(): List<EditConfig> {
        return emptyList()
    }

    /**
     * The index is ignored, so every index resolves to this one layout.
     */
    override fun resolveIndex(index: String):Int{
        return R.layout.layout_widget_custom_remote_temple_22
    }
}
