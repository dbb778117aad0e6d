/*
 * Lists saved widgets as live previews, picking each row's layout from the item id and the
 * category given at construction. Each bind asks WidgetViewFactory2 for an edit provider, which
 * builds and fills its view inside a WidgetScaleLayout. The delete and install controls are then
 * shown or hidden according to the edit-mode flag.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.WidgetConfig
import unnamed.StringDecoder
import unnamed.WidgetViewFactory2

class MyWidgetAdapter(private val category: String) :
    BaseQuickAdapter<WidgetConfig, BaseViewHolder>(0) {
    private var isEditMode = false

    // The layout id doubles as the view type
    override fun getDefItemViewType(position: Int): Int {
        // An item whose id equals the decoded value gets the watch-more layout whatever the
        // category; other items get one of three layouts chosen by category, with the min layout
        // as the fallback.
        val data = data[position]
        return if (data.id == StringDecoder.decode("")) {
            R.layout.widget2_item_my_watch_more_adapter
        } else {
            if (category == StringDecoder.decode("")) {
                R.layout.widget2_item_my_middle_adapter
            } else if (category == StringDecoder.decode("")) {
                R.layout.widget2_item_my_max_adapter
            } else {
                R.layout.widget2_item_my_min_adapter
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: WidgetConfig) {
        // For watch-more rows binding stops here, leaving that layout exactly as inflated.
        if (holder.itemViewType == R.layout.widget2_item_my_watch_more_adapter) {
            return
        }
        holder.itemView.findViewById<TextView>(com.thorough.ttbz.R.id.tvName).text = item.name
        val wsContainer = holder.itemView.findViewById<WidgetScaleLayout>(R.id.wsContainer)
        wsContainer.setCategory(item.category)
        wsContainer.setForceInterceptTouchEvent(true)
        val baseWidgetView = WidgetViewFactory2.createEditProvider(item)
        // Clearing first is needed because a recycled holder still contains the previous item's
        // preview.
        wsContainer.removeAllViews()
        if (baseWidgetView != null) {
            baseWidgetView.createView(holder.itemView.context, wsContainer)
            baseWidgetView.onCreateContent(holder.itemView.context)
            wsContainer.addView(baseWidgetView.getView())
        } else {
            wsContainer.addView(View(context))
        }
        val ivDelete = holder.itemView.findViewById<ImageView>(R.id.ivDelete)
        val tvInstallation = holder.itemView.findViewById<TextView>(R.id.tvInstallation)
        if (isEditMode) {
            ivDelete.visibility = View.GONE
            tvInstallation.visibility = View.GONE
        } else {
            ivDelete.visibility = View.VISIBLE
            tvInstallation.visibility = View.VISIBLE
        }
    }

    override fun onCreateDefViewHolder(layout: ViewGroup, viewType: Int): BaseViewHolder {
        // Because the view type is itself a layout id, the base createBaseViewHolder can inflate
        // it directly as the layout resource.
        return super.createBaseViewHolder(layout, viewType)
    }

    /**
     * Only stores the flag; rows pick it up on their next bind, so callers must refresh the
     * adapter after changing it.
     */
    fun setEditMode(isEditMode: Boolean) {
        this.isEditMode = isEditMode
    }

    fun isEditMode(): Boolean {
        return this.isEditMode
    }
}
