/*
 * Accepts an Int and ignores it; invoking it has no effect.
 */
package com.dalritro.pipi.wallpaper.base

object DetainUserAction : Function1<Int, Unit> {
    override fun invoke(int: Int) {
    }
}
