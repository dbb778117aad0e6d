/*
 * Singleton Function0 whose invoke body is empty, returning Unit immediately.
 */
package com.dalritro.pipi.wallpaper.base

object GetProductListAction : Function0<Unit> {
    override fun invoke() {
    }
}
