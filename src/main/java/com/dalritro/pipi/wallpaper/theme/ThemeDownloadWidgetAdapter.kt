/*
 * Lists a theme's widget preview images. Glide loads each URL as a bitmap into the row's
 * widgetImageView, and the view is sized to two thirds of the screen width while keeping the
 * bitmap's aspect ratio.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import unnamed.LinkUrl
import com.bumptech.glide.request.transition.Transition

class ThemeDownloadWidgetAdapter : BaseQuickAdapter<LinkUrl, BaseViewHolder>(R.layout.item_theme_download_widget_list) {
    val imgWidget by lazy {
        // Integer division comes first: a 1080 screen gives 1080 / 3 = 360, then 360 * 2 = 720. It
        // is computed once per adapter.
        ScreenUtils.getScreenWidth() / 3 * 2
    }

    override fun convert(holder: BaseViewHolder, item: LinkUrl) {

        Glide.with(context).asBitmap().load(item.url)
            .into(object : CustomViewTarget<ImageView, Bitmap>(holder.itemView.findViewById(R.id.widgetImageView)) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?,
                ) {

                    val img = view

                    // Multiplying before dividing keeps integer precision: a 600x300 bitmap at
                    // width 720 gives 720 * 300 / 600 = 360.
                    val imgHeight = imgWidget * resource.height / resource.width

                    val lp = img.layoutParams
                    lp.height = imgHeight
                    lp.width = imgWidget
                    img.layoutParams = lp
                    img.setImageBitmap(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    /* ignore */
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                    // Puts the placeholder back when the request is cleared, so a recycled row
                    // does not keep showing the previous item's bitmap.
                    view.setImageDrawable(placeholder)
                }
            })

    }
}
