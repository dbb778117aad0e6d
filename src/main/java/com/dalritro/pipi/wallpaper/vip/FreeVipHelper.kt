/*
 * Tracks per-item play counts and unlock state for VIP content. Play records are one JSON map in
 * SPUtils under recordStorageKey: each writer loads the whole map, replaces one entry and writes
 * it all back, and each reader loads it fresh. Unlocks live only in the in-memory unlockMap, which
 * is filled by syncUnlockFromServer or addUnlock before isBeanUnlocked can see them.
 */
package com.dalritro.pipi.wallpaper.vip

import android.text.TextUtils
import androidx.annotation.Keep
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.internal.LinkedTreeMap
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.ApiClient
import unnamed.ApiRequests
import unnamed.StringDecoder

object FreeVipHelper {
    private val recordStorageKey = StringDecoder.decode("")

    // Keys are "<type>_<configId>"
    private var unlockMap = LinkedHashMap<String, UnlockBean>()

    /**
     * Each key builder prefixes the id with its own decoded string. toRecordKeyC serves
     * savePlayRecord, getPlayRecord and isFreeUnlocked. toRecordKey serves savePlayCount and
     * isPlayLimitReached. toRecordKeyB serves resetPlayRecord and hasReachedPlayLimit.
     */
    private fun toRecordKeyB(id: String): String {
        return StringDecoder.decode("") + id
    }

    private fun toRecordKey(id: String): String {
        return StringDecoder.decode("") + id
    }

    private fun toRecordKeyC(id: String): String {
        return StringDecoder.decode("") + id
    }

    /**
     * A missing or empty stored string yields a new empty map without parsing.
     */
    private fun loadRecordMap(): LinkedTreeMap<String, RecordBean> {
        val json = SPUtils.getInstance().getString(recordStorageKey)
        return if (TextUtils.isEmpty(json)) LinkedTreeMap() else GsonUtils.fromJson(json, GsonUtils.getMapType(String::class.java, RecordBean::class.java))
    }

    /**
     * isFree is fixed at save time. With threshold 3, saving playCount 3 stores true and saving 2
     * stores false.
     */
    fun savePlayRecord(id: String, playCount: Int) {
        val recordMap = loadRecordMap()
        recordMap[toRecordKeyC(id)] = RecordBean(id, playCount, playCount >= getUnlockThreshold())
        val json = GsonUtils.toJson(recordMap)
        Tag.log(StringDecoder.decode("") + id + StringDecoder.decode("") + json)
        SPUtils.getInstance().put(recordStorageKey, json)
    }

    /**
     * Only type 1 has play records here; any other type returns null without reading storage.
     */
    fun getPlayRecord(id: String, type: Int): RecordBean? {
        return if (type == 1) loadRecordMap()[toRecordKeyC(id)] else null
    }

    fun savePlayCount(id: String, playCount: Int) {
        val recordMap = loadRecordMap()
        recordMap[toRecordKey(id)] = RecordBean(id, playCount)
        val json = GsonUtils.toJson(recordMap)
        SPUtils.getInstance().put(recordStorageKey, json)
    }

    /**
     * A stored isFree flag keeps the item unlocked if the threshold later rises: saved at 3 with
     * threshold 3, it is still true at threshold 5.
     */
    fun isFreeUnlocked(id: String): Boolean {
        val record = loadRecordMap()[toRecordKeyC(id)]
        val playCount = record?.playVideoCount ?: 0
        val isFree = record?.isFree ?: false
        Tag.log(StringDecoder.decode("") + id + StringDecoder.decode("") + playCount + StringDecoder.decode("") + isFree)
        return isFree || playCount >= getUnlockThreshold()
    }

    fun resetPlayRecord(id: String, playCount: Int) {
        val recordMap = loadRecordMap()
        recordMap[toRecordKeyB(id)] = RecordBean(id, playCount)
        val json = GsonUtils.toJson(recordMap)
        SPUtils.getInstance().put(recordStorageKey, json)
    }

    /**
     * A missing record counts as 0 plays, so this check and isPlayLimitReached are false unless
     * the threshold is 0 or less.
     */
    fun hasReachedPlayLimit(id: String): Boolean {
        val record = loadRecordMap()[toRecordKeyB(id)]
        val playCount = record?.playVideoCount ?: 0
        return playCount >= getUnlockThreshold()
    }

    fun isPlayLimitReached(id: String): Boolean {
        val record = loadRecordMap()[toRecordKey(id)]
        val playCount = record?.playVideoCount ?: 0
        return playCount >= getUnlockThreshold()
    }

    fun isVipType(type: Int): Boolean {
        return type == 0 || type == 1 || type == 2 || type == 5
    }

    fun isBeanUnlocked(bean: BaseBean): Boolean {
        return isUnlocked(bean.execId, bean.beanType.code)
    }

    /**
     * Reads only the in-memory map. For example, type 1 with id abc looks up 1_abc.
     */
    private fun isUnlocked(id: String, type: Int): Boolean {
        Tag.log(StringDecoder.decode("") + id + StringDecoder.decode("") + type + StringDecoder.decode("") + unlockMap.keys)
        return unlockMap.containsKey(type.toString() + "_" + id)
    }

    /**
     * Dynamic and static wallpapers need an auto-renew product and themes need a single-pay
     * product; any other bean type returns false.
     */
    fun isPayChannelAvailable(bean: BaseBean): Boolean {
        return ((bean.beanType == BeanType.WALLPAPER_DYNAMIC || bean.beanType == BeanType.WALLPAPER_STATIC) &&
                PayManager.getAutoRenewProduct() != null) ||
               (bean.beanType == BeanType.THEME && PayManager.getSinglePayProduct() != null)
    }

    /**
     * Adds or overwrites entries and never removes any. A null configId gives a key ending in
     * _null.
     */
    private fun putUnlockBeans(beans: ArrayList<UnlockBean>?) {
        beans?.forEach { bean ->
            unlockMap[bean.type.toString() + "_" + bean.configId] = bean
        }
    }

    fun addUnlock(id: String, type: BeanType) {
        val bean = UnlockBean(id, type.code)
        unlockMap[bean.type.toString() + "_" + bean.configId] = bean
    }

    /**
     * Falls back to 3 when no ad config is loaded.
     */
    fun getUnlockThreshold(): Int {
        return AdManager.adConfig?.adUnlockVipContent ?: 3
    }

    fun syncUnlockFromServer(callback: () -> Unit) {
        // The callback runs on success and on failure, so callers continue either way. On failure
        // unlockMap is left unchanged.
        ApiRequests().postEmptyObject(object : ApiClient.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val unlockPostBean = response?.let {
                    GsonUtils.fromJson(it.optString(StringDecoder.decode("")), UnlockPostBean::class.java)
                }
                unlockPostBean?.let { putUnlockBeans(it.userUnlockList) }
                callback.invoke()
            }

            override fun onFailure(status: JSONObject?) {
                callback.invoke()
            }
        })
    }

    @Keep
    data class UnlockBean(
        var configId: String?,
        var type: Int
    )

    @Keep
    data class RecordBean(
        var id: String,
        var playVideoCount: Int = 0,
        var isFree: Boolean = false
    )

    @Keep
    data class UnlockPostBean(
        var userUnlockList: ArrayList<UnlockBean>?
    )
}
