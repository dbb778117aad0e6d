/*
 * Offers the same category grid as an XPopup attach-style pop-up with five columns, dismissing
 * itself after a pick or a tap on the close image. The library inflates the layout from
 * getImplLayoutId and then calls onCreate, where the adapter is built from the stored tabs and
 * position. Until then withPosition only records the index, because adapter is still null.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.AttachPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategorySelectListener

class HomeCategoryPop(var mContext: Context) : AttachPopupView(mContext) {
    private var tabs: ArrayList<CategoryBean>
    var onSelectListener: CategorySelectListener? = null
    private var adapter: Adapter? = null
    var position = 0


    init {
        tabs = ArrayList<CategoryBean>()
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    public override fun getImplLayoutId(): Int {
        return R.layout.layout_home_category_pop_list
    }

    /**
     * Forwards the tapped cell's adapter index to the listener before dismissing; with no listener
     * set, the pop-up still closes.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        onSelectListener?.onSelect(position)
        dismiss()
    }

    /**
     * Mutates the list in place and notifies nothing, so it should be called before the pop-up is
     * shown.
     */
    fun setTabs(data: ArrayList<CategoryBean>) {
        tabs.clear()
        tabs.addAll(data)
    }


    public override fun onCreate() {
        super.onCreate()
        this.findViewById<RecyclerView>(R.id.listHomeCategoryPop).layoutManager =
            GridLayoutManager(context, 5)
        adapter = Adapter(tabs)
        adapter?.setSelectedPosition(position)
        this.findViewById<RecyclerView>(R.id.listHomeCategoryPop).adapter = adapter
        adapter?.addChildClickViewIds(com.thorough.ttbz.R.id.tvHomeCategoryListItem)
        adapter?.setOnItemChildClickListener(::onItemClick)
        rootView.findViewById<ImageView>(R.id.imgHomeCategoryClose).setOnClickListener(::onCloseClick)
    }

    fun withPosition(pos: Int): HomeCategoryPop {
        position = pos
        adapter?.setSelectedPosition(pos)
        adapter?.notifyDataSetChanged()
        return this
    }

    fun withOnSelectListener(listener: CategorySelectListener): HomeCategoryPop {
        onSelectListener = listener
        return this
    }

}
