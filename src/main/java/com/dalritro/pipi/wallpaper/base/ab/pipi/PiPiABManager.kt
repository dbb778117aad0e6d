/*
 * Keeps AB configurations from the server in an in-memory map keyed by AB code, and checks whether
 * a code's value equals an expected one. fetchAB posts the code, parses the returned list with
 * Gson and stores each bean under its code. verificationAB fetches only when the cache has no
 * entry for the code. matchesAB reads the cache alone, so it sees a value only after an earlier
 * fetch.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.util.LinkedHashMap
import org.json.JSONObject
import unnamed.ApiClient
import unnamed.ApiRequests
import unnamed.StringDecoder

/**
 * AB值管理类
 * 用于获取和管理线上AB值配置
 */
object PiPiABManager {

    // 缓存AB配置，key为AB码，value为对应的AB配置
    private val beanCache: MutableMap<String, PiPiABBean> = LinkedHashMap()

    // 请求AB配置并写入缓存，回调是否获取到数据
    fun fetchAB(abEnum: PiPiABEnum, callback: (success: Boolean) -> Unit) {
        // 从网络获取AB值
        val params = JSONObject().put(StringDecoder.decode(""), abEnum.code)
        ApiRequests().postSecondaryObject(params, object : ApiClient.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val result = response?.let<JSONObject, ArrayList<PiPiABBean>> {
                    // A null response skips parsing. Otherwise the list comes from one string
                    // field of the response and is parsed as a PiPiABBean list.
                    GsonUtils.fromJson<ArrayList<PiPiABBean>>(
                        it.optString(StringDecoder.decode(""))
                        , GsonUtils.getListType(PiPiABBean::class.java)
                    )
                }
                if (result != null) {
                    // 更新缓存
                    result.forEach { bean ->
                        beanCache[bean.code] = bean
                    }
                }
                // An empty list counts as failure, and it leaves the cache unchanged.
                callback(result != null && result.isNotEmpty())
            }

            override fun onFailure(response: JSONObject?) {
                // 获取失败
                callback(false)
            }
        })
    }

    // 预加载AB值
    fun postAB(abEnum: PiPiABEnum) {
        fetchAB(abEnum) {}
    }

    /**
     * 验证AB值是否匹配
     * @param enum AB测试项目
     * @param abValue 需要验证的AB值
     * @param listeners 验证结果回调
     */
    fun verificationAB(
        enum: PiPiABEnum, abValue: String, listeners: (matches: Boolean) -> Unit
    ) {
        // 检查缓存
        beanCache[enum.code]?.also { cachedBean ->
            // 有缓存直接比较精确值
            listeners(abValue == cachedBean.abValue)
            // This returns from verificationAB itself, so a cache hit never reaches the fetch
            // below.
            return
        }

        // 如果缓存没有，从网络获取后再验证
        fetchAB(enum) { success ->
            if (success) {
                // This recursive call re-reads the cache that fetchAB has just filled.
                verificationAB(enum, abValue, listeners)
            } else {
                listeners(false)
            }
        }
    }
    
    /**
     * 验证AB值是否匹配指定条件
     */
    fun matchesAB(abEnum: PiPiABEnum, expectedValue: String): Boolean {
        // A missing bean gives an empty actual value, so an empty expectedValue matches a code
        // that is not cached.
        val actualValue = beanCache[abEnum.code]?.abValue ?: ""
        Tag.log(
            StringDecoder.decode("") + abEnum.code +
                StringDecoder.decode("") + actualValue +
                StringDecoder.decode("") + expectedValue
        )
        return expectedValue == actualValue
    }
}
