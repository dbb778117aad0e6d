/*
 * Binds a mixed list of widget entries and ad slots. Type 0 rows load a cover image with Glide and
 * show a name, while types 1 and 2 share one ad layout and differ only in the ad tag they request.
 * Each bind of an ad row clears its container and builds a fresh ad request tied to the row's
 * layout position.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.AdController
import unnamed.AdFrequencyLimiter
import com.bumptech.glide.Glide

class SuperWidgetListAdapter : BaseMultiItemQuickAdapter<WidgetInfoBean, BaseViewHolder>() {
    init {
        addItemType(0, R.layout.item_super_widget_list)
        addItemType(1, R.layout.item_super_widget_list_for_ad)
        addItemType(2, R.layout.item_super_widget_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {
        when (item.itemType) {
            1, 2 -> {
                val adContainer = holder.getView<FrameLayout>(com.thorough.ttbz.R.id.flAd)
                // Clearing first keeps a recycled holder from showing the previous row's ad next
                // to the new one.
                adContainer.removeAllViews()
                // Showing an ad needs an Activity, so when the item view's context is not one the
                // slot stays empty.
                val activity = holder.itemView.context as? Activity ?: return

                AdController.Builder(if (item.itemType == 1) AdTag.AD_33029 else AdTag.AD_33022)
                    .withExtra(holder.layoutPosition)
                    .withContainer(AdFrequencyLimiter.wrapContainer(adContainer))
                    .withSkipChecks()
                    .build()
                    .show(activity)
            }
            else -> {
                holder.getView<ImageView>(com.thorough.ttbz.R.id.imgCover).apply {
                    // A null thumbnail URL or widget name is replaced by an empty string before
                    // binding.
                    Glide.with(context)
                        .load(item.widgetThumbUrl ?: "")
                        .into(this)

                }
                holder.getView<TextView>(com.thorough.ttbz.R.id.tvName).text = item.widgetName ?: ""
            }

        }
    }
}
