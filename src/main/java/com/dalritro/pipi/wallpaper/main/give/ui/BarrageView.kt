/*
 * Shows a repeating stream of user entries, each with a round-cropped avatar and a short name,
 * that slide from the right edge to past the left edge. setData fills the list and starts the
 * first item. Each item gets its own linear 10-second animation, and its update listener starts
 * the next item once it has moved far enough. Items are removed when their animation ends. The
 * index of each item is kept in its view tag so the next index can be worked out, wrapping back to
 * 0 after the last entry.
 */
package com.dalritro.pipi.wallpaper.main.give.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import kotlin.jvm.internal.Ref
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import unnamed.StringDecoder

class BarrageView : FrameLayout {

    /**
     * Entries that items are built from, read by index in createItemView; setData appends to it
     * and clearItems empties it.
     */
    private val userInfos = arrayListOf<UserInfo>()

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        @AttrRes defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr)

    private fun showItem(index: Int) {
        // With no entries nothing is shown, so no animation chain starts.
        if (userInfos.size <= 0) return
        var i = index
        // Wraps past the end, so with 3 entries the item after index 2 is index 0 and the stream
        // loops.
        if (i >= userInfos.size) {
            i = 0
        }
        val view = createItemView(i)
        addView(
            view,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_32)
            )
        )
        // Starts fully off the right edge; for a width of 900 the item travels from 900 to -700.
        view.x = width.toFloat()
        animateItem(view, view.x, -width.toFloat() + 200)
    }

    fun setData(list: ArrayList<UserInfo>) {
        userInfos.addAll(list)
        // Starts the chain at index 0 after every call, even when entries were already present.
        showItem(0)
    }

    fun createItemView(index: Int): View {
        val itemView = LayoutInflater.from(context).inflate(R.layout.layout_barrage_item, null)
        Glide.with(context).load(userInfos[index].iconUrl).apply(
            RequestOptions().circleCrop()
        ).into(itemView.findViewById<ImageView>(R.id.userInfoIcon))
        var userName = userInfos[index].userName
        // Keeps at most the first 5 characters, so a 7-character name shows only its first 5.
        if (userName.length > 5) {
            userName = userName.substring(0, 5)
        }
        itemView.findViewById<TextView>(R.id.userName).text = userName + StringDecoder.decode("")
        // The stored index is read back in updateItemPosition to pick the next entry.
        itemView.tag = index
        return itemView
    }

    companion object {
        // Once the item has moved past the first third of the view, the next item is started (only once per item)
        private fun updateItemPosition(
            view: View,
            parent: BarrageView,
            isSimpleNew: Ref.BooleanRef,
            animation: ValueAnimator
        ) {
            view.x = animation.animatedValue as Float
            // With width 900 the threshold is 300. On the linear 1600 px run that is reached after
            // 600 px, about 3.75 s in. The childCount check lets a new item start only while two
            // or fewer are on screen.
            if (view.x <= parent.width / 3.toFloat() && parent.childCount <= 2) {
                if (isSimpleNew.element) {
                    isSimpleNew.element = false
                    parent.showItem(view.tag as Int + 1)
                }
            }
        }
    }

    private fun animateItem(view: View, start: Float, end: Float) {
        val animator = ValueAnimator.ofFloat(start, end)
        // One flag per animation, shared with its update listener across frames, so each item
        // starts at most one successor.
        val isSimpleNew = Ref.BooleanRef()
        isSimpleNew.element = true
        animator.addUpdateListener { valueAnimator ->
            updateItemPosition(view, this@BarrageView, isSimpleNew, valueAnimator)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                // Removing the finished item frees a slot for the childCount check.
                removeView(view)
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {}
        })
        animator.interpolator = LinearInterpolator()
        animator.duration = 10 * 1000
        animator.start()
    }

    fun clearItems() {
        userInfos.clear()
        clearAnimation()
        removeAllViews()
    }

    /**
     * Maps a view id to the view found for it, so repeated lookups skip findViewById.
     */
    val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        var cachedView = viewCache[id]
        // Misses are not cached, so an id that is not found is searched for again on the next
        // call.
        if (cachedView == null) {
            cachedView = findViewById(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView
    }

}
