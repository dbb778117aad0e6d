package com.dalritro.pipi.wallpaper.vip

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * Function value that takes a VipProductBean and returns Unit.
 */
val VipProductViewOpenCallBack: (VipProductBean) -> Unit = { item ->
}
