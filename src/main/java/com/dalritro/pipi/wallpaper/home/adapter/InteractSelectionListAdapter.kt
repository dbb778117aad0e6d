/*
 * Binds a mixed list of wallpaper beans into grid cells, with a preview image loaded by Glide, a
 * Lottie effect from ListShowEffectHelper, a VIP or type badge and an optional ad slot. For each
 * cell, convert resolves the image URL, then binds the badges, then the ad. Ads need the activity
 * held by the adapter, which is set in the constructor or through setActivity. openPreview logs an
 * event, then starts the preview screen that matches the bean's type. For gravity and landing
 * beans it passes a list filtered to that type, built by getAllItems, together with the bean's
 * index in it from indexOfItem.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import unnamed.AdCallback2
import unnamed.AdController
import unnamed.AdFrequencyLimiter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class InteractSelectionListAdapter(private var activity: Activity? = null) :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_interact_selection_list_adapter), LoadMoreModule {

    /**
     * Returns -1 for beans with no badge icon, such as WallPaperBean, and bindTypeTags reads -1 as
     * "show no type icon".
     */
    private fun getTypeIconRes(bean: BaseBean): Int {
        return when (bean) {
            is GravityBean -> R.mipmap.icon_wallpaper_type_3d
            is LandingBean -> R.mipmap.icon_wallpaper_type_landing
            is MagicBean -> R.mipmap.icon_wallpaper_type_magic
            else -> -1
        }
    }

    private fun bindTypeTags(holder: BaseViewHolder, bean: BaseBean) {
        val ivType = holder.itemView.findViewById<ImageView>(R.id.imgWallpaperType)
        val ivVipTag = holder.itemView.findViewById<ImageView>(R.id.imgVipTag)

        // Both badges are reset first because holders are recycled, so a badge from the previous
        // item would otherwise stay visible.
        ivType.visibility = View.GONE
        ivVipTag.visibility = View.GONE
        // The VIP tag takes priority, so a VIP item never shows its type icon.
        if (bean.execVipFeatures == 1) {
            ivVipTag.visibility = View.VISIBLE
        } else {
            val iconRes = getTypeIconRes(bean)
            if (iconRes != -1) {
                ivType.visibility = View.VISIBLE
                ivType.setImageResource(iconRes)
            }
        }
    }


    override fun convert(holder: BaseViewHolder, item: BaseBean) {
        val url = getPreviewImageUrl(item)
        // No Glide request is made for a null or empty URL, which includes the "" that
        // getPreviewImageUrl returns for unknown types.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context)
                .load(url)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        }
        ListShowEffectHelper.applyEffect(holder.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView), item)
        bindTypeTags(holder, item)
        bindAdView(item, holder)
    }

    private fun getPreviewImageUrl(item: BaseBean): String? {
        return when (item) {
            is WallPaperBean -> item.reSizeImg
            is GravityBean -> item.previewImage
            is LandingBean -> item.previewImage
            is MagicBean -> item.previewImage
            else -> ""
        }
    }

    private fun bindAdView(item: BaseBean, holder: BaseViewHolder) {
        // An item with no ad hides the container and skips every ad step below it.
        if (item.coverAdType == ListDataHelper.ListAdType.NULL) {
            holder.itemView.findViewById<FrameLayout>(R.id.flAd).visibility = View.GONE
            return
        }
        val activity = this.activity
        if (activity != null) {
            holder.itemView.findViewById<FrameLayout>(R.id.flAd).visibility = View.VISIBLE
            // Clears any ad view left by the recycled holder before a new load fills the
            // container.
            holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
            // Only FIXED_AD and N21_AD map to a tag, so any other non-NULL type leaves the
            // container visible and empty with no load.
            val tag = when (item.coverAdType) {
                ListDataHelper.ListAdType.FIXED_AD -> AdTag.AD_33037
                ListDataHelper.ListAdType.N21_AD -> AdTag.AD_33038
                else -> null
            }
            // The holder's position at request time is stored as extra, and the listener compares
            // it with the holder's position when the ad arrives.
            tag?.run {
                AdController.Builder(this)
                    .withExtra(holder.layoutPosition)
                    .withContainer(AdFrequencyLimiter.limit(holder.itemView.findViewById<FrameLayout>(R.id.flAd)))
                    .withListener(object : AdCallback2() {
                        override fun onAdLoaded(controller: AdController) {
                            // Only show the ad if the holder still sits at the position it was requested for
                            if (holder.layoutPosition == controller.extra) {
                                controller.show(activity)
                            }
                        }
                    })
                    .build()
                    .load(activity)
            }
        }
    }

    /**
     * If the activity is supplied here after construction, items bound earlier skip their ad load.
     */
    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun openPreview(pos: Int) {
        // pos must be a valid index into data, because no bounds check happens here.
        val bean = data[pos]
        // A non-numeric execId is tracked as -1.
        val execId = bean.execId.toIntOrNull() ?: -1
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                wallpaperId = execId
            )
        )
        // Beans that match no branch, such as WallPaperBean, are only tracked and open nothing.
        when (bean) {
            is GravityBean -> {
                // The index refers to the gravity-only list, not to data; for example, with data
                // [G0, L1, G2], tapping G2 at pos 2 gives [G0, G2] and index 1.
                val data = getAllItems<GravityBean>()
                val index = indexOfItem(bean, data)
                GravityPreviewActivity.start(context, GravityBeanList().apply {
                    position = index
                    listData = data
                }, PageTag.INTERACT_SELECTION)
            }
            is LandingBean -> {
                val data = getAllItems<LandingBean>()
                val index = indexOfItem(bean, data)
                LandingPreviewActivity.start(context, LandingBeanList().apply {
                    position = index
                    listData = data
                }, pageTag = PageTag.INTERACT_SELECTION)
            }
            is MagicBean -> {
                // Magic previews receive only the single bean and no list.
                MagicPreviewActicity.start(
                    context,
                    bean,
                    pageTag = PageTag.INTERACT_SELECTION
                )
            }
        }
    }

    /**
     * The function is reified so that the `is T` check works at runtime, and the result keeps the
     * order of data.
     */
    inline fun <reified T> getAllItems(): ArrayList<T> {
        return ArrayList<T>().apply {
            data.forEach {
                if (it is T) {
                    add(it)
                }
            }
        }
    }

    // Falls back to 0 when the item is not in the list
    fun <T> indexOfItem(t: T, list: ArrayList<T>): Int {
        // Items are matched with ==, so when duplicates exist the first equal element wins.
        for (i in 0 until list.size) {
            val t1 = list[i]
            if (t1 == t) {
                return i
            }
        }
        return 0
    }

    fun getActivity(): Activity? {
        return activity
    }
}
