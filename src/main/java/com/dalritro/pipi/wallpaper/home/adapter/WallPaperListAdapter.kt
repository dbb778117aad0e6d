package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.listener.GridSpanSizeLookup
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.databinding.ItemHomeTabListKeywordsBinding
import com.dalritro.pipi.wallpaper.databinding.ItemHomeTabListTouchWallpaperBinding
import com.dalritro.pipi.wallpaper.databinding.ItemHomtListRecommendEverydayBinding
import com.dalritro.pipi.wallpaper.databinding.ItemHotTagItemListBinding
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController

/**
 * The wallpaper grid of the home tabs, search, "mine" and the other wallpaper lists.
 *
 * Item types: [ITEM_WALLPAPER] a wallpaper (its cover may carry a feed ad, see [ListDataHelper]), and
 * [ITEM_CP_FIRST] the couple list's wide first wallpaper; [ITEM_DAY_RECOMMEND] the daily pick's entry,
 * [ITEM_TAG] a tag's entry, [ITEM_KEYWORDS] the keyword row, [ITEM_TOUCH_WALLPAPER] a touch wallpaper;
 * [ITEM_BANNER_FIXED] and [ITEM_BANNER_N21] a full-width feed ad slot. The primary ad tag serves the fixed
 * slots, the secondary one the repeated slots.
 *
 * @param showType whether the dynamic/static mark shows on each wallpaper
 * @param type the kind of list (home tab, source id or the like) the caller keeps for its reports
 */
