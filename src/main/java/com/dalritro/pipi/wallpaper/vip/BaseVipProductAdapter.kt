/*
 * Lists VIP products and tracks which one is selected. selectProducts drops subscription products
 * for logged-in users, picks a default index through findDefaultPosition and the index helpers,
 * loads the list into the adapter and reports the chosen product.
 */
package com.dalritro.pipi.wallpaper.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.AppStateManager

abstract class BaseVipProductAdapter(layoutResId: Int) : BaseQuickAdapter<VipProductBean, BaseViewHolder>(layoutResId) {

    /**
     * Index into the adapter data. The setter stores any value without a range check, and
     * selectProducts overwrites it.
     */
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun getSelectedPosition(): Int = selectedPosition

    /**
     * The default index is computed on the same filtered list that goes to setNewInstance, so it
     * points into data.
     */
    fun selectProducts(products: ArrayList<VipProductBean>, payType: PayType, onSelected: (VipProductBean) -> Unit) {
        var filteredProducts = products
        if (AppStateManager.isLoggedIn()) {
            filteredProducts = ArrayList(products.filter { !PayManager.isSubscriptionProduct(it) })
        }
        selectedPosition = findDefaultPosition(filteredProducts)
        setNewInstance(filteredProducts)
        // An empty list still yields position 0, which fails this check, so onSelected is not
        // called.
        if (selectedPosition in data.indices) {
            onSelected(data[selectedPosition])
        }
    }

    // Preference order: first matching product, then Alipay, then WeChat Pay, else the first item
    private fun findDefaultPosition(products: ArrayList<VipProductBean>): Int {
        // For a logged-in user the list has already lost its subscription products, so the first
        // lookup returns -1 and Alipay is tried next.
        if (PayManager.isAliInstalled()) {
            val firstAvailableIdx = findFirstAvailableIndex(products)
            if (firstAvailableIdx != -1) {
                return firstAvailableIdx
            }
            val aliPayIndex = findAliPayIndex(products)
            if (aliPayIndex != -1) {
                return aliPayIndex
            }
            val wxPayIndex = findWxPayIndex(products)
            if (wxPayIndex != -1) {
                return wxPayIndex
            }
            return 0
        }
        // Without Alipay installed, only a WeChat Pay product is looked for, else index 0.
        val wxPayIndex = findWxPayIndex(products)
        if (wxPayIndex != -1) {
            return wxPayIndex
        }
        return 0
    }

    private fun findFirstAvailableIndex(products: ArrayList<VipProductBean>): Int {
        products.forEachIndexed { index, product ->
            if (PayManager.isSubscriptionProduct(product)) {
                return index
            }
        }
        return -1
    }

    private fun findAliPayIndex(products: ArrayList<VipProductBean>): Int = findIndexByPayType(products, PayType.ALI)

    private fun findWxPayIndex(products: ArrayList<VipProductBean>): Int = findIndexByPayType(products, PayType.WX)

    /**
     * Returns the index of the first product that has any channel whose code equals payType.code,
     * skipping products with a null payChannel. For example, products with channels [WX] and [ALI,
     * WX], searched for ALI, give 1.
     */
    private fun findIndexByPayType(products: ArrayList<VipProductBean>, payType: PayType): Int {
        var resultIndex = -1
        for ((index, product) in products.withIndex()) {
            product.payChannel?.forEach { channel ->
                if (channel.channelCode == payType.code) {
                    resultIndex = index
                }
            }
            if (resultIndex != -1) {
                break
            }
        }
        return resultIndex
    }
}
