/*
 * Builds the editable preview of an XPanel astronaut widget. It loads the saved XPanelConfig,
 * applies its text and background colors, and fills the status icons and the battery and storage
 * readings from NewAppWidgetManager.getDeviceStatus(). The text color, background color and alpha
 * handlers each write the new value into config before updating views, so getKey and
 * getEditConfigs report the latest edit. textViews is filled once in onCreateContent and holds the
 * views that onColorSelected later recolors.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetView
import unnamed.ImageAlphaHelper
import unnamed.StorageWidgetState
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetConfig
import unnamed.WidgetHelper

// ----------------XPanel宇航员编辑页----------------
class XPanelAstronautEditProvider(item: WidgetConfig) : BaseWidgetView(item) {

    /**
     * Filled by WidgetHelper.collectTextViews in onCreateContent. onColorSelected recolors only
     * what is in this list, so it must be filled before the first color is applied.
     */
    private val textViews: MutableList<TextView> = mutableListOf()
    /**
     * Read only as the source of fallback colors when a chosen text or background color cannot be
     * applied.
     */
    private val defaultConfig = XPanelConfig.forWidgetCode(item.id)
    /**
     * Working copy that edits mutate. It starts as the defaults for this widget code and is
     * replaced by the stored config if one parses.
     */
    private var config: XPanelConfig = XPanelConfig.forWidgetCode(item.id)

    override fun onCreateContent(context: Context) {
        // Must run before onColorSelected below, otherwise textViews is empty and no text receives
        // the saved color.
        WidgetHelper.collectTextViews(rootView, textViews)
        // If parsing returns null, the defaults for the widget code stay in effect.
        store.parseConfig(XPanelConfig::class.java)?.let { config = it }
        // Sending the saved colors through the handlers both paints the views and writes the same
        // values back into config.
        onColorSelected(config.textColor)
        onBackgroundColorChosen(config.backgroundColor)
        // One status snapshot feeds every updater, so all readings in the preview come from the
        // same call.
        val state = NewAppWidgetManager.getDeviceStatus()
        updateWifi(state)
        updateCellular(state)
        updateBattery(state)
        updateBluetooth(state)
        updateStorage(state)
    }

    private fun updateWifi(state: StorageWidgetState) {
        val ivWifi = rootView.findViewById<ImageView>(R.id.ivWifi)
        val tvWifi = rootView.findViewById<TextView>(R.id.tvWifi)
        if (state.enabled) {
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
            tvWifi?.text = StringDecoder.decode("")
        } else {
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
            tvWifi?.text = StringDecoder.decode("")
        }
    }

    private fun updateCellular(state: StorageWidgetState) {
        val ivCellular = rootView.findViewById<ImageView>(R.id.ivCellular)
        val tvCellular = rootView.findViewById<TextView>(R.id.tvCellular)
        if (state.autoRefresh) {
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
            tvCellular?.text = StringDecoder.decode("")
        } else {
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
            tvCellular?.text = StringDecoder.decode("")
        }
    }

    private fun updateBattery(state: StorageWidgetState) {
        // state.type is used directly as the percentage: a value of 80 sets the bar to 80 and the
        // label to "80%".
        val p = state.type
        rootView.findViewById<ProgressBar>(com.thorough.ttbz.R.id.pbBattery)?.progress = p
        rootView.findViewById<TextView>(com.thorough.ttbz.R.id.tvBattery)?.text = "$p%"
    }

    private fun updateBluetooth(state: StorageWidgetState) {
        val ivBluetooth = rootView.findViewById<ImageView>(R.id.ivBluetooth)
        val tvBluetooth = rootView.findViewById<TextView>(R.id.tvBluetooth)
        if (state.locked) {
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
            tvBluetooth?.text = StringDecoder.decode("")
        } else {
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
            tvBluetooth?.text = StringDecoder.decode("")
        }
    }

    private fun updateStorage(state: StorageWidgetState) {
        rootView.findViewById<TextView>(R.id.tvLastStorage)?.let {
            val space = state.sdCardSpace
            // The label is a decoded prefix followed by the size formatted by
            // WidgetHelper.formatFileSize.
            it.text = StringDecoder.decode("") + WidgetHelper.formatFileSize(space.availableSize)
        }
        rootView.findViewById<TextView>(R.id.tvTotalStorage)?.let {
            it.text =
                StringDecoder.decode("") + WidgetHelper.formatFileSize(state.sdCardSpace.totalSize)
        }
        rootView.findViewById<CircularProgressBar>(R.id.pbStorage)?.let {
            // The 100f makes the arithmetic floating point, so fractions are kept. For example, 32
            // GB available of 128 GB gives 32 * 100 / 128 = 25f.
            it.progress =
                state.sdCardSpace.availableSize * 100f / state.sdCardSpace.totalSize
        }
    }

    // Adds every TextView under the given view to textViews and returns the number of leaf views.
    private fun countViews(view: View?): Int {
        if (view == null) {
            return 0
        }
        if (view !is ViewGroup) {
            if (view is TextView) {
                textViews.add(view)
            }
            return 1
        }
        var count = 0
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is ViewGroup) {
                count += countViews(view.getChildAt(i))
            } else {
                if (child is TextView) {
                    textViews.add(child)
                }
                count++
            }
        }
        return count
    }

    override fun onColorSelected(bean: ColorBean) {
        // Stored before painting so getKey serializes the choice even when applying it falls back
        // to the default.
        config.textColor = bean
        textViews.forEach {
            // When the chosen color cannot be applied, each view gets the default text color
            // instead.
            TextColorBinder.applyColorOrFallback(it, bean) {
                it.setTextColor(defaultConfig.textColor.color)
            }
        }
    }

    override fun getKey(): String {
        // Serializes the whole working config, so the key changes with every text color,
        // background or alpha edit.
        return GsonUtils.toJson(config)
    }

    /**
     * Accepts every widget code.
     */
    override fun canHandle(code: String) = true

    override fun resolveIndex(index: String): Int {
        // Any code other than the 42 and 44 astronaut types, including unknown ones, gets the 22
        // preview layout.
        return when (index) {
            WidgetType.XPanel_Astronaut_42.code -> R.layout.view_xpanel_astronaut_42_1_layer_preview
            WidgetType.XPanel_Astronaut_44.code -> R.layout.view_xpanel_astronaut_44_1_layer_preview
            else -> R.layout.view_xpanel_astronaut_22_1_layer_preview
        }
    }

    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        // imgBg is looked up through the com.thorough.ttbz resources, not this app's R.
        val img = rootView.findViewById<ImageView>(com.thorough.ttbz.R.id.imgBg)
        val context = rootView.context
        BackgroundColorHelper.applyBackgroundColor(context, img, choose) {
            // The fallback parses the default background color string with Color.parseColor.
            img.setBackgroundColor(Color.parseColor(defaultConfig.backgroundColor.color))
        }
    }

    override fun onIndexChanged(i: Int) {
        // The base handler runs first. The value is then recorded as config.alpha so it is saved
        // with the key.
        super.onIndexChanged(i)
        config.alpha = i
        //布局层背景
        val imgBg = rootView.findViewById<ImageView>(com.thorough.ttbz.R.id.imgBg)
        // Alpha is applied only when the layout contains this background image.
        if (imgBg != null) {
            ImageAlphaHelper.applyAlpha(imgBg, i)
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        // Lists text color, background color and alpha, each carrying the current config value.
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
        )
    }
}
