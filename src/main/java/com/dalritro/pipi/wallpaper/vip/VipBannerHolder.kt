/*
 * Caches the root view and the author name and photo views of one banner slide, so
 * VipBannerAdapter can bind them without looking them up again.
 */
package com.dalritro.pipi.wallpaper.vip

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.thorough.ttbz.R

/**
 *desc : vip banner list item holder
 */
class VipBannerHolder : RecyclerView.ViewHolder {
    var itemRootView: View
    var authorNameView: TextView
    var authorPhotoView: ImageView

    /**
     * Both lookups run once, when the holder is built, and later binds reuse these references.
     */
    constructor(@NonNull itemRootView: View) : super(itemRootView) {
        this.itemRootView = itemRootView
        authorNameView = itemRootView.findViewById(R.id.tvAuthorName)
        authorPhotoView = itemRootView.findViewById(R.id.imgAuthorPhoto)
    }
}
