/*
 * Shows a horizontal strip of special-effect thumbnails under a styled title and tracks which one
 * is picked. The constructor inflates the layout, fills the adapter from WidgetEffectManager's
 * effect list and wires item clicks. A click highlights the row, writes the effect name into the
 * EditConfig object last passed to selectEffect, saves it through WidgetEffectManager and then
 * notifies the listener. selectEffect sets an existing choice, matching by effectName rather than
 * by object identity.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder
import unnamed.WidgetEffectManager

class SpecialEffectsSelectView : LinearLayout {

    interface OnEffectSelectedListener {
        fun onEffectSelected()
    }

    /**
     * Views looked up by id are kept here until clearViewCache empties the map.
     */
    private var viewCache = mutableMapOf<Int, View>()
    /**
     * Returns the cached view or falls back to findViewById, storing only non-null hits so a
     * missing id is looked up again next time.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    private val adapter = SpecialEffectsAdapter()

    var listener: OnEffectSelectedListener? = null
    /**
     * Holds the object handed in by selectEffect, and clicks write the chosen name into it, so the
     * caller sees the change without a callback argument. It stays null until selectEffect runs,
     * and until then clicks skip that write.
     */
    private var selectedEffects: EditConfig.SpecialEffects? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_special_effects, this)

        (findCachedView(R.id.tvTitle) as TextView).also {
            // The title is four appended segments: the first black and bold at 14sp, the other
            // three at 12sp, each with its own parsed colour.
            SpanUtils.with(it)
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.BLACK)
                .setBold()
                .setFontSize(14, true)
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .setFontSize(12, true)
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .setFontSize(12, true)
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .setFontSize(12, true)
                .create()
        }

        (findCachedView(R.id.recyclerView) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
            adapter = this@SpecialEffectsSelectView.adapter
        }

        /**
         * 将泛型为 SpecialEffects 转换为另外一个泛型
         */
        adapter.setNewInstance(ArrayList<EditConfig.SpecialEffects>().apply {
            // Each manager entry is copied into a new EditConfig.SpecialEffects carrying only its
            // effectName and resId.
            addAll(WidgetEffectManager.getSpecialEffects().map {
                EditConfig.SpecialEffects(it.effectName, it.resId)
            })
        })

        // The highlight and the config object are updated before the listener fires, so
        // onEffectSelected can already read the new name.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
            val effects = adapter.data[position]
            selectedEffects?.effectName = effects.effectName
            WidgetEffectManager.setSelectedEffect(context, effects.effectName)
            listener?.onEffectSelected()
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun selectEffect(effects: EditConfig.SpecialEffects) {
        selectedEffects = effects
        // indexOfFirst gives -1 when no name matches, which leaves no thumbnail highlighted.
        adapter.setSelectedPosition(adapter.data.indexOfFirst {
            it.effectName == effects.effectName
        })
    }

    inner class SpecialEffectsAdapter : BaseQuickAdapter<EditConfig.SpecialEffects, BaseViewHolder>(
        R.layout.item_widget_config_for_special_effects,
        null
    ) {

        /**
         * -1 means nothing is selected, and convert compares each row's bindingAdapterPosition
         * against this value.
         */
        private var selectedPosition = -1

        override fun convert(helper: BaseViewHolder, item: EditConfig.SpecialEffects) {
            helper.getView<ImageView>(com.thorough.ttbz.R.id.ivCover).apply {
                setImageResource(item.resId)
                // Rows other than the selected one are explicitly reset, which matters because
                // view holders are recycled.
                isSelected = selectedPosition == helper.bindingAdapterPosition
            }
        }

        /**
         * Refreshes only the previously and newly selected rows. For example, moving from 2 to 5
         * calls notifyItemChanged(2) and then notifyItemChanged(5).
         */
        fun setSelectedPosition(position: Int) {
            val oldPosition = selectedPosition
            selectedPosition = position.let { if (it > 0) it else -1 }
            notifyItemChanged(oldPosition)
            if (position > 0) {
                notifyItemChanged(position)
            }
        }
    }
}
