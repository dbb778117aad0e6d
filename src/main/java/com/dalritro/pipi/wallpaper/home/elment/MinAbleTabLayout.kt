/*
 * A TabLayout whose three constructors each run the same reflective write right after the
 * superclass constructor finishes, so the field value is in place however the view is created.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.google.android.material.tabs.TabLayout
import java.lang.reflect.Field
import unnamed.StringDecoder

class MinAbleTabLayout : TabLayout {
    constructor(context: Context) : super(context) {
        applyTabLimit()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyTabLimit()
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyTabLimit()
    }

    // Overwrites a private TabLayout field with 10 through reflection.
    private fun applyTabLimit() {
        try {
            val declaredField: Field = TabLayout::class.java.getDeclaredField(StringDecoder.decode(""))
            declaredField.isAccessible = true
            declaredField.set(this, 10)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
