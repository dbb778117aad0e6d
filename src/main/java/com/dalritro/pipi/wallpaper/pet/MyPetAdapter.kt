/*
 * Binds each PetBean to a grid cell: its name, a preview image loaded with Glide, and two labels
 * shown only while the pet is displayed. A pet counts as displayed when its id matches the bean of
 * any view returned by PetManager.getPetViews, checked at bind time. Tapping the cancel label
 * calls PetManager.removePet and hides both labels on that cell immediately, without rebinding it.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.item_my_pet_list.view.*
import com.bumptech.glide.Glide
import unnamed.PetManager
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class MyPetAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_my_pet_list) {
    override fun convert(holder: BaseViewHolder, bean: PetBean) {
        // A null name shows as empty text.
        holder.itemView.tvName.text = bean.wallpaperName ?: ""
        Glide.with(context).load(bean.previewImage).into(holder.itemView.imgPreView)
        holder.itemView.tvCancelOpenPet.visibility = if (isPetInUse(bean)) View.VISIBLE else View.GONE
        holder.itemView.tvUseIng.visibility = if (isPetInUse(bean)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.itemView.tvCancelOpenPet.setOnClickListener { view ->
            onPetSelected(bean, holder, view)
        }
    }
    
    /**
     * 检查宠物是否正在使用中
     */
    private fun isPetInUse(bean: PetBean): Boolean {
        val viewPets = PetManager.getPetViews()
        var isPetInUse = false
        // Checks every pet view. One id match is enough, duplicate matches change nothing, and an
        // empty view list gives false.
        for (petView in viewPets) {
            if (petView.bean.id == bean.id) {
                isPetInUse = true
            }
        }
        return isPetInUse
    }
    
    /**
     * 取消使用宠物点击事件
     */
    private fun onPetSelected(bean: PetBean, holder: BaseViewHolder, view: View) {
        SensorsEventTracker.track2(StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                bean.wallpaperName.toString()
            ))
        PetManager.removePet(bean)
        // Hiding the labels here updates the cell at once. A later rebind recomputes them from
        // PetManager.
        holder.itemView.tvUseIng.visibility = View.GONE
        holder.itemView.tvCancelOpenPet.visibility = View.GONE
    }
}
