/*
 * Reports each item of a RecyclerView that uses a LinearLayoutManager once, the first time it is
 * fully visible. Each scroll callback, or a refresh scheduled 16 ms later, walks the layout
 * manager's visible position range. It drops positions at or beyond getItemCount and views that
 * are partly clipped, then asks the subclass for the item. onItemExposed is called only for valid,
 * non-null items that are not yet in the exposed set. The set, compared by equals and hashCode,
 * persists across scrolls until clearExposed empties it.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * @Des: 定义一个抽象类，用于监听RecyclerView的滚动事件，并在滚动过程中检测当前屏幕内完全可见的item。
 * 如果item是第一次在屏幕内完全可见，则调用[onItemExposed]函数进行相应的处理。
 * 这里的T: Any 代表非空数据类型
 */
abstract class ItemExposureOnScrollListener<T : Any> : RecyclerView.OnScrollListener() {

    // 用于存放已显示的数据列表
    private val exposedItems = HashSet<T>()

    /**
     * 滚动事件处理方法
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        refreshItemExposure(recyclerView)
    }

    //清除数据
    fun clearExposed() {
        // After clearing, items already on screen are reported again on the next scroll or
        // scheduled refresh.
        exposedItems.clear()
    }

    // 判断item在屏幕中是否完全可见，避免item内容不完全显示时，也触发曝光
    private fun isItemVisible(
        position: Int,
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager
    ): Boolean {
        //获取指定位置上的item视图对象
        val itemView = layoutManager.findViewByPosition(position) ?: return false
        val rect = Rect()
        //获取item视图在屏幕可见矩形：底边-顶边=高度
        return itemView.getGlobalVisibleRect(rect) && (rect.bottom - rect.top >= itemView.height)
    }

    /**
     * 刷新当前可见item的曝光状态
     */
    private fun refreshItemExposure(recyclerView: RecyclerView) {
        // Layout managers that are not linear are ignored, and no callbacks fire.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // When nothing is laid out, both positions can be RecyclerView.NO_POSITION (-1).
        val startPosition = layoutManager.findFirstVisibleItemPosition()
        val endPosition = layoutManager.findLastVisibleItemPosition()

        (startPosition..endPosition)
            .asSequence()
            .filter { it < getItemCount() }
            .filter { isItemVisible(it, recyclerView, layoutManager) }
            .forEach { position ->
                val (isValid, model) = getItemAt(position)
                // Runs for every fully visible position on every refresh, before the validity and
                // duplicate checks.
                onItemInvisible(position)

                if (!isValid) return@forEach
                val contentId = model ?: return@forEach

                if (exposedItems.contains(contentId)) return@forEach

                onItemExposed(position, contentId)
                // The item is marked only after the callback returns, so if the callback throws,
                // the item is reported again next time.
                exposedItems += contentId
            }
    }

    /**
     * 抽象方法，子类需要根据具体业务逻辑实现该方法，处理item的曝光事件。
     * @param position 当前item的位置
     * @param item 当前item的内容id
     */
    abstract fun onItemExposed(position: Int, item: T)

    /**
     * 抽象方法，子类需要根据具体业务逻辑实现该方法，获取指定位置的item对象。异步请求数据时需要类似返回null的key值，
     * @param position 当前item的位置
     * @return 指定位置的item对象
     */
    abstract fun getItemAt(position: Int): Pair<Boolean, T?>

    abstract fun getItemCount(): Int

    /**
     * 每个完全可见的item在检测时都会回调该方法，子类可以覆盖。
     */
    open fun onItemInvisible(position: Int) = Unit

    /**
     * 延迟刷新曝光，避免频繁 layout 未完成
     */
    fun RecyclerView.scheduleRefresh() {
        // The refresh is posted through the view's handler, so it runs after the pending layout
        // pass.
        postDelayed({ refreshItemExposure(this@scheduleRefresh) }, 16L)
    }

    /**
     * The extension also compiles to a method that takes a RecyclerView, so this member needs a
     * different JVM name to avoid a signature clash.
     */
    @JvmName("scheduleRefreshOf")
    fun scheduleRefresh(recyclerView: RecyclerView) = recyclerView.scheduleRefresh()
}
