/*
 * Binds rows of the gravity wallpaper grid according to each item's type field. Type 0 shows only
 * the preview image and tag. Types 1 and 2 use the ad layout, binding the same image content and
 * then filling its ad container. convert dispatches on the same type values that init registers
 * with layouts.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AdController
import unnamed.AdFrequencyLimiter
import unnamed.DebugInfoHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule

class GravityAdapter:BaseMultiItemQuickAdapter<GravityBean,BaseViewHolder> (null),
    LoadMoreModule {
    //返回在栈顶的Activity
    private val activity by lazy { ActivityUtils.getTopActivity() }

    init {
        addItemType(0, R.layout.item_gravity_list)
        // Types 1 and 2 share one layout and differ only in the ad tag chosen in bindAdItem.
        addItemType(1, R.layout.item_gravity_list_for_ad)
        addItemType(2, R.layout.item_gravity_list_for_ad)
    }

    private fun bindCommonItem(holder: BaseViewHolder, downloadListBean: GravityBean) {
        Glide.with(context)
            .load(downloadListBean.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.gravityPreviewImage))
        Glide.with(context)
            .load(if (downloadListBean.vipFeatures==1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgTag))

        DebugInfoHelper.showDebugInfo(holder.itemView.findViewById<LinearLayout>(R.id.llDebugRoot), downloadListBean)

    }

    private fun bindAdItem(adtype:Int,holder: BaseViewHolder, downloadListBean: GravityBean) {
        bindCommonItem(holder, downloadListBean)
        // Holders are recycled, so the container is emptied first. This stops a previous row's ad
        // from staying next to the new one.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        val adTag = when (adtype) {
            1 -> {
                AdTag.AD_33028
            }

            2 -> {
                AdTag.AD_33021
            }

            else -> {
                // Any other type leaves the container empty, with no ad requested.
                null
            }
        }
        if (adTag != null) {
            // The row's layout position is passed as extra data, and the container is wrapped by
            // AdFrequencyLimiter before being handed to the controller.
            val adController = AdController.Builder(adTag)
                .withExtra(holder.layoutPosition)
                .withContainer(
                    AdFrequencyLimiter.wrap(
                        holder.itemView.findViewById<FrameLayout>(
                            R.id.flAd
                        )
                    )
                )
                .withSkipChecks()
                .build()
            adController
                .show(activity)

        }
    }
    //处理条目的数据
    override fun convert(holder: BaseViewHolder, downloadListBean: GravityBean) {
        // Only types 0, 1 and 2 are registered in init, and each maps to the matching binder here.
        when (downloadListBean.type) {
            0 -> {
                //普通条目
                bindCommonItem(holder, downloadListBean)
            }

            1 -> {
                //第一种类型的广告
                bindAdItem(1,holder, downloadListBean)
            }

            2 -> {
                //第二种类型的广告
                bindAdItem(2,holder, downloadListBean)
            }
        }

    }

}
