/*
 * Binds one row of the app chooser list from a CustomizeQuickBean: the app icon and name, a
 * background that depends on whether the entry is selected, and a group header shown only on the
 * entry flagged as first of its group. BaseQuickAdapter holds the beans and calls convert for each
 * row it binds.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class CustomizeQuickAppChooseAdapter() :
    BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(R.layout.item_customize_quick_choose_app_list) {

    public override fun convert(holder: BaseViewHolder, bean: CustomizeQuickBean) {
        holder.itemView.findViewById<ImageView>(R.id.chooseAppListIcon).setImageDrawable(bean.appIcon)
        holder.itemView.findViewById<TextView>(R.id.chooseAppListName).text = bean.appName
        // Both branches set the background because row views are reused, so a row bound earlier to
        // a selected item would otherwise keep that background for an unselected one.
        if (bean.beenSelected) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.chooseAppListLayout)
                .setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.chooseAppListLayout)
                .setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        }

        // The header is hidden and its text cleared in the else branch for the same reason: a
        // reused row could otherwise still show another group's label.
        if (bean.firstPingYin) {
            holder.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).text = bean.pingYin
        } else {
            holder.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).text = ""
        }
    }

}
