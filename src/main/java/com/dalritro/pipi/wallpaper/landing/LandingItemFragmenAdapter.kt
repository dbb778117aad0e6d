/*
 * Binds landing list items of three view types: plain previews, and two kinds of ad rows that
 * share one layout. convert dispatches on item.type. Every row gets a preview with a
 * position-based background colour, a locally cached image if one exists, a VIP or default label,
 * and debug info. Ad rows also clear their container and show an ad chosen by type, using the top
 * activity captured on first use.
 */
package com.dalritro.pipi.wallpaper.landing

import android.app.Activity
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.File
import unnamed.AdController
import unnamed.AdFrequencyLimiter
import unnamed.DebugInfoHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringDecoder

class LandingItemFragmenAdapter : BaseMultiItemQuickAdapter<LandingBean, BaseViewHolder>(), LoadMoreModule {
    /**
     * Read once when the adapter is built; each preview path is formed by appending the item id to
     * it.
     */
    private var cacheDir: String = WallPaperModuleHelper.cacheFilesDirPath()

    init {
        // The view type keys match the item.type values handled in convert; types 1 and 2 share
        // the ad layout.
        addItemType(0, R.layout.item_landing_adapter_list)
        addItemType(1, R.layout.item_landing_adapter_list_for_ad)
        addItemType(2, R.layout.item_landing_adapter_list_for_ad)
    }


    private fun bindPreview(holder: BaseViewHolder, item: LandingBean) {
        holder.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView)
            .let { ListShowEffectHelper.applyEffect(it, item) }
        holder.itemView.findViewById<ImageView>(R.id.landingPreviewImage)
            .setBackgroundColor(getColor(holder.layoutPosition))
        // The path is cacheDir + id, plus an extra decoded suffix when item.make is true, then a
        // final decoded suffix. Items with the same id but a different make flag therefore look
        // for different files.
        val sb = StringBuffer(cacheDir).append(item.id)
        if (item.make) {
            sb.append(StringDecoder.decode(""))
        }
        sb.append(StringDecoder.decode(""))
        val previewFile = File(sb.toString())
        // A cached file takes priority; otherwise the remote previewImage is loaded.
        if (previewFile.exists()) {
            Glide.with(context).load(previewFile)
                .into(holder.itemView.findViewById<ImageView>(R.id.landingPreviewImage))
        } else {
            Glide.with(context).load(item.previewImage)
                .into(holder.itemView.findViewById<ImageView>(R.id.landingPreviewImage))
        }
        if (item.vipFeatures == 1) {
            Glide.with(context).load(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        } else {
            Glide.with(context).load(R.mipmap.bg_landing)
                .into(holder.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        }
        val llDebugRoot = holder.itemView.findViewById<LinearLayout>(R.id.llDebugRoot)
        DebugInfoHelper.bind(llDebugRoot, item)
    }

    private fun bindAd(type: Int, holder: BaseViewHolder, item: LandingBean) {
        bindPreview(holder, item)
        // Clears the container first, so a recycled holder does not keep the ad view from the row
        // it showed before.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        // Type 1 maps to AD_33027 and type 2 to AD_33020; any other type gives null and no ad is
        // requested.
        val targetKey = when (type) {
            1 -> AdTag.AD_33027
            2 -> AdTag.AD_33020
            else -> null
        }
        targetKey?.also {
            // The row position is passed as the extra, and the container is wrapped by
            // AdFrequencyLimiter before the ad is shown.
            AdController.Builder(it).withExtra(holder.layoutPosition)
                .withContainer(AdFrequencyLimiter.wrapContainer(holder.itemView.findViewById<FrameLayout>(R.id.flAd)))
                .withSkipChecks()
                .build()
                .show(currentActivity())
        }
    }

    private fun getColor(position: Int): Int {
        // Cycles four colours by position, so position 5 gives index 1. A negative position such
        // as -1 gives -1 in Kotlin and falls through to the else colour.
        val dex = position % 4
        return when (dex) {
            0 -> Color.parseColor(StringDecoder.decode(""))
            1 -> Color.parseColor(StringDecoder.decode(""))
            2 -> Color.parseColor(StringDecoder.decode(""))
            3 -> Color.parseColor(StringDecoder.decode(""))
            else -> Color.parseColor(StringDecoder.decode(""))
        }
    }

    /**
     * Resolved on the first ad bind and reused afterwards, even if a different activity is on top
     * later.
     */
    private val activityLazy = lazy { ActivityUtils.getTopActivity() }

    private fun currentActivity(): Activity {
        return activityLazy.value
    }

    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        // Any type other than 0, 1 or 2 binds nothing, so the holder keeps whatever it last
        // displayed.
        when (item.type) {
            0 -> {
                bindPreview(holder, item)
            }
            1 -> {
                bindAd(1, holder, item)
            }
            2 -> {
                bindAd(2, holder, item)
            }
        }
    }
}
