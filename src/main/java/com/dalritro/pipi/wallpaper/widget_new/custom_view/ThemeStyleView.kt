/*
 * Shows a horizontal row of two swatches and maps a tap to a WidgetTheme for the registered
 * listener. Setup is posted from the constructor and runs inflation, click binding and the loading
 * of the two-item list, in that order. No selection is stored or drawn; each tap only reports a
 * theme.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import unnamed.StringDecoder

class ThemeStyleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    interface OnThemeSelectedListener{
        fun onThemeSelected(theme: WidgetTheme)
    }

    private var listener: OnThemeSelectedListener? = null
    val viewCache = mutableMapOf<Int, View>()
    val layoutHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_56)

    fun setListeners(listener: OnThemeSelectedListener) {
        this.listener = listener
    }


    /**
     * Convert passes each string to Color.parseColor, so an entry that is not a color string
     * throws when its row binds.
     */
    fun loadThemes() {
        adapter.setNewInstance(arrayListOf<String>().apply {
            add(StringDecoder.decode(""))
            add(StringDecoder.decode(""))
        })
    }

    /**
     * Caches found views only; a missed id is looked up again on each call.
     */
    fun findViewCached(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also {
        viewCache[id] = it
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_theme_style, this)

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        (findViewCached(R.id.recyclerView) as RecyclerView).layoutManager = layoutManager
        (findViewCached(R.id.recyclerView) as RecyclerView).adapter = adapter
    }

    private fun bindClickListeners() {
        adapter.setOnItemClickListener { itemAdapter, itemView, pos -> onItemClick(this, itemAdapter, itemView, pos) }
    }
    /**
     * Position 0 gives THEME1 and every other position gives THEME2; with no listener set, a tap
     * does nothing.
     */
    private fun onItemClick(view: ThemeStyleView, adapter: BaseQuickAdapter<*, *>, clicked: View, position: Int) {
        val theme = if(position == 0) WidgetTheme.THEME1 else WidgetTheme.THEME2
        view.listener?.onThemeSelected(theme)
    }

    /**
     * Inflation must come first, because initView's lookup of the RecyclerView and the adapter
     * hookup depend on it.
     */
    private fun postInit(view: ThemeStyleView) {
        view.initView()
        view.bindClickListeners()
        view.loadThemes()
    }

    inner class ThemeStyleAdapter :  BaseQuickAdapter<String, BaseViewHolder>(R.layout.widget_detail_customization_theme_style_item) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.itemView.findViewById<ImageView>(R.id.themeStyleImageView).setBackgroundColor(Color.parseColor(item))
        }

    }

    private val adapter = ThemeStyleAdapter()


    init {
        // Posting keeps inflation and data loading out of the constructor; they run on a later
        // main-loop pass.
        post { postInit(this) }
    }
}
