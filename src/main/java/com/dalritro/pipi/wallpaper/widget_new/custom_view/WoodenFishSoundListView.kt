/*
 * Shows every WoodenFishSound name in a horizontal list and tracks which one is highlighted. The
 * adapter holds the highlighted position, selectSound moves it from outside, and a tap moves it,
 * writes the tapped name into the EditConfig.WoodenFishSound last passed to selectSound and hands
 * the name to listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_custom_woodenfish_sound_list.view.recyclerView

/**
 * Desc 自定义木鱼声音列表组件
 *
 */
class WoodenFishSoundListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    // 声音选择监听器接口
    interface OnSoundSelectedListener {
        fun onSoundSelected(soundName: String)
    }
    
    private val soundAdapter = SoundItemAdapter()
    /**
     * Same object the caller gave selectSound, so taps change its soundName in place; null until
     * selectSound is called, in which case taps only reach the listener.
     */
    private var selectedSound: EditConfig.WoodenFishSound? = null
    var listener: OnSoundSelectedListener? = null
    
    init {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_woodenfish_sound_list, this)
        
        // 设置RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = soundAdapter
        
        // 加载声音数据
        val sounds = WoodenFishSound.values().map { it.soundName }
        soundAdapter.apply {
            // 设置列表数据
            val dataList = ArrayList<String>()
            dataList.addAll(sounds)
            setNewInstance(dataList)
            
            // 设置点击事件
            setOnItemClickListener { _, _, position ->
                soundAdapter.setSelectedPosition(position)
                val selectedSoundName = soundAdapter.data[position] as String
                selectedSound?.soundName = selectedSoundName
                listener?.onSoundSelected(selectedSoundName)
            }
        }
    }
    
    /**
     * 设置选中的声音
     */
    fun selectSound(sound: EditConfig.WoodenFishSound) {
        // Matches by name; if no enum value has that name the highlight stays where it was, but
        // the sound is still stored for later taps.
        val index = WoodenFishSound.values().indexOfFirst { it.soundName == sound.soundName }
        if (index >= 0) {
            soundAdapter.setSelectedPosition(index)
        }
        selectedSound = sound
    }
    
    /**
     * 声音列表适配器
     */
    inner class SoundItemAdapter : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.item_widget_detail_woodenfish_sound
    ) {
        /**
         * Starts at 0, so the first item shows as highlighted before any selection is made.
         */
        private var selectedPosition = 0

        override fun convert(holder: BaseViewHolder, item: String) {
            val ivIcon = holder.getView<ImageView>(com.thorough.ttbz.R.id.ivIcon)
            val tvName = holder.getView<TextView>(com.thorough.ttbz.R.id.tvName)
            
            // 设置选中状态
            if (holder.bindingAdapterPosition == selectedPosition) {
                holder.itemView.isSelected = true
                ivIcon.setColorFilter(Color.WHITE)
                tvName.setTextColor(Color.WHITE)
            } else {
                holder.itemView.isSelected = false
                ivIcon.setColorFilter(Color.BLACK)
                tvName.setTextColor(Color.BLACK)
            }
            
            // 设置名称
            tvName.text = item
        }
        
        fun setSelectedPosition(position: Int) {
            val lastSelectedPosition = selectedPosition
            selectedPosition = position
            // Only the old and new rows rebind, which is enough because convert colours a row
            // solely from its position compared with selectedPosition.
            notifyItemChanged(lastSelectedPosition)
            notifyItemChanged(selectedPosition)
        }
    }
}
