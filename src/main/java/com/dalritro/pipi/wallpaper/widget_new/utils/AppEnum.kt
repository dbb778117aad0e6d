package com.dalritro.pipi.wallpaper.widget_new.utils

/** Apps the quick-start widgets can open: display name and package. */
enum class AppEnum(val appName: String, val appPackage: String) {
    WEI_XIN("微信", "com.tencent.mm"),
    QQ("QQ", "com.tencent.mobileqq"),
    ZHI_FU_BAO("支付宝", "com.eg.android.AlipayGphone"),
    DOU_YIN("抖音", "com.ss.android.ugc.aweme"),
    KUAI_SHOU("快手", "com.smile.gifmaker"),
    WEI_BO("微博", "com.sina.weibo"),
    MEI_TUAN("美团", "com.sankuai.meituan"),
    E_LE_ME("饿了么", "me.ele"),
    TAO_BAO("淘宝", "com.taobao.taobao"),
    XIAO_HONG_SHU("小红书", "com.xingin.xhs"),
    QQ_YIN_YUE("QQ音乐", "com.tencent.qqmusic"),
    WANG_YI_YUN_YIN_YUE("网易云音乐", "com.netease.cloudmusic");

    /** The app's icon in the quick-start widgets (0 when the app has none). */
    val resId: Int
        get() = resIdOf("ic_quick_start_app_${name.lowercase()}", "mipmap")

    /** The app's icon in the wide quick-start bar (0 when the app has none). */
    val horizontalResId: Int
        get() = resIdOf("ic_quick_start_app_${name.lowercase()}_horizontal", "mipmap")

    /** The app's icon in the tall quick-start bar (0 when the app has none). */
    val verticalResId: Int
        get() = resIdOf("ic_quick_start_app_${name.lowercase()}_vertical", "mipmap")
}
