/*
 * Inflates the same unlock layout into a RelativeLayout and, on a later UI-thread pass, switches
 * its TextLockerView to unlock mode and sets a click listener that only logs. View lookups go
 * through a map keyed by id, and clearCache empties it.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import unnamed.StringDecoder

class UnLockView : RelativeLayout {
    private val viewCache = mutableMapOf<Int, View>()

    constructor(context: Context) : super(context)
    
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // A clickable view consumes touches, so taps do not fall through to views behind it.
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, this)
        // Deferred with post, so initViews runs after construction instead of inside it.
        post { initViews(this) }
    }

    fun clearCache() {
        viewCache.clear()
    }

    fun findCachedViewById(id: Int): View? {
        val viewCache = viewCache
        var viewContainer = viewCache[id]
        // Only found views are cached; a missing id is looked up again on every call.
        if (viewContainer == null) {
            viewContainer = findViewById(id)
            if (viewContainer != null) {
                viewCache[id] = viewContainer
            }
        }
        return viewContainer
    }

    companion object {
        private fun initViews(view: UnLockView) {
            view.initPlaceholder()
            view.setupLockView()
            view.setupClickListener()
        }

        private fun onLayoutClick(view: View) {
            Tag.log(StringDecoder.decode(""))
        }
    }

    private fun initPlaceholder() {
    }

    private fun setupClickListener() {
        setOnClickListener { view -> onLayoutClick(view) }
    }

    private fun setupLockView() {
        // The cast fails if the layout's textLockView is not a TextLockerView.
        val lockView = findCachedViewById(R.id.textLockView) as TextLockerView
        lockView.setMode(LockViewMode.UNLOCK)
    }
}
