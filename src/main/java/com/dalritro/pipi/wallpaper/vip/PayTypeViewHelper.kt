package com.dalritro.pipi.wallpaper.vip

import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * The choice between Alipay and WeChat Pay on a VIP page: [root] holds one clickable view per channel
 * (ids payTypeAli and payTypeWx); the chosen one is selected.
 */
class PayTypeViewHelper(private val root: View) {

    /** The VIP page the choice sits on. */
    enum class Style {
        DEFAULT,
        OPEN_VIP_DIALOG,
        NATURE
    }

    @set:JvmName("assignStyle")
    var style: Style = Style.DEFAULT

    private var payType: PayType = PayType.ALI

    private val aliView: View?
        get() = root.findViewById(R.id.payTypeAli)

    private val wxView: View?
        get() = root.findViewById(R.id.payTypeWx)

    fun setStyle(style: Style) {
        this.style = style
    }

    /** Wires the two choices and shows the current one. */
    fun execute() {
        aliView?.setOnClickListener { select(PayType.ALI) }
        wxView?.setOnClickListener { select(PayType.WX) }
        refresh()
    }

    /** Shows the choice for the product now picked. */
    @Suppress("UNUSED_PARAMETER")
    fun bindProduct(product: VipProductBean) {
        refresh()
    }

    fun updateForProduct(product: VipProductBean) = bindProduct(product)

    fun getPayType(): PayType = payType

    fun getSelectedPayType(): PayType = payType

    fun selectedPayType(): PayType = payType

    private fun select(type: PayType) {
        payType = type
        refresh()
    }

    private fun refresh() {
        aliView?.isSelected = payType == PayType.ALI
        wxView?.isSelected = payType == PayType.WX
    }
}
