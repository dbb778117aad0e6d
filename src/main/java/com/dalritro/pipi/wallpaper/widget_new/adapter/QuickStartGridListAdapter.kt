/*
 * Shows the apps of a quick-start widget as a grid of square icon cells sized from the widget
 * config and a size id. Each bind computes the cell width through QuickStartWidgetHelper and
 * applies the padding and that width to the root layout. It then loads the icon and sets the
 * selection state and corner radius on the CornerLayout. None of the setters refresh the list, so
 * changes to size, item, padding, selection or radius appear only after the caller rebinds.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CornerLayout
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.WidgetConfig
import unnamed.WidgetHelper

class QuickStartGridListAdapter(
    private var hostContext: Context,
    // 小部件项
    private var widgetItem: WidgetConfig
) :
    BaseQuickAdapter<QuickStartAppBean, BaseViewHolder>(R.layout.item_widget_quick_start_grid_list) {
    /**
     * Starts as the type id derived from the initial widget item; setWidgetItem does not recompute
     * it, so both must be set together when the item changes.
     */
    private var widgetSize: Int = QuickStartWidgetHelper.getWidgetTypeId(widgetItem)
    /**
     * Applied to all four sides of each cell's root in pixels.
     */
    private var padding: Int = 20

    // 当前选中的位置
    private var selectedPosition = 0

    // 是否启用选中效果
    private var selectionEnabled = false

    // 圆角半径
    private var cornerRadius: Int = 0

    fun setWidgetSize(size: Int) {
        this.widgetSize = size
    }

    fun setSelectionEnabled(enabled: Boolean) {
        this.selectionEnabled = enabled
    }

    fun setWidgetItem(item: WidgetConfig) {
        this.widgetItem = item
    }

    fun getCornerRadius(): Int {
        return cornerRadius
    }

    override fun convert(holder: BaseViewHolder, item: QuickStartAppBean) {
        // Recomputed for every cell from hostContext, widgetItem and widgetSize, so all cells in
        // one pass get the same width.
        val widgetWidth = QuickStartWidgetHelper.calcWidgetWidth(hostContext, widgetItem, widgetSize)
        val layoutParams =
            holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView).layoutParams as RelativeLayout.LayoutParams
        holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView).setPadding(
            padding, padding, padding, padding
        )

        // The one width is used for both dimensions, which makes each cell square.
        layoutParams.height = widgetWidth
        layoutParams.width = widgetWidth

        holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView)
            .setLayoutParams(layoutParams)

        loadIcon(
            holder.itemView.findViewById<ImageView>(R.id.imgIcon),
            item
        )
        // With selection disabled no cell is marked, not even the one at selectedPosition.
        if (selectionEnabled) {
            holder.itemView.findViewById<CornerLayout>(R.id.cornerView).isSelected =
                holder.layoutPosition == selectedPosition
        } else {
            holder.itemView.findViewById<CornerLayout>(R.id.cornerView).isSelected = false
        }
        // The stored radius is multiplied by five before use; for example, a radius of 4 gives the
        // corner view 20.
        holder.itemView.findViewById<CornerLayout>(R.id.cornerView).setRadius(5 * cornerRadius)
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun isSelectionEnabled(): Boolean {
        return selectionEnabled
    }

    fun setContext(context: Context) {
        this.hostContext = context
    }

    fun getWidgetSize(): Int {
        return widgetSize
    }

    fun getWidgetItem(): WidgetConfig {
        return widgetItem
    }

    fun setPadding(padding: Int) {
        this.padding = padding
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun getPadding(): Int {
        return padding
    }

    fun getHostContext(): Context {
        return hostContext
    }

    // Icon source priority: file path, bitmap, resource id, then the installed app's icon
    private fun loadIcon(imageView: ImageView, appInfo: QuickStartAppBean) {
        if (!TextUtils.isEmpty(appInfo.fileUrl)) {
            WidgetHelper.setImageFromPath(appInfo.fileUrl, imageView)
        } else if (appInfo.bitmap != null) {
            imageView.setImageBitmap(appInfo.bitmap)
        } else if (appInfo.resId != 0) {
            imageView.setImageResource(appInfo.resId)
        } else {
            // This last fallback uses the adapter's own context rather than hostContext; if it
            // returns null, the ImageView is left unchanged.
            val loadAppIcon = WidgetHelper.loadAppIcon(context, appInfo)
            if (loadAppIcon != null) {
                imageView.setImageBitmap(loadAppIcon)
            }
        }
    }

    fun setCornerRadius(radius: Int) {
        this.cornerRadius = radius
    }

}
