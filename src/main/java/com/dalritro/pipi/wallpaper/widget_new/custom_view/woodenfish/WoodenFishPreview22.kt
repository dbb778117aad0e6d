/*
 * Wooden fish widget preview that inflates the 2x2 preview layout; all other behaviour comes from
 * WoodenFishPreview.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R

class WoodenFishPreview22 @JvmOverloads constructor(
    context : Context ,
    attrs : AttributeSet? = null ,
    defStyle : Int = - 1
) : WoodenFishPreview(context , attrs , defStyle) {
    override fun getLayoutRes() : Int {
        return R.layout.layout_widget_woodenfish_preview_22_1
    }
}
