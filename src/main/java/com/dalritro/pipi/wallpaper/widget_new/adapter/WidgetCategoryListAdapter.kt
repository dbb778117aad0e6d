/*
 * Binds widget list entries to the item layout: each row loads the widget's thumbnail with Glide
 * and shows the widget's name. Instances come only from create(), because the constructor is
 * private.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** The widgets of one widget category: each one's picture and name. */
class WidgetCategoryListAdapter private constructor() :
    BaseQuickAdapter<WidgetInfoBean, BaseViewHolder>(R.layout.item_super_widget_list) {

    /** Shows [widgets] in place of the ones shown. */
    fun setWidgets(widgets: ArrayList<WidgetInfoBean>) = setList(widgets)

    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {
        // A null picture address and a null name are turned into non-null values before binding.
        Glide.with(context).load(item.widgetThumbUrl.orEmpty()).into(holder.getView<ImageView>(R.id.imgCover))
        holder.setText(R.id.tvName, item.widgetName.orEmpty())
    }

    companion object {
        @JvmStatic
        fun create(): WidgetCategoryListAdapter = WidgetCategoryListAdapter()
    }
}
