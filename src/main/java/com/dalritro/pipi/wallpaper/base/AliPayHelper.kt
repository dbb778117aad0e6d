/*
 * Finishes an Alipay purchase when the user comes back to the host activity. It stores a VIP
 * product and a success callback, and at construction adds a lifecycle observer that calls doPay
 * on every ON_START. doPay acts only when a product is set and PayManager reports the payment as
 * agreed. It then clears that flag, asks PayManager to check the order and fires the callback on
 * success. release drops the product and callback and removes the observer.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.CommonCallBack
import unnamed.StringDecoder

class AliPayHelper(var activity: Activity) {

    private var helper: EventHelper? = null
    private var aliPaySuccessfulAndClickSureCallBack: () -> Unit = {}
    private var vipProduct: VipProductBean? = null

    fun getHelper(): EventHelper? {
        return helper
    }

    fun setHelper(helper: EventHelper?) {
        this.helper = helper
    }

    fun getAliPaySuccessfulAndClickSureCallBack(): () -> Unit {
        return aliPaySuccessfulAndClickSureCallBack
    }

    fun setAliPaySuccessfulAndClickSureCallBack(callback: () -> Unit) {
        this.aliPaySuccessfulAndClickSureCallBack = callback
    }

    fun getVipProduct(): VipProductBean? {
        return vipProduct
    }

    fun setVipProduct(vipProduct: VipProductBean?) {
        this.vipProduct = vipProduct
    }

    /**
     * Backed by a lazy value, so registerLifecycle and release add and remove the same observer
     * instance.
     */
    private fun getLifecycleObserver() = observer.value

    // Resumes a pending Alipay payment each time the activity comes back to the foreground
    private val observer = lazy {
        object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
                doPay()
            }
        }
    }

    fun registerLifecycle() {
        // The local copy lets the var be smart-cast; a plain Activity gets no observer, so doPay
        // never runs for it.
        val activity = activity
        if (activity is AppCompatActivity) {
            activity.lifecycle.addObserver(getLifecycleObserver())
        }
    }

    fun release() {
        // Resetting to a no-op and nulling the product make doPay do nothing if the observer still
        // fires.
        aliPaySuccessfulAndClickSureCallBack = {}
        vipProduct = null

        val activity = activity
        if (activity is AppCompatActivity) {
            activity.lifecycle.removeObserver(getLifecycleObserver())
        }
    }

    private fun doPay() {
        vipProduct?.let {
            if (PayManager.isPayAgreed()) {
                Tag.log(StringDecoder.decode(""))
                // Cleared before the check so a later ON_START does not check the same order
                // again.
                PayManager.setPayAgreed(false)
                PayManager.checkOrder4Ali(activity, it, helper, object : CommonCallBack<Int, Int> {
                    override fun onSuccess(o: Int) {
                        aliPaySuccessfulAndClickSureCallBack()
                    }

                    override fun onFailure(o: Int) {

                    }
                })
            }
        }

    }

    /**
     * Initializers run in declaration order, so observer already exists when this registers it.
     */
    init {
        registerLifecycle()
    }

}
