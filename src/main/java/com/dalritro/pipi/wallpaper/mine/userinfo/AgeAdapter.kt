/*
 * Binds age strings into grid rows and keeps one row highlighted: convert writes only each
 * string's text, while updateSelection moves the check icon and the highlighted background from
 * the stored position to the newly chosen one.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class AgeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_gender_list){

    /**
     * Starts at 0 to match the dialog's default choice; updateSelection treats it as the row to
     * clear.
     */
    private var selectedPosition = 0// 记录选中的位置

    override fun convert(helper: BaseViewHolder, item: String) {
        val nameView = helper.itemView.findViewById<TextView>(R.id.age) // 获取 itemView 中的 TextView 控件
        nameView.text = item
    }

    // 更新选中状态
    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateSelection(selectedPosition: Int) {
        // Clears the old row first; if no view is returned for that position, the safe call skips
        // it. For example, choosing row 3 after row 0 hides row 0's check and shows row 3's.
        getViewByPosition(this.selectedPosition, R.id.item_gender_checked_imag)?.visibility = View.GONE
        getViewByPosition(this.selectedPosition, R.id.age)?.background = context.getDrawable(R.drawable.bg_f8f9fa_c16)

        getViewByPosition(selectedPosition, R.id.item_gender_checked_imag)?.visibility = View.VISIBLE
        getViewByPosition(selectedPosition, R.id.age)?.background = context.getDrawable(R.drawable.bg_1afae14d_c16)
        this.selectedPosition = selectedPosition
    }
}
