package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import unnamed.AppStateManager

/**
 * Mixes ads into a paged list. Items are counted across pages (until [reset]); the item at the
 * configured fixed position carries a [ListAdType.FIXED_AD], and after it every n-th item an
 * [ListAdType.N21_AD] ([InnerAdConfigBean.bannerAdFixedPos], [InnerAdConfigBean.bannerAdN21Pos]).
 * The marking functions give such an item its ad type (its cover shows the ad); the inserting ones add
 * an ad item of the BANNER kind after it instead. No ads while ads are off or the user is a VIP.
 */
class ListDataHelper {

    enum class ListAdType {
        NULL,
        FIXED_AD,
        N21_AD,
        BANNER_FIXED_AD,
        BANNER_N21_AD
    }

    /** Data items placed since the last reset. */
    private var itemCount = 0

    private fun adsShown(): Boolean = AdManager.shouldShowAds() && !AppStateManager.hasAnyVip()

    /** The ad the [number]-th item (1-based) carries, if any. */
    private fun adTypeFor(number: Int): ListAdType {
        if (!adsShown()) return ListAdType.NULL
        val config = AdManager.adConfig ?: InnerAdConfigBean()
        val fixedPos = config.bannerAdFixedPos.coerceAtLeast(1)
        val interval = config.bannerAdN21Pos.coerceAtLeast(1)
        return when {
            number == fixedPos -> ListAdType.FIXED_AD
            number > fixedPos && (number - fixedPos) % interval == 0 -> ListAdType.N21_AD
            else -> ListAdType.NULL
        }
    }

    private fun bannerOf(type: ListAdType): ListAdType =
        if (type == ListAdType.FIXED_AD) ListAdType.BANNER_FIXED_AD else ListAdType.BANNER_N21_AD

    // ---- marking: the item itself carries the ad ----

    /** Calls [marker] for each item of [list] that carries an ad; returns [list]. */
    fun <T> markList(list: ArrayList<T>, marker: (T, ListAdType) -> Unit): ArrayList<T> {
        for (item in list) {
            val type = adTypeFor(++itemCount)
            if (type != ListAdType.NULL) {
                marker(item, type)
            }
        }
        return list
    }

    fun <T> buildList(list: ArrayList<T>, marker: (T, ListAdType) -> Unit) = markList(list, marker)
    fun <T> buildListItems(list: ArrayList<T>, marker: (T, ListAdType) -> Unit) = markList(list, marker)
    fun <T> insertAdData(list: ArrayList<T>, marker: (T, ListAdType) -> Unit) = markList(list, marker)
    fun <T> mergeAdList(list: ArrayList<T>, marker: (T, ListAdType) -> Unit) = markList(list, marker)
    fun <T> processDataList(list: ArrayList<T>, marker: (T, ListAdType) -> Unit) = markList(list, marker)
    fun <T> processList(list: ArrayList<T>, marker: (T, ListAdType) -> Unit) = markList(list, marker)
    fun <T> wrapList(list: ArrayList<T>, marker: (T, ListAdType) -> Unit) = markList(list, marker)
    fun <T> wrapWithAds(list: ArrayList<T>, marker: (T, ListAdType) -> Unit) = markList(list, marker)

    /** Gives [bean] the ad [type]: its cover shows that ad. */
    fun markAdType(bean: BaseBean, type: ListAdType) {
        bean.coverAdType = type
    }

    fun addItem(bean: BaseBean, type: ListAdType) = markAdType(bean, type)
    fun applyAdType(bean: BaseBean, type: ListAdType) = markAdType(bean, type)
    fun bindAd(bean: BaseBean, type: ListAdType) = markAdType(bean, type)
    fun bindItem(bean: BaseBean, type: ListAdType) = markAdType(bean, type)
    fun getIdsByClickPointAndItemType(bean: BaseBean, type: ListAdType) = markAdType(bean, type)
    fun loadMagic(bean: BaseBean, type: ListAdType) = markAdType(bean, type)
    fun recordAd(bean: BaseBean, type: ListAdType) = markAdType(bean, type)
    fun recordAdData(bean: BaseBean, type: ListAdType) = markAdType(bean, type)

    // ---- inserting: an ad item follows the item ----

    /**
     * Returns [list] with an ad item made by [factory] after each item that earns an ad; [marker] is
     * called for each ad item made.
     */
    fun <T> insertAds(
        list: ArrayList<T>,
        marker: (T, ListAdType) -> Unit,
        factory: (ListAdType) -> T
    ): ArrayList<T> {
        val result = ArrayList<T>(list.size)
        for (item in list) {
            result.add(item)
            val type = adTypeFor(++itemCount)
            if (type != ListAdType.NULL) {
                val banner = bannerOf(type)
                val adItem = factory(banner)
                marker(adItem, banner)
                result.add(adItem)
            }
        }
        return result
    }

    /** Returns [list] with an ad item made by [factory] after each item that earns an ad. */
    fun <T> insertAdItems(list: ArrayList<T>, factory: (ListAdType) -> T): ArrayList<T> =
        insertAds(list, { _, _ -> }, factory)

    /** An ad slot of the theme list. */
    fun createAdItem(type: ListAdType): ThemeBean =
        ThemeBean(if (type == ListAdType.BANNER_FIXED_AD || type == ListAdType.FIXED_AD) 1 else 2)

    // ---- starting over ----

    /** Starts counting from the first item again (a new first page). */
    fun reset() {
        itemCount = 0
    }

    fun clear() = reset()
    fun clearAll() = reset()
    fun clearAds() = reset()
    fun initAdDisplayRule() = reset()
}
