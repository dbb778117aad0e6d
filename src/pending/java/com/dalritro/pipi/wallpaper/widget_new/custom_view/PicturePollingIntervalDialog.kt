package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

/**
 * The choice of how long a photo widget's carousel shows each picture; [onSelected] gets the choice.
 */
@SuppressLint("ViewConstructor")
class PicturePollingIntervalDialog(
    context: Context,
    private val onSelected: (PollingIntervalEnum) -> Unit
) : BaseBottomPopupView(context) {

    /** The carousel intervals offered: [time] in ms, [enumName] as shown. */
    enum class PollingIntervalEnum(val time: Long, val enumName: String) {
        ThreeSecond(3_000L, "3秒"),
        FiveSecond(5_000L, "5秒"),
        TenSecond(10_000L, "10秒"),
        ThirtySecond(30_000L, "30秒"),
        OneMinute(60_000L, "1分钟")
    }

    private val adapter = object : BaseQuickAdapter<PollingIntervalEnum, BaseViewHolder>(
        R.layout.item_picture_polling_interval
    ) {
        override fun convert(holder: BaseViewHolder, item: PollingIntervalEnum) {
            holder.setText(R.id.tvIntervalName, item.enumName)
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_picture_polling_interval

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<RecyclerView>(R.id.rvInterval)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        adapter.setList(PollingIntervalEnum.values().toList())
        adapter.setOnItemClickListener { _, _, position ->
            onSelected(adapter.data[position])
            dismiss()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
    }
}
