/*
 * Binds each BaseBean to a row of the recommendation list shown after a successful set. The
 * current mode string decides the preview height, the label under the preview and which overlay
 * badge, if any, is shown. convert first sizes the preview, then fills the play icon, label, image
 * and badges. A WallPaperBean loads its reSizeImg and a ThemeBean its coverImg into the same
 * preview view.
 */
package com.dalritro.pipi.wallpaper.detail.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import unnamed.AppStateManager
import com.bumptech.glide.Glide
import unnamed.StringDecoder

/**
 * 设置成功：详情页 更多 数据
 */
class SetSuccessRecommendListAdapter(
    private var mode: String,
) : BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_set_success_recommend_list) {

    fun getMode():String{
        return this.mode
    }
    /**
     * Changes only the field, so rows already bound keep their old height, label and badges until
     * the adapter binds them again.
     */
    fun setMode(mode:String){
        this.mode = mode
    }

    /**
     * Height is set before binding so both steps read the same mode for this row.
     */
    public override fun convert(helper: BaseViewHolder, item: BaseBean) {
        adjustPreviewHeight(helper, item)
        bindStatusView(helper, item)
    }

    /**
     * One decoded mode gets the taller pipi_dp_347 height and every other mode gets pipi_dp_287.
     * The view's existing layout params object is changed in place.
     */
    private fun adjustPreviewHeight(holder: BaseViewHolder, data: BaseBean) {
        val imgPreView = holder.itemView.findViewById<ImageView>(R.id.imgPreView)
        val params = imgPreView.layoutParams
        params.height = if(mode.equals(StringDecoder.decode(""))){
            context.resources.getDimension(R.dimen.pipi_dp_347).toInt()
        }else{
            context.resources.getDimension(R.dimen.pipi_dp_287).toInt()
        }
    }

    private fun bindStatusView(holder: BaseViewHolder, item: BaseBean) {
        // The play icon is shown or hidden for every row from the single app-wide flag, not from
        // the item.
        holder.itemView.findViewById<ImageView>(R.id.imgPlay).visibility =
            if (AppStateManager.isPlayHidden()) View.GONE else View.VISIBLE

        val tvSetView = holder.itemView.findViewById<TextView>(R.id.tvSet)
        // Branches are checked in order and the first match wins; any mode that matches none gets
        // the fallback label.
        tvSetView.text = when (mode) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }

        // Only these two bean types load an image into the preview.
        if (item is WallPaperBean) {
            Glide.with(context).load(item.reSizeImg).into(holder.itemView.findViewById(R.id.imgPreView))
        } else if (item is ThemeBean) {
            Glide.with(context).load(item.coverImg).into(holder.itemView.findViewById(R.id.imgPreView))
        }
        // Alpha and both badges are reset on every bind because row views are reused; otherwise a
        // dimmed or badged row could carry that state onto another mode's item.
        holder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 1f
        holder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.GONE
        holder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.GONE

        // One mode shows the wechat badge and dims the preview to 0.6 alpha, another shows the
        // text lock badge, and all other modes keep the reset state.
        when(mode){
            StringDecoder.decode("") -> {
                holder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 0.6f
            }
            StringDecoder.decode("") -> {
                holder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.VISIBLE
            }
        }

    }
}
