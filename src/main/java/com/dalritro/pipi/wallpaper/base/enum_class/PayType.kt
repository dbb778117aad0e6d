package com.dalritro.pipi.wallpaper.base.enum_class

/** The payment channels: Alipay and WeChat Pay; [code] goes to the payment, [des] into the logs. */
enum class PayType(val code: String, val des: String) {
    ALI("alipay", "ali"),
    WX("wxpay", "wx")
}
