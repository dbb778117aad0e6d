/*
 * Caches the newcomer VIP bean fetched from the server in a process-wide singleton, and exposes
 * local boolean flags stored in SPUtils preferences. fetchVipStatus parses the response, stores
 * the result through setCurrentBean and then notifies the listener. isFreeVipNotActive reads that
 * cache, so it answers true until a fetch has stored a bean whose freeVipStatus is 3.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

/**
 * 新人VIP状态统一管理类
 * 负责缓存新人VIP状态
 */
object VipStatusManager {

    /**
     * Null until fetchVipStatus succeeds or setCurrentBean is called; replaced, not merged, on
     * each success.
     */
    private var currentBean: NewPeopleVipBean? = null

    /**
     * VIP状态回调接口
     */
    interface VipStatusListener {
        fun onSuccess(obj: Any)
        fun onFailed()
    }

    /**
     * 读取本地保存的布尔标记
     * @return 标记值，未保存时为false
     */
    fun hasShownFlag(): Boolean {
        return SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)
    }

    /**
     * 获取当前缓存的VIP状态
     * @return 当前VIP状态，如果还未获取则返回null
     */
    val currentBeanValue: NewPeopleVipBean?
        get() = currentBean

    /**
     * 请求VIP状态并缓存结果
     * @param l 回调
     */
    fun fetchVipStatus(l: VipStatusListener? = null) {
        ApiRequests().sendEmptyRequest(object : ApiClient.JsonCallback {

            override fun onSuccess(json: JSONObject?) {
                // A null response yields a null bean, which still overwrites the cache below.
                val b = if (json == null) null else GsonUtils.fromJson(
                    json.optString(StringDecoder.decode("")),
                    NewPeopleVipBean::class.java
                )
                Tag.log(StringDecoder.decode("") + b)

                setCurrentBean(b)

                l?.onSuccess(b!!)
            }

            override fun onFailure(json: JSONObject?) {
                // Failure leaves the cached bean unchanged.
                l?.onFailed()
            }
        })
    }

    /**
     * 读取另一个本地保存的布尔标记
     * @return 标记值，未保存时为false
     */
    fun getShownFlag(): Boolean {
        return SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)
    }

    /**
     * 将本地布尔标记保存为true
     */
    fun markShownFlag() {
        SPUtils.getInstance().put(StringDecoder.decode(""), true)
    }

    /**
     * 将另一个本地布尔标记保存为true
     */
    fun markShown() {
        SPUtils.getInstance().put(StringDecoder.decode(""), true)
    }

    /**
     * 检查免费VIP状态
     * @return 免费VIP状态不为3或尚未获取时返回true
     */
    fun isFreeVipNotActive(): Boolean {
        // Example: a freeVipStatus of 3 gives false; a status of 2, or no cached bean, gives true.
        val z = currentBean != null && 3 == currentBean!!.freeVipStatus
        return !z
    }

    /**
     * 更新缓存中的VIP状态
     * @param bean 新的VIP状态
     */
    fun setCurrentBean(bean: NewPeopleVipBean?) {
        this.currentBean = bean
    }

    /**
     * 静默请求VIP状态，不关心回调结果
     */
    fun requestVipStatusSilently() {
        // Both callbacks are empty, so this call never touches the cache or notifies anyone.
        ApiRequests().sendBasic(object : ApiClient.JsonCallback {
            override fun onSuccess(json: JSONObject?) {

            }

            override fun onFailure(json: JSONObject?) {
            }
        })
    }
}
