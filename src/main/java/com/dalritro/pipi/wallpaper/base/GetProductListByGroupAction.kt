/*
 * Singleton no-arg function whose invoke returns Unit without doing anything.
 */
package com.dalritro.pipi.wallpaper.base

object GetProductListByGroupAction : Function0<Unit> {
    override fun invoke() {
    }
}
