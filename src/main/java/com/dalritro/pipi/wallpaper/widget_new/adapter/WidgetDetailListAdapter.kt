/*
 * Shows a list of widget previews, one card per BaseWidgetView. The item's category picks both the
 * card layout and the margin that centers the first and last cards on screen. On each bind,
 * convert sets the card margins, builds the widget's view, moves it into the card's
 * WidgetScaleLayout and calls the item's onHide when that container reports a window visibility
 * change.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.BaseWidgetView
import unnamed.StringDecoder

class WidgetDetailListAdapter :
    BaseQuickAdapter<BaseWidgetView, BaseViewHolder>(0) {
    /**
     * Only the outer sides of the end cards get the centering margin, and every other side gets
     * 20dp. A single item matches the first branch because branches are tried in order, so its
     * right margin stays 20dp.
     */
    private fun updateCardMargins(holder: BaseViewHolder, view: CardView, item: BaseWidgetView) {
        val layoutParams = view.layoutParams
        // Only MarginLayoutParams can hold margins, so other layout params leave the card
        // unchanged.
        val marginLayoutParams = if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else null
        if (marginLayoutParams != null) {
            val pos = holder.layoutPosition
            when (pos) {
                0 ->{
                    marginLayoutParams.setMargins(
                        getCardHorizontalMargin(item),
                        0,
                        context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                        0
                    )
                }
                data.size -1 ->{
                    marginLayoutParams.setMargins(context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),0,getCardHorizontalMargin(item),0)
                }
                else ->{
                    marginLayoutParams.setMargins(
                        context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                        0,
                        context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                        0
                    )
                }
            }
            // Assigning the params back makes the view lay itself out again with the new margins.
            view.layoutParams = marginLayoutParams
        }
    }

    /**
     * Half of what remains after subtracting the category's card width from the screen width. For
     * example, a 1080 px screen and an 822 px card give a margin of 129 px. This holds only if the
     * card really has that width.
     */
    private fun getCardHorizontalMargin(item: BaseWidgetView): Int {
        return when (item.store.category) {
            StringDecoder.decode("") -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_274)) / 2
            }
            StringDecoder.decode("") -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_276)) / 2
            }
            else -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_130)) / 2
            }
        }
    }

    /**
     * Uses the same category tests, in the same order, as getCardHorizontalMargin, so a layout and
     * its assumed card width must be changed together.
     */
    override fun getDefItemViewType(position: Int): Int {
        return when (data[position].store.category) {
            StringDecoder.decode("") -> R.layout.item_widget_detail_list_42
            StringDecoder.decode("") -> R.layout.item_widget_detail_list_44
            else -> R.layout.item_widget_detail_list_22
        }
    }

    override fun convert(holder: BaseViewHolder, item: BaseWidgetView) {
        val mView = holder.itemView.findViewById<CardView>(R.id.cdRootView)
        updateCardMargins(holder,mView, item)
        val container = holder.itemView.findViewById<WidgetScaleLayout>(dev.utils.R.id.container)
        // Builds the item's view inside this container and fills its content; getView is read only
        // after both calls.
        item.createView(context, container)
        item.onCreateContent(context)
        val mWidgetView = item.getView()
        container.setCategory(item.store.category)
        // A recycled holder may still hold the previous item's widget.
        container.removeAllViews()
        // A view can have only one parent and addView throws otherwise, so the widget is detached
        // from wherever it was shown before.
        if (mWidgetView.parent is ViewGroup) {
            (mWidgetView.parent as ViewGroup).removeAllViews()
        }

        container.addView(mWidgetView)
        // Replaced on every bind, so only the latest bound item receives onHide.
        container.onWindowVisibilityChangedListener = WidgetScaleLayout.OnWindowVisibilityChangedListener {
            item.onHide()
        }
    }

    // The view type is the item's layout resource id.
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createBaseViewHolder(parent, viewType)
    }
}
