/*
 * Sets PayManager's support-author name and code from a product list, each built from showAmount
 * followed by a decoded suffix.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.StringDecoder

/**
 * 取第一个带免费天数且有展示价格的订阅商品，用于初始化支持作者弹窗的按钮文案。
 */
object InitSupportAuthorDialogAction : Function1<ArrayList<VipProductBean>, Unit> {
    override fun invoke(arrayList: ArrayList<VipProductBean>) {
        arrayList.let { list ->
            for (p in list) {
                // freeDay must be strictly positive, and list order decides the winner, so an
                // empty list or no match calls no setter.
                if (PayManager.isSubscriptionProduct(p) && p.freeDay > 0
                    && !TextUtils.isEmpty(p.showAmount)
                ) {
                    PayManager.setSupportAuthorName("${p.showAmount}${StringDecoder.decode("")}")
                    PayManager.setSupportAuthorCode("${p.showAmount}${StringDecoder.decode("")}")
                    break
                }
            }
        }
    }
}
