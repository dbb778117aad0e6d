/*
 * Drives a five-column pet picker grid inside petView and reports selections to one callback. The
 * constructor wires the grid to its adapter and attaches the click handlers, so the object works
 * once built. Taps, selectPetByCode and reset each set selectedIndex and the adapter's highlight
 * together. The callback's Boolean is true for a user tap and false for a selection made in code.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

class IslandMainPet(val activity: Activity, val petView: View) {

    val adapter = IslandMainPetAdapter()
    var selectedIndex = 0
    /**
     * Starts as a no-op, so selections made before setListener is called go unreported.
     */
    private var listener: (Int, Boolean) -> Unit = { _, _ -> }

    init {
        setupRecycler()
        bindListeners()
    }

    private fun setupRecycler() {
        petView.findViewById<RecyclerView>(R.id.islandMainPetRecycler).apply {
            layoutManager = GridLayoutManager(petView.context, 5)
            adapter = this@IslandMainPet.adapter
        }
    }

    private fun bindListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.data[position] != null) {
                selectedIndex = position
                adapter.setSelectedPosition(position)
                listener.invoke(position, true)
            }
        }

        petView.findViewById<FrameLayout>(R.id.seeMore).setOnClickListener {
            petView.findViewById<ImageView>(R.id.masks).visibility = View.GONE
            petView.findViewById<FrameLayout>(R.id.seeMore).visibility = View.GONE
            // Lets petView span the parent's width and grow to its content height, then reassigns
            // the params so the new size is applied.
            with(petView.layoutParams) {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                petView.layoutParams = this
            }
        }
    }

    fun reset() {
        selectedIndex = 0
        adapter.setList(arrayListOf())
        adapter.setSelectedPosition(0)
    }

    // 当前选中的宠物
    fun getCurrentPet(): IslandPetBean? {
        // After reset empties the list, index 0 is out of range, so null is returned instead of
        // throwing.
        if (selectedIndex >= adapter.data.size) return null
        return adapter.data[selectedIndex]
    }

    // 设置监听器
    fun setListener(newListener: (Int, Boolean) -> Unit) {
        this.listener = newListener
    }


    // 选中指定宠物
    fun selectPetByCode(beans: ArrayList<IslandPetBean>, selectCode: String) {
        var selectIndex = beans.indexOfFirst {
            it.pet.widgetCode == selectCode
        }
        // An unknown code falls back to the first pet; with an empty list the listener still
        // receives index 0.
        if (selectIndex < 0) selectIndex = 0
        adapter.setList(beans)
        selectedIndex = selectIndex
        adapter.setSelectedPosition(selectIndex)
        listener.invoke(selectIndex, false)
    }
}
