/*
 * Binds a paged list of MagicBean rows whose type picks the layout. Type 0 shows only a preview,
 * and types 1 and 2 add an ad slot. Each preview is drawn over a position-based colour and loads
 * from a cached file when one exists, otherwise from previewImage.
 */
package com.dalritro.pipi.wallpaper.magic

import android.app.Activity
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File
import unnamed.AdController
import unnamed.AdFrequencyLimiter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringDecoder

class MagicAdapter : BaseMultiItemQuickAdapter<MagicBean, BaseViewHolder>(null), LoadMoreModule {
    private val cacheDir = WallPaperModuleHelper.cacheRootPath()
    /**
     * Resolved on first use in bindAdItem and then kept, so later ads still use that activity even
     * if another one comes to the top.
     */
    private val activity: Activity by lazy { ActivityUtils.getTopActivity() }

    init {
        // The keys are MagicBean.type values; types 1 and 2 share one layout and differ only in
        // the ad tag.
        addItemType(0, R.layout.item_magic_list)
        addItemType(1, R.layout.item_magic_list_for_ad)
        addItemType(2, R.layout.item_magic_list_for_ad)
    }

    /**
     * 绑定图片元素
     */
    private fun bindImageItem(holder: BaseViewHolder, it: MagicBean) {
        ListShowEffectHelper.showEffect(holder.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView),it)
        holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage)
            .setBackgroundColor(getBackgroundColor(holder.layoutPosition))
        // No separator is inserted between cacheDir, the id and the suffix, so the path relies on
        // how cacheDir ends.
        val id = StringBuffer(cacheDir)
            .append(it.id).append(StringDecoder.decode(""))
        val file = File(id.toString())
        // A file already on disk is preferred, so its preview is not fetched again.
        if (file.exists()) {
            Glide.with(context)
                .load(file)
                .into(holder.itemView.findViewById(R.id.magicPreviewImage))
        } else {
            Glide.with(context)
                .load(it.previewImage)
                .into(holder.itemView.findViewById(R.id.magicPreviewImage))
        }
        // Only vipFeatures == 1 shows the VIP tag; any other value shows the default label.
        if (it.vipFeatures == 1) {
            Glide.with(context)
                .load(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById(R.id.magictypeLabel))
        } else {
            Glide.with(context)
                .load(R.mipmap.bg_magic)
                .into(holder.itemView.findViewById(R.id.magictypeLabel))
        }
    }

    private fun bindAdItem(position: Int, holder: BaseViewHolder, it: MagicBean) {
        bindImageItem(holder, it)

        // Holders are recycled, so the container is emptied first to drop an ad left from an
        // earlier row.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()

        // Here position is the item type passed by convert, not the row index; any other value
        // shows no ad.
        val adTag = when(position){
            1 -> AdTag.AD_33026
            2 -> AdTag.AD_33019
            else -> null
        }

        if (adTag != null){
            AdController.Builder(adTag)
                .withExtra(holder.layoutPosition)
                .withContainer(
                    AdFrequencyLimiter.createContainer(
                        holder.itemView.findViewById(R.id.flAd)
                    )
                )
                .withSkipChecks()
                .build()
                .show(activity)
        }
    }

    /**
     * 根据索引来设置图片的背景颜色
     * @param position Int 索引
     * @return Int 颜色值
     */
    private fun getBackgroundColor(position: Int): Int {
        // Rows cycle through four colours; for example, row 6 gives 6 % 4 = 2. Only a negative
        // position such as -1 gives a negative remainder and reaches else.
        return when (position % 4) {
            0 ->
                Color.parseColor(StringDecoder.decode(""))
            1 ->
                Color.parseColor(StringDecoder.decode(""))
            2 ->
                Color.parseColor(StringDecoder.decode(""))
            3 ->
                Color.parseColor(StringDecoder.decode(""))
            else ->
                Color.parseColor(StringDecoder.decode(""))
        }
    }

    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        // A type other than 0, 1 or 2 is not bound here.
        when (item.type) {
            0 -> {
                bindImageItem(holder, item)
            }

            1 -> {
                bindAdItem(1, holder, item)
            }

            2 ->{
                bindAdItem(2, holder, item)
            }
        }
    }
}
