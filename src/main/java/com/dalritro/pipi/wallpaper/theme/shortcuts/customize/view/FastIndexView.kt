/*
 * Draws 27 labels, A to Z then #, in equal rows filling the view's height, bolding the one under
 * the finger. A press or slide maps the touch height to a row and calls the listener only when the
 * row changes; lifting or cancelling clears the bold.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The letter index beside an app list (A-Z and #): touching or sliding over a letter tells the
 * listener, which scrolls the list to the apps under it.
 */
class FastIndexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textAlign = Paint.Align.CENTER
    }
    private var listener: ((String) -> Unit)? = null
    private var touchedIndex = -1

    /** Called with the letter touched. */
    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cell = height.toFloat() / letters.size
        // Text is 70% of the row height but never more than 80% of the view's width, so a narrow
        // view still fits its letters.
        paint.textSize = (cell * 0.7f).coerceAtMost(width * 0.8f)
        val x = width / 2f
        letters.forEachIndexed { i, letter ->
            paint.isFakeBoldText = i == touchedIndex
            val y = cell * i + cell / 2f - (paint.descent() + paint.ascent()) / 2f
            canvas.drawText(letter, x, y, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // In a 540px tall view each row is 20px; a touch at y 45 gives 45 / 540 * 27 =
                // 2.25, row 2, which is C. Sliding above or below the view clamps to A or #.
                val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
                if (index != touchedIndex) {
                    touchedIndex = index
                    listener?.invoke(letters[index])
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchedIndex = -1
                invalidate()
            }
        }
        // Returning true keeps the view getting the move and up events that follow the press.
        return true
    }
}
