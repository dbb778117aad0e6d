/*
 * Binds each AppInfoBean in a quick-adapter list to an item_app_icon_list_lock_view row by loading
 * the bean's icon into imgIcon with Glide.
 */
package com.dalritro.pipi.wallpaper.lock.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.bumptech.glide.Glide

/**
 * 应用图标列表adapter
 */
class AppIconAdapter :
    BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_app_icon_list_lock_view) {
    override fun convert(holder: BaseViewHolder, bean: AppInfoBean) {
        // A null icon skips loading entirely, so a recycled row keeps whatever image it showed
        // before.
        bean.icon?.let {
            Glide.with(context)
                .load(it)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
    }

}
