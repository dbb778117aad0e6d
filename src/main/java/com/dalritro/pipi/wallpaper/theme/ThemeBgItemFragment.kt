/*
 * The owner must call the three setters before the view is created, since onViewCreated reads them
 * once to fill the grid. The grid is a three-column RecyclerView built in code, and its inner
 * adapter shares the items list and the selected index with the fragment. A tap records the cell,
 * redraws every cell so only that one stays at full alpha, and passes its wallpaper to the
 * callback. clearSelection lets the owner undo that when another tab's wallpaper is chosen.
 */
package com.dalritro.pipi.wallpaper.theme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import unnamed.ResultCallback3

/**
 * One tab of the theme detail page's background chooser: the theme's wallpapers of one type (0 dynamic,
 * 1 static) in a grid; tapping one selects it and hands it to the callback.
 */
class ThemeBgItemFragment : Fragment() {
    private var type = 0
    private var themeBean: ThemeBean? = null
    private var callback: ResultCallback3<ThemeWallpaperBean>? = null
    /**
     * Adapter position of the chosen cell, or -1 when none is chosen; with -1 every cell draws at
     * full alpha.
     */
    private var selected = -1
    private val items = ArrayList<ThemeWallpaperBean>()
    private val adapter = GridAdapter()

    fun setType(type: Int) {
        this.type = type
    }

    fun setThemeBean(bean: ThemeBean) {
        themeBean = bean
    }

    fun setCallback(callback: ResultCallback3<ThemeWallpaperBean>) {
        this.callback = callback
    }

    /** Unselects the chosen wallpaper (another tab's was chosen). */
    fun clearSelection() {
        if (selected == -1) return
        selected = -1
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(inflater.context, 3)
            adapter = this@ThemeBgItemFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        items.clear()
        // A null theme or wallpaper list leaves the grid empty; items is cleared first so a
        // recreated view does not list the same wallpapers twice.
        themeBean?.wps?.filter { it.wpType == type }?.let { items.addAll(it) }
        adapter.notifyDataSetChanged()
    }

    private inner class GridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Cells are sized from a third of the screen width at 16:9, so a 1080px wide screen
            // gives 360px, and the cells are 640px tall.
            val size = parent.resources.displayMetrics.widthPixels / 3
            val image = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size * 16 / 9)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val image = holder.itemView as ImageView
            // The cover is used when it is non-empty, otherwise the wallpaper URL itself.
            Glide.with(image).load(item.coverUrl?.takeIf { it.isNotEmpty() } ?: item.wpUrl).into(image)
            image.alpha = if (selected == -1 || selected == position) 1f else 0.5f
            image.setOnClickListener {
                // Reads the holder's current position rather than the one bound earlier, since the
                // cell may have moved since binding.
                selected = holder.bindingAdapterPosition
                notifyDataSetChanged()
                callback?.call(item)
            }
        }

        override fun getItemCount(): Int = items.size
    }
}
