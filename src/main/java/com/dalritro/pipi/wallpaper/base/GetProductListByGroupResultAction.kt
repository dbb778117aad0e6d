/*
 * Takes a list of VipProductBean but neither reads nor modifies it when invoked.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

object GetProductListByGroupResultAction : Function1<ArrayList<VipProductBean>, Unit> {
    override fun invoke(arrayList: ArrayList<VipProductBean>) {
    }
}
