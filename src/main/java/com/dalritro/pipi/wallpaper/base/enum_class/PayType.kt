package com.dalritro.pipi.wallpaper.base.enum_class

/** The payment channels: Alipay and WeChat Pay. */
enum class PayType(val code: String) {
    ALI("alipay"),
    WX("wxpay")
}
