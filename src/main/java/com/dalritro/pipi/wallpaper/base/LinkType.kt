package com.dalritro.pipi.wallpaper.base

/** Outside places the app links to. */
enum class LinkType {
    QQ_GROUP,
    QQ_CUSTOMER_SERVICES,
    DOU_YIN,
    KUAI_SHOU
}
