/*
 * Lists the do-not-disturb choices in a bottom popup. Tapping a row passes that enum value to the
 * callback and closes the popup; the close button only closes it.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

/**
 * Chooses how long the text lock stays quiet after an unlock (its do-not-disturb time); the chosen
 * [DisturbTime] goes to [onSelected].
 */
class TextLockExemptDisturbTimeDialog(
    activity: Activity,
    private val onSelected: (DisturbTime) -> Unit
) : BaseBottomPopupView(activity) {

    /** A do-not-disturb time: [enumName] is shown, [time] is its length in milliseconds. */
    enum class DisturbTime(val enumName: String, val time: Long) {
        NONE("0", 0L),
        /**
         * Each length is minutes times 60,000 ms: FIVE_MINUTES is 5 × 60 × 1000 = 300,000 ms.
         */
        ONE_MINUTE("1", 60 * 1000L),
        FIVE_MINUTES("5", 5 * 60 * 1000L),
        TEN_MINUTES("10", 10 * 60 * 1000L),
        THIRTY_MINUTES("30", 30 * 60 * 1000L)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_exempt_disturb_time

    override fun onCreate() {
        super.onCreate()
        val adapter = object : BaseQuickAdapter<DisturbTime, BaseViewHolder>(R.layout.item_text_lock_exempt_disturb_time) {
            override fun convert(holder: BaseViewHolder, item: DisturbTime) {
                holder.getView<TextView>(R.id.tvTime).text = item.enumName
            }
        }
        // Rows follow enum declaration order, so a row's position equals the value's ordinal:
        // position 2 is FIVE_MINUTES.
        adapter.setList(DisturbTime.values().toList())
        adapter.setOnItemClickListener { _, _, position ->
            onSelected(adapter.getItem(position))
            // Dismisses only after the callback has run, so the callback sees the popup still
            // attached.
            dismiss()
        }
        findViewById<RecyclerView>(R.id.rvTime).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // The safe call tolerates a layout without a close view; the popup then closes only
        // through a row tap.
        findViewById<android.view.View>(R.id.close)?.setOnClickListener { dismiss() }
    }
}
