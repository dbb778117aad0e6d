package unnamed

import androidx.annotation.ColorInt

/** The colours and line width the text lock view's cell and line drawers paint with. */
class LockViewStyle(
    @ColorInt val primaryColor: Int,
    @ColorInt val bgColor: Int,
    @ColorInt val hitColor: Int,
    @ColorInt val errorColor: Int,
    val lineWidth: Float
)
