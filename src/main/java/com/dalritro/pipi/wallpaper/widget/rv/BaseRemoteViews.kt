/*
 * Serves as the base for home-screen widget renderers that build one RemoteViews per widget.
 * Subclasses supply the layout, the RemoteViews, the sizing and the bindContent/updateViews steps;
 * the base class sends the result to AppWidgetManager. Images are loaded asynchronously through
 * Glide and applied only if their memory fits a budget based on the screen size, and each applied
 * image triggers its own update. It also builds the tap PendingIntent that opens MyWidgetAct.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.Glide
import unnamed.StringDecoder
import com.bumptech.glide.request.transition.Transition

abstract class BaseRemoteViews(
    var context: Context,
    var widgetBean: WidgetBean,
) {
    /**
     * Created on first access and then reused, so every setter, image callback and
     * pushWidgetUpdate works on the same RemoteViews instance.
     */
    val remoteViews: RemoteViews by lazy { createRemoteViews() }

    companion object {
        var scaleFactor = 1

        /**
         * These companion vars are shared by all instances; 3600 = 60 × 60 and 86400 = 24 × 3600.
         */
        var secondsPerMinute = 60
        var secondsPerHour = 3600
        var secondsPerDay = 86400

        /** 2x2 组件的布局类型 */
        fun type2x2(): Int = 22

        /** 2x4 组件的布局类型 */
        fun type2x4(): Int = 24

        /** 默认布局类型（2x2） */
        fun defaultLayoutType(): Int = type2x2()
    }

    /**
     * 获取适配当前组件的布局ID
     */
    abstract val layoutResId: Int

    /**
     * 获取适配当前组件的布局控制类
     */
    abstract fun createRemoteViews(): RemoteViews

    /**
     * 获取目标宽度
     */
    abstract fun getTargetWidth(): Int

    /**
     * 获取目标高度
     */
    abstract fun getTargetHeight(): Int

    /**
     * 绑定内容
     */
    abstract fun bindContent()

    /**
     * 更新视图状态
     */
    abstract fun updateViews()

    /**
     * 是否支持位图背景
     */
    open fun supportsBitmapBackground(): Boolean = false

    /**
     * The budget is the byte size of a full-screen ARGB_8888 image (4 bytes per pixel) times 1.5,
     * divided by targetScaleFactor. For example, a 1080×2400 screen gives 15,552,000 bytes, and
     * with a factor of 2 the limit is 7,776,000, so a 4,000,000-byte bitmap passes. The comparison
     * is strict, and a factor of 0 makes the Double limit Infinity.
     */
    private fun isBitmapSizeAllowed(bitmap: Bitmap, targetScaleFactor: Int): Boolean {

        // 判断图片占用内存是否小于按屏幕尺寸估算的上限
        val maxBitmapSize: Double = ScreenUtils.getScreenWidth() * ScreenUtils.getScreenHeight() * 4 * 1.5
        val usedBitmapSize: Int = bitmap.allocationByteCount
        val availableSize: Double = maxBitmapSize / targetScaleFactor
        val isBitmapSizeAllowed = usedBitmapSize < availableSize
        Tag.log(
            StringDecoder.decode("") + maxBitmapSize +
                StringDecoder.decode("") + usedBitmapSize +
                StringDecoder.decode("") + availableSize +
                StringDecoder.decode("") + isBitmapSizeAllowed
        )
        return isBitmapSizeAllowed
    }

    /**
     * A null path calls onFailure at once. Otherwise, onFailure runs later from Glide if the load
     * fails or the bitmap exceeds the budget, or at once if building the request throws. Loading
     * through the application context keeps the request independent of any Activity lifecycle.
     */
    fun loadBitmapIntoView(
        patch: String?,
        viewId: Int,
        targetScaleFactor: Int = 1,
        onFailure: () -> Unit,
    ) {
        try {
            patch?.let {
                Glide.with(MainApplication.instance)
                    .asBitmap()
                    .load(patch)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            if (isBitmapSizeAllowed(resource, targetScaleFactor)) {
                                remoteViews.setImageViewBitmap(viewId, resource)
                                // Each successful image sends its own widget update, separate from
                                // refreshAll.
                                pushWidgetUpdate()
                            } else {
                                onFailure()
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            // No additional actions needed
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            onFailure()
                        }
                    })
            } ?: onFailure()
        } catch (e: Exception) {
            onFailure()
        }
    }

    /**
     * 刷新组件内容
     */
    fun refreshAll() {
        // Binding comes before updating so that the single update sent at the end carries both.
        bindContent()
        updateViews()
        pushWidgetUpdate()
    }

    /**
     * 更新组件
     */
    fun pushWidgetUpdate() {
        Tag.log(StringDecoder.decode("") + widgetBean.appWidgetId)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetBean.appWidgetId, remoteViews)
    }

    /**
     * 创建PendingIntent
     */
    fun createPendingIntent(mAppWidgetId: Int, viewId: Int): PendingIntent {
        // The extras carry the widget's own id, the caller's mAppWidgetId and the tapped viewId to
        // MyWidgetAct.
        val intent = Intent(context, MyWidgetAct::class.java).apply {
            putExtra(StringDecoder.decode(""), widgetBean.appWidgetId)
            putExtra(StringDecoder.decode(""), mAppWidgetId)
            putExtra(StringDecoder.decode(""), viewId)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The request code is offset by the widget id so that each widget gets its own
        // PendingIntent. Extras don't count toward PendingIntent identity, so with
        // FLAG_UPDATE_CURRENT, calls for the same widget share one PendingIntent that carries the
        // latest call's extras.
        return PendingIntent.getActivity(
            context,
            widgetBean.appWidgetId + 1000,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * 加载图片
     */
    fun loadImageIntoView(target: String?, viewId: Int, targetScaleFactor: Int = 1) {
        // Works like loadBitmapIntoView but has no failure path: a null target, a failed load, an
        // oversized bitmap or a thrown exception all leave the view unchanged.
        try {
            target?.let {
                Glide.with(MainApplication.instance)
                    .asBitmap()
                    .load(target)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            if (isBitmapSizeAllowed(resource, targetScaleFactor)) {
                                remoteViews.setImageViewBitmap(viewId, resource)
                                pushWidgetUpdate()
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            // No additional actions needed
                        }
                    })
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Always uses the default scale factor of 1, so the full screen-based budget applies.
     */
    fun loadImage(target: String?, viewId: Int) {
        loadImageIntoView(target, viewId)
    }

    /**
     * A null or empty string is skipped, and a string that Color.parseColor rejects throws, is
     * caught, and leaves the current color in place.
     */
    fun setTextColorSafely(viewId: Int, colorHex: String?) {
        try {
            if (!TextUtils.isEmpty(colorHex)) {
                remoteViews.setTextColor(viewId, Color.parseColor(colorHex))
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Unlike refreshAll, this skips bindContent and only reapplies updateViews before pushing.
     */
    fun updateWidget() {
        updateViews()
        pushWidgetUpdate()
    }

    /**
     * 渲染 View 为 Bitmap
     */
    fun renderViewToBitmap(view: View, widthPx: Int, heightPx: Int): Bitmap {
        // EXACTLY specs force the view to the requested pixel size whatever its layout params say.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(heightPx, View.MeasureSpec.EXACTLY)

        view.measure(widthSpec, heightSpec)
        // Layout must follow measure and come before draw, or the children have no positions and
        // draw nothing useful.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        // ARGB_8888 uses 4 bytes per pixel, so a 400×200 render takes 320,000 bytes.
        val bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)

        return bitmap
    }
}