class WallPaperListAdapter(
    val activity: Activity,
    list: ArrayList<WallPaperBean>,
    private val showType: Boolean = false,
    type: Int = 0,
    tabType: Int = type,
    sourceType: Int = type
) : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(list), LoadMoreModule {

    /** What the list is for; a text-lock or decorate list shows no ads. */
    enum class AdapterMode {
        COMMON,
        TEXT_LOCK,
        DECORATE
    }

    var type: Int = type
    var tabType: Int = tabType
    var sourceType: Int = sourceType
    var mode: AdapterMode = AdapterMode.COMMON

    private var primaryAdTag: AdTag? = null
    private var secondaryAdTag: AdTag? = null

    init {
        addItemType(ITEM_WALLPAPER, R.layout.item_home_tab_list_nature)
        addItemType(ITEM_DAY_RECOMMEND, R.layout.item_homt_list_recommend_everyday)
        addItemType(ITEM_TAG, R.layout.item_hot_tag_item_list)
        addItemType(ITEM_CP_FIRST, R.layout.item_home_tab_list_nature)
        addItemType(ITEM_AD_POSITION_FIRST, R.layout.item_home_tab_list_nature)
        addItemType(ITEM_AD_POSITION_NEXT, R.layout.item_home_tab_list_nature)
        addItemType(ITEM_KEYWORDS, R.layout.item_home_tab_list_keywords)
        addItemType(ITEM_BANNER_FIXED, R.layout.item_home_tab_list_type1)
        addItemType(ITEM_BANNER_N21, R.layout.item_home_tab_list_type2)
        addItemType(ITEM_TOUCH_WALLPAPER, R.layout.item_home_tab_list_touch_wallpaper)
    }

    fun setAdapterMode(mode: AdapterMode) {
        this.mode = mode
    }

    fun getAdapterMode(): AdapterMode = mode

    /** The ad position of the fixed ad slots. */
    fun setPrimaryAdTag(tag: AdTag) {
        primaryAdTag = tag
    }

    fun setAdTag(tag: AdTag) = setPrimaryAdTag(tag)

    fun setTopAdTag(tag: AdTag) = setPrimaryAdTag(tag)

    /** The ad position of the repeated ad slots. */
    fun setSecondaryAdTag(tag: AdTag) {
        secondaryAdTag = tag
    }

    fun setInsertAdTag(tag: AdTag) = setSecondaryAdTag(tag)

    fun setBottomAdTag(tag: AdTag) = setSecondaryAdTag(tag)

    /** Sets the span of each item in a grid. */
    fun setSpanSizeLookup(lookup: GridSpanSizeLookup) = setGridSpanSizeLookup(lookup)

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        when (holder.itemViewType) {
            ITEM_BANNER_FIXED -> bindAd(holder, primaryAdTag, true)
            ITEM_BANNER_N21 -> bindAd(holder, secondaryAdTag, true)
            ITEM_DAY_RECOMMEND -> ItemHomtListRecommendEverydayBinding.bind(holder.itemView).apply {
                Glide.with(context).load(item.wallpaperImg).into(coverImage)
                dateText.text = item.tagDayStr
                updateNumText.text = item.rowDoc
            }
            ITEM_TAG -> ItemHotTagItemListBinding.bind(holder.itemView).apply {
                Glide.with(context).load(item.wallpaperImg).into(coverImage)
                nameText.text = item.tagName
            }
            ITEM_KEYWORDS -> ItemHomeTabListKeywordsBinding.bind(holder.itemView).keywordsRecyclerView.apply {
                layoutManager = GridLayoutManager(context, 2)
                adapter = HomeKeywordsAdapter().apply { setList(item.wds) }
            }
            ITEM_TOUCH_WALLPAPER -> ItemHomeTabListTouchWallpaperBinding.bind(holder.itemView).apply {
                Glide.with(context).load(item.previewImage).into(listItemImage)
                wallpaperNameText.text = item.wallpaperName
            }
            else -> bindWallpaper(holder, item)
        }
    }

    private fun bindWallpaper(holder: BaseViewHolder, item: WallPaperBean) {
        val cover = holder.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem)
        val url = item.reSizeImg.ifEmpty { item.wallpaperImg }
        Glide.with(context).load(url).into(cover)

        holder.itemView.findViewById<ImageView>(R.id.imgWallpaperType)?.visibility =
            if (showType && item.wallpaperType == 0) View.VISIBLE else View.GONE
        holder.itemView.findViewById<ImageView>(R.id.imgTextLock)?.visibility =
            if (mode == AdapterMode.TEXT_LOCK) View.VISIBLE else View.GONE

        val coverAd = when (item.coverAdType) {
            ListDataHelper.ListAdType.FIXED_AD -> primaryAdTag
            ListDataHelper.ListAdType.N21_AD -> secondaryAdTag
            else -> null
        }
        bindAd(holder, if (mode == AdapterMode.COMMON) coverAd else null, false)
    }

    /**
     * Loads the ad of [tag] into the item's ad container, or hides the container. An ad slot item
     * ([removable]) leaves the list when its ad is closed.
     */
    private fun bindAd(holder: BaseViewHolder, tag: AdTag?, removable: Boolean) {
        val container = holder.itemView.findViewById<FrameLayout>(R.id.flHomeListItemAd)
            ?: holder.itemView.findViewById(R.id.flAd) ?: return
        container.removeAllViews()
        if (tag == null) {
            container.visibility = View.GONE
            return
        }
        container.visibility = View.VISIBLE
        val listener = if (removable) {
            WallPaperListAdapterCallback(holder, this)
        } else {
            object : AdCallback2() {
                override fun onAdLoaded(controller: AdController) {
                    super.onAdLoaded(controller)
                    if (controller.extra == holder.layoutPosition - headerLayoutCount) {
                        controller.show(activity)
                    }
                }
            }
        }
        AdController.Builder(tag)
            .withExtra(holder.layoutPosition - headerLayoutCount)
            .withContainer(AdContainer().apply { setParentView(container) })
            .withListener(listener)
            .build()
            .load(activity)
    }

    companion object {
        const val ITEM_WALLPAPER = 0
        /** A wallpaper that the charge and decorate lists mark at their ad positions (shown as a wallpaper). */
        const val ITEM_AD_POSITION_FIRST = 1
        const val ITEM_AD_POSITION_NEXT = 2
        const val ITEM_DAY_RECOMMEND = 5
        const val ITEM_TAG = 6
        const val ITEM_CP_FIRST = 7
        const val ITEM_KEYWORDS = 8
        const val ITEM_BANNER_FIXED = 9
        const val ITEM_BANNER_N21 = 10
        const val ITEM_TOUCH_WALLPAPER = 11
    }
}
