/*
 * Caches grouping experiment entries keyed by code and answers lookups by index. requestAbValue
 * drives a three-state load. DEFAULT sends a request through ApiRequests and moves to LOADING.
 * LOADING only queues callbacks in pendingCallbacks. LOADED answers at once from configMap.
 * Success and failure both end in LOADED and flush the queue through notifyPendingCallbacks.
 * resetAndLoad and loadWithCallback force a new request by going back to DEFAULT.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.ab.LoadState
import com.dalritro.pipi.wallpaper.base.ab.bean.ListGroupingConfigInfo
import org.json.JSONObject

// 分组配置缓存
object GroupingConfigCache {
    val TAG: String = GroupingConfigCache::class.java.simpleName

    private var loadState: LoadState = LoadState.DEFAULT
    // 分组实验配置
    private val configMap: MutableMap<Int, ListGroupingConfigInfo> = HashMap()
    // 待请求的回调任务
    private val pendingCallbacks = ArrayList<PendingRequest>()

    // 等待回调任务
    class PendingRequest(var index: Int, var callback: ResultCallback2)

    // 加载完成，通知异步请求结果
    private fun notifyPendingCallbacks() {
        for (request in pendingCallbacks) {
            if (request.callback != null) {
                val abValue = getAbValueAt(request.index)
                request.callback.onResult(request.index, abValue)
            }
        }
        // Cleared after the loop so each queued callback fires once per load.
        pendingCallbacks.clear()
    }

    // 同步获取配置值
    fun getAbValueAt(index: Int): String? {
        val info = configMap.get(index)
        return if (info == null) "" else info.abValue
    }

    // 重新加载配置
    fun resetAndLoad() {
        // Resetting to DEFAULT sends a new request even if one is already in flight.
        loadState = LoadState.DEFAULT
        requestAbValue(0, null)
    }

    // 重新加载配置, 完成后回调
    fun loadWithCallback(callback: ResultCallback2?) {
        loadState = LoadState.DEFAULT
        requestAbValue(0, callback)
    }

    // 异步获取配置, 结果回调值可能为 null
    fun requestAbValue(index: Int, callback: ResultCallback2?) {
        if (loadState == LoadState.LOADING) {
            // 正在请求中, 仅加入回调任务列表
            if (callback != null) {
                pendingCallbacks.add(PendingRequest(index, callback))
            }
        } else if (loadState == LoadState.DEFAULT) {
            // 加入回调任务列表
            if (callback != null) {
                pendingCallbacks.add(PendingRequest(index, callback))
            }

            ApiRequests().sendDefault(object : ApiClient.JsonCallback {
                override fun onSuccess(json: JSONObject?) {
                    loadState = LoadState.LOADED
                    // A null json leaves configMap as it was. Entries are never removed, so a
                    // reload only adds or replaces entries by code.
                    val array = if (json == null) null
                        else GsonUtils.fromJson<ArrayList<ListGroupingConfigInfo>>(
                            json.optString(StringDecoder.decode("")),
                            GsonUtils.getListType(ListGroupingConfigInfo::class.java)
                        )!!
                    array?.forEach {
                        configMap.put(it.code, it)
                    }
                    notifyPendingCallbacks()
                }

                override fun onFailure(json: JSONObject?) {
                    // Failure still ends in LOADED, so later requests answer from the current
                    // configMap without retrying.
                    loadState = LoadState.LOADED
                    notifyPendingCallbacks()
                }
            })

            loadState = LoadState.LOADING
        } else if (loadState == LoadState.LOADED) {
            // 已加载完成, 直接返回数据
            if (callback != null) {
                val abValue = getAbValueAt(index)
                callback.onResult(index, abValue)
            }
        }
    }
}
