package com.dalritro.pipi.wallpaper.base.enum_class

/** The payment channels: Alipay and WeChat Pay; [code] is the pay type the purchase service takes (1, 2), [des] goes into the logs. */
enum class PayType(val code: Int, val des: String) {
    ALI(1, "ali"),
    WX(2, "wx")
}
