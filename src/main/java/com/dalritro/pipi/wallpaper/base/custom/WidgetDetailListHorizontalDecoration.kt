/*
 * Item decoration for a horizontal list that lets the first and last items sit centered on screen,
 * with a 20dp gap beside inner items. The edge gap depends on the item's category, which picks a
 * 305dp or 140dp cell width. It rewrites each item's layout margins rather than filling outRect.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.WidgetConfig
import unnamed.StringDecoder

class WidgetDetailListHorizontalDecoration(
    var context: Context,
    startPo: WidgetConfig,
    endPo: WidgetConfig
) :
    RecyclerView.ItemDecoration() {

    //计算item居中显示时距列表边缘的距离
    private fun distanceFor(searchItem: WidgetConfig): Int {
        val widthScreen: Int
        val widthCell: Int
        if (searchItem.category == StringDecoder.decode("") ||
            searchItem.category == StringDecoder.decode("")
        ) {
            widthScreen = ScreenUtils.getScreenWidth() / 2
            widthCell =
                context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305) / 2
        } else {
            widthScreen = ScreenUtils.getScreenWidth() / 2
            widthCell =
                context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140) / 2
        }
        //计算出Item cell在居中位时候左边的x.
        //  用来计算线性列表头尾布局的间距.
        return widthScreen - widthCell
    }

    private val startDistance: Int by lazy {
        distanceFor(
            startPo
        )
    }
    private val endDistance: Int by lazy {
        distanceFor(
            endPo
        )
    }
    private val spacing = ConvertUtils.dp2px(20f)//内容item间距

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemPosition = parent.getChildAdapterPosition(view)
        val params = view.layoutParams as RecyclerView.LayoutParams
        // This holds the last index. With a single item, the 0 branch matches first, so that item
        // gets startDistance on the left and spacing on the right.
        val itemCount = parent.adapter!!.itemCount - 1
        when (itemPosition) {
            0 -> {// 首item. 已成居中显示.
                params.setMargins(startDistance, 0, spacing, 0)
            }
            itemCount -> {// 尾item 已成居中显示.
                params.setMargins(spacing, 0, endDistance, 0)
            }
            else -> {
                params.setMargins(spacing, 0, spacing, 0)
            }
        }
        view.layoutParams = params
        super.getItemOffsets(outRect, view, parent, state)
    }

}
