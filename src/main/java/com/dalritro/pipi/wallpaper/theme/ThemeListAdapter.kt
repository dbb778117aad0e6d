/*
 * Renders the theme grid's rows by type: type 0 binds a theme card, and types 1 and 2 fill an ad
 * slot. The fragment feeds it mixed lists and drives paging through the load-more module this
 * adapter gets by implementing LoadMoreModule. Ads are loaded into each row's flAd container
 * through an AdController, shown with the cached top activity.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdFrequencyLimiter
import unnamed.CustomStyleBannerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule

class ThemeListAdapter : BaseMultiItemQuickAdapter<ThemeBean, BaseViewHolder>(), LoadMoreModule {
    /**
     * Looked up once on first use and kept; later changes of the top activity are not seen.
     */
    private val topActivity by lazy { ActivityUtils.getTopActivity() }

    /**
     * Builds an AdContainer whose view creator makes a CustomStyleBannerView for tag 51 and
     * returns null for any other tag.
     */
    private fun createAdHelper(
        adParent: ViewGroup?
    ): AdContainer {
        return AdContainer().apply {
            setViewCreator { adTag, activity, group, material ->
                when (adTag) {
                    51 -> CustomStyleBannerView(activity, group)
                    else -> null
                }
            }

            setParentView(adParent)
        }
    }

    /**
     * Both ad types share one layout; they differ only in the ad tag that bindAdView chooses.
     */
    init {
        addItemType(0, R.layout.item_theme_list)
        addItemType(1, R.layout.item_theme_list_for_ad)
        addItemType(2, R.layout.item_theme_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, item: ThemeBean) {
        // Any other type binds nothing.
        when (item.itemType) {
            0 -> {
                bindThemeItem(holder, item)
            }

            1 -> {
                bindAdView(1, holder)
            }

            2 -> {
                bindAdView(2, holder)
            }
        }
    }

    private fun bindThemeItem(holder: BaseViewHolder, item: ThemeBean) {
        with(holder.itemView) {
            Glide.with(this@ThemeListAdapter.context).load(item.coverImg).into(findViewById<ImageView>(R.id.imgCover))

            // The avatar is loaded only when both the author and a head URL are present.
            item.author?.headUrl?.let {
                Glide.with(this@ThemeListAdapter.context).load(it).placeholder(R.drawable.place_holder_c12)
                    .into(findViewById<CircleImageView>(R.id.imgAuthor))
            }


            // Missing text falls back to an empty string so a recycled row does not keep old text.
            findViewById<TextView>(R.id.tvName).text = item.themeTitle ?: ""
            findViewById<TextView>(R.id.tvAuthor).text = item.author?.name ?: ""
            findViewById<TextView>(R.id.tvUseInfo).text = item.usedCountStr ?: ""

            // Both branches set visibility because holders are recycled; only the value 1 shows
            // the badge.
            if (item.vipFeatures == 1) {
                findViewById<ImageView>(R.id.vipLogo).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.vipLogo).visibility = View.GONE
            }

        }
    }

    private fun bindAdView(
        adType: Int,
        holder: BaseViewHolder
    ) {

        //先清空广告
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()

        // The slot has already been emptied, because the holder may still carry a previous row's
        // ad; without a top activity nothing more is loaded.
        topActivity?.let {
            // Type 1 maps to AD_33029 and type 2 to AD_33022; any other type gives no tag, so no
            // controller is built and show is skipped.
            val adTag = when (adType) {
                1 -> AdTag.AD_33029
                2 -> AdTag.AD_33022
                else -> null
            }

            with(
                adTag?.let {
                    AdController.Builder(it)
                        .withExtra(holder.layoutPosition)
                        .withContainer(
                            AdFrequencyLimiter.wrapContainer(
                                holder.itemView.findViewById<FrameLayout>(R.id.flAd)
                            )
                        )
                        .withSkipChecks()
                        .build()
                }
            ) {
                // Here it is the top activity from the outer let, not the tag; the controller
                // carries the row's layout position as its extra.
                this?.show(it)
            }

        }



    }

    /**
     * Delegates to the interface's default module creation.
     */
    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super<LoadMoreModule>.addLoadMoreModule(adapter)

    }


}
