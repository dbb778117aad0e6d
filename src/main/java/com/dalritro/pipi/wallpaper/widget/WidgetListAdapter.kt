/*
 * Binds each WidgetBean into a list row showing its name and preview image, and handles the row's
 * add button. A click first logs an analytics event tagged with the theme id, and a second event
 * with the widget's size and code when neither theme nor widgetInfo is set. The constructor's
 * position picks the path: any value other than -1 replaces the widget at that slot and reports
 * 300 to callback, while -1 adds a new widget, either pinned through WidgetUpdater or explained by
 * a setup tutorial dialog. All four constructor fields are public vars, so the mode can change
 * between clicks.
 */
package com.dalritro.pipi.wallpaper.widget

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.RomUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.tutoria.ThemeSetupTutorialDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.DialogBuilder
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WidgetUpdater

class WidgetListAdapter(var position: Int = -1, var callback: ResultCallback3<Int>? = null, var theme: ThemeBean? = null, var widgetInfo: WidgetInfoBean? = null) : BaseQuickAdapter<WidgetBean, BaseViewHolder>(R.layout.item_widget_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, bean: WidgetBean) {
        holder.itemView.findViewById<TextView>(R.id.tvWidgetName).text = bean.name ?: StringDecoder.decode("")
        bean.previewUrl?.let {
            Glide.with(context).load(it).into(holder.itemView.findViewById<ImageView>(R.id.imgWidgetPre))
        }

        // The listener is set again on every bind so that a recycled row captures the bean it now
        // shows, not the one it showed before.
        holder.itemView.findViewById<TextView>(R.id.tvAddWidget).setOnClickListener { onAddClick(bean, it) }
    }

    private fun onAddClick(bean: WidgetBean, it: View) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                content = theme?.id?.toString() ?: ""
            )
        )

        if (theme == null && widgetInfo == null) {
            // This size event fires only outside theme and widgetInfo contexts; a 2-column, 4-row
            // widget logs its content as "2*4".
            SensorsEventTracker.track2(
                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    content = "${bean.colNum}*${bean.rowNum}",
                    code = bean.code ?: ""
                )
            )
        }

        // -1 is the sentinel for adding a new widget; any other value is treated as an existing
        // slot index to replace.
        if (position != -1) {
            //修改
            WidgetUpdater.replaceWidget(context, position, bean)
            // Only the replace path reports 300 here; the add path hands callback to pinWidget
            // instead.
            callback?.call(300)
        } else {
            if (widgetInfo != null) {
                // The extra field joins the codes of all sub-widgets, and is empty when widgetInfo
                // has no subWidgets.
                SensorsEventTracker.track2(
                    StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        extra = widgetInfo?.subWidgets?.joinToString(StringDecoder.decode("")) { it.widgetCode ?: "" } ?: "",
                        content = bean.code ?: "",
                        code = widgetInfo?.widgetCode ?: ""

                    )
                )
            }
            addWidget(bean)
        }
    }

    // Pins the widget directly on ROMs that support it, otherwise shows the setup tutorial
    private fun addWidget(bean: WidgetBean) {
        // Devices below API 26 always fall back to the tutorial, whatever their ROM.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo().name) {
                requestPinWidget(bean)
            } else {
                showTutorialDialog()
            }
        } else {
            showTutorialDialog()
        }
    }

    private fun requestPinWidget(bean: WidgetBean) {
        // The callback is forwarded so the pin outcome can reach whoever created this adapter.
        WidgetUpdater.pinWidget(context, bean, callback)
    }

    private fun showTutorialDialog() {
        DialogBuilder.Builder(context).asCustom(ThemeSetupTutorialDialog(context)).show()
    }
}
