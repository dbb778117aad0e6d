/*
 * Binds MagicBean items to preview rows and adds load-more paging through LoadMoreModule. The
 * preview loads from a cached file when one exists, otherwise from previewImage. The file path is
 * the cache root plus the item id plus a decoded suffix. A label image is chosen from vipFeatures.
 */
package com.dalritro.pipi.wallpaper.magic.interact

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringDecoder
import java.io.File

class MagicHeadAdapter : BaseQuickAdapter<MagicBean, BaseViewHolder>(R.layout.item_magic_head_list) ,
    LoadMoreModule{

    private var cacheDir:String = ""
    init {
        // This uses cacheRootPath, while ElementAdapter uses cacheRootDirPath, so the two lists
        // look in cache locations given by different helper calls.
        cacheDir = WallPaperModuleHelper.cacheRootPath()
    }

    override fun convert(holder: BaseViewHolder, item: MagicBean) {

        val sb = StringBuffer(cacheDir)
        sb.append(item.id)
        sb.append(StringDecoder.decode(""))


        val file = File(sb.toString())

        if (file.exists()) {
            Glide.with(context)
                .load(file)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
        } else {
            Glide.with(context)
                .load(item.previewImage)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
        }

        // Only the value 1 gets the VIP tag. Any other value, such as 0, gets the bg_magic label
        // instead.
        if (item.vipFeatures == 1) {
            Glide.with(context)
                .load(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        } else {
            Glide.with(context)
                .load(R.mipmap.bg_magic)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        }
    }
}
