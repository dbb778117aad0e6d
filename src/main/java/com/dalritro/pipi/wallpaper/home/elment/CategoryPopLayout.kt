/*
 * Shows categories as a four-column grid inside an in-place overlay. The overlay hides itself, by
 * going GONE, after a pick, a tap on the close image or a tap on the overlay itself. Callers
 * configure it through setTabs, withPosition and withOnSelectListener. The views and adapter are
 * built only in a runnable posted from init, so calls made before that runnable runs just store
 * values that initRecyclerView reads later.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategorySelectListener

class CategoryPopLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    private var tabs: ArrayList<CategoryBean>
    var onSelectListener: CategorySelectListener? = null
    private var adapter: Adapter? = null
    var position = 0


    init {
        // The posted runnable runs after the constructor finishes, so the tabs assignment below
        // has already happened when initRecyclerView hands the list to the adapter.
        post {
            initViews()
        }
        tabs = ArrayList<CategoryBean>()
    }

    private fun initViews() {
        inflateLayout()
        initRecyclerView()
        setDismissOnClick()
    }

    private fun initRecyclerView() {
        this.findViewById<RecyclerView>(R.id.listHomeCategoryPop).layoutManager =
            GridLayoutManager(context, 4)
        adapter = Adapter(tabs)
        adapter?.setSelectedPosition(position)
        this.findViewById<RecyclerView>(R.id.listHomeCategoryPop).adapter = adapter
        adapter?.addChildClickViewIds(com.thorough.ttbz.R.id.tvHomeCategoryListItem)
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            onSelectListener?.onSelect(position)
            visibility = GONE
        }
        this.findViewById<ImageView>(R.id.imgHomeCategoryClose).setOnClickListener {
            visibility = GONE
        }
    }

    private fun setDismissOnClick() {
        this.setOnClickListener {
            visibility = GONE
        }
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_home_category_pop_list, this)
    }


    /**
     * Replaces the list contents without notifying the adapter, so call it before the grid is
     * built or refresh the grid afterwards.
     */
    fun setTabs(data: ArrayList<CategoryBean>) {
        tabs.clear()
        tabs.addAll(data)
    }

    fun withOnSelectListener(listener: CategorySelectListener): CategoryPopLayout {
        onSelectListener = listener
        return this
    }

    fun withPosition(pos: Int): CategoryPopLayout {
        position = pos
        adapter?.setSelectedPosition(pos)
        adapter?.notifyDataSetChanged()
        return this
    }
}
