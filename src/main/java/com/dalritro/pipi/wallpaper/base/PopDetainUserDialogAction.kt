/*
 * Function1 on Int whose invoke ignores the value and does nothing.
 */
package com.dalritro.pipi.wallpaper.base

object PopDetainUserDialogAction : Function1<Int, Unit> {
    override fun invoke(it: Int) {
    }
}
