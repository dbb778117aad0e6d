/*
 * Binds each PetBean to a grid cell with its preview image, loaded by Glide, and its name.
 * LoadMoreModule provides the paging hooks that the fragment uses for loadMoreComplete,
 * loadMoreEnd and its load-more listener.
 */
package com.dalritro.pipi.wallpaper.pet

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule

class PetListAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_pet_list),
    LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: PetBean) {
        // Glide is bound to the adapter's context, so image loads follow that context's lifecycle.
        Glide.with(this@PetListAdapter.context)
            .load(item.previewImage)
            .into(helper.itemView.findViewById<ImageView>(R.id.imgPreView))
        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.wallpaperName
    }
}
