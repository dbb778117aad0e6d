/*
 * Shows a horizontal row of avatar choices for a widget's editable avatar and writes the user's
 * pick back into the bound EditConfig.CustomAvatar. bind must run first: it stores the config,
 * loads the item list and highlights the entry matching the config's current bean. A click is
 * routed by itemType to update that bean, move the highlight in AvatarAdapter and notify listener.
 * For type 0 those steps wait on WidgetHelper's image picker callback, whose size comes from
 * setPreviewSize.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_custom_avatar.view.*
import com.bumptech.glide.Glide
import unnamed.WidgetHelper

class CustomAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * A single adapter instance, owned by this view, holds both the list data and the highlighted
     * position.
     */
    private val adapter = AvatarAdapter()
    /**
     * Null until bind runs; every click branch writes through it, and notifyListener does nothing
     * while it is null.
     */
    private var avatar: EditConfig.CustomAvatar? = null
    var listener: OnAvatarChangeListener? = null
    /**
     * Width and height passed to the image picker as floats; stays 1x1 unless setPreviewSize is
     * called before a type 0 click.
     */
    private var previewSize: Size = Size(1, 1 )

    interface OnAvatarChangeListener {
        fun onAvatarChanged(avatar: EditConfig.CustomAvatar)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_avatar, this)
        rvAvatar.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvAvatar.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    /**
     * Looks the bean up in this view's own adapter, so the generically typed adapter parameter is
     * only passed along.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        handleItemClick(
            adapter,
            view,
            position,
            this.adapter.data[position]
        )
    }

    /**
     * Decides which list entry reflects the current config in bind: types -1 and 0 match on type
     * alone, while type 1 also needs equal resName. For example, two type 1 beans with resName a
     * and b do not match, but any two type 0 beans do, whatever picture they hold. Beans of
     * different types never match.
     */
    private fun isSameAvatar(avatar1: CustomAvatarBean, avatar2: CustomAvatarBean): Boolean {
        if (avatar1.itemType == -1 && avatar2.itemType == -1) {
            return true
        }
        if (avatar1.itemType == 0 && avatar2.itemType == 0) {
            return true
        }
        if (avatar1.itemType == 1 && avatar2.itemType == 1) {
            return avatar1.resName == avatar2.resName
        }
        return false
    }

    private fun handleItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
        avatarBean: CustomAvatarBean
    ) {
        // Each branch updates the config bean first, then moves the highlight, then notifies, so
        // the listener sees the new state.
        when (avatarBean.itemType) {
            -1 -> {
                avatar?.customAvatarBean?.disable()
                this.adapter.setSelectedPosition(position)
                notifyListener()
            }

            0 -> {
                val activity = context
                WidgetHelper.pickImage(
                    activity, 1,previewSize.width.toFloat(), previewSize.height.toFloat(),
                    object : WidgetHelper.ResultCallback {
                        override fun onResult(images: List<String>) {
                            // The highlight and notification happen only inside the picker
                            // callback and only for a non-empty result, so an empty pick leaves
                            // the previous selection and config unchanged; only images[0] is used.
                            if (images.isNotEmpty()) {
                                avatar?.customAvatarBean?.picture(images[0])
                                this@CustomAvatarView.adapter.setSelectedPosition(position)
                                notifyListener()
                            }
                        }
                    })
            }

            1 -> {
                avatar?.customAvatarBean?.otherResource(avatarBean.resName)
                this.adapter.setSelectedPosition(position)
                notifyListener()
            }
        }
    }

    private fun notifyListener() {
        avatar?.let {
            listener?.onAvatarChanged(it)
        }
    }

    /**
     * Replaces the list and selects the first entry matching the config's bean, falling back to
     * index 0 when none matches. Example: with data [-1, 0, 1 resName a, 1 resName b] and a config
     * bean of type 1 with resName b, the highlight lands on index 3. The listener is not called
     * here.
     */
    fun bind(avatar: EditConfig.CustomAvatar, data: ArrayList<CustomAvatarBean>) {
        this.avatar = avatar
        adapter.setNewData(data)
        val selectedPosition = adapter.data.indexOfFirst { isSameAvatar(it,this.avatar!!.customAvatarBean!!) }
        adapter.setSelectedPosition(if (selectedPosition >= 0) selectedPosition else 0)
        tvTitle.text = avatar.title
    }

    fun setPreviewSize(size: Size) {
        previewSize = size
    }

    class AvatarAdapter : BaseMultiItemQuickAdapter<CustomAvatarBean, BaseViewHolder>(null) {
        // -1: disabled, 0: picture picker, 1: preset avatar
        init {
            addItemType(
                -1,
                R.layout.item_widget_config_for_desktop_audio_avatar_disable
            )

            addItemType(
                0,
                R.layout.item_widget_config_for_desktop_audio_avatar_picture
            )
            addItemType(
                1,
                R.layout.item_widget_config_for_desktop_audio_avatar
            )
        }

        /**
         * -1 means no highlight; setSelectedPosition skips refreshing negative indices.
         */
        private var selectedPosition: Int = -1

        /**
         * Refreshes both the previously and the newly selected rows, so the old marker is cleared
         * and the new one drawn; moving from 2 to 4 rebinds only rows 2 and 4.
         */
        fun setSelectedPosition(position: Int) {
            val old = selectedPosition
            selectedPosition = position
            if (old >= 0) notifyItemChanged(old)
            if (position >= 0) notifyItemChanged(position)

        }

        /**
         * Only type 1 rows are bound here; types -1 and 0 show their layouts as inflated. A local
         * filePath wins over resName, and when both are empty the image is cleared so a recycled
         * row doesn't keep an old picture.
         */
        override fun convert(holder: BaseViewHolder, item: CustomAvatarBean) {
            when (item.itemType) {
                1 -> {
                    val ivAvatar = holder.itemView.findViewById<ImageView>(R.id.ivAvatar)
                    if (item.filePath.isNotEmpty()) {
                        Glide.with(context).load(item.filePath)
                            .into(ivAvatar)
                    } else if (item.resName.isNotEmpty()) {
                        Glide.with(context).load(item.resId).into(ivAvatar)
                    } else {
                        ivAvatar.setImageDrawable(null)
                    }
                    // Compares against layoutPosition, so the marker follows the row's current
                    // place in the list.
                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility =
                            View.VISIBLE
                    } else {
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.GONE
                        holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility =
                            View.GONE
                    }
                }
            }
        }
    }
}
