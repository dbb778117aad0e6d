package com.dalritro.pipi.wallpaper.vip

/**
 *desc : VIp 展示列表
 */
val VipProductViewAdapterLambda : () -> VipProductView.VipProductAdapter = {
    VipProductView.VipProductAdapter()
}
