/*
 * Shows a horizontal, single-choice row of color swatches and reports the chosen one. The
 * constructor only posts setup; once it runs, the layout is inflated, the RecyclerView gets a
 * horizontal manager and the ColorAdapter, the click handler is bound and the fixed color list is
 * loaded. A tap and selectColor both write ColorAdapter.selectedPosition and redraw every row, and
 * convert draws the selection ring from that value. A tap also sends a tracking event and then
 * passes the tapped ColorBean to the listener given to setListeners.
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
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class TextColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    interface OnColorSelectedListener{
        fun onColorSelected(color: ColorBean)
    }
    /**
     * Stores the tapped index, then redraws all rows so the old ring clears and the new one shows.
     * The disabled first entry can be stored as selected, but convert never draws a ring on it.
     * When WidgetDetailAct has no current unlock info, the page and source IDs are sent as empty
     * strings.
     */
    private fun onItemClick(view: TextColorView, adapter: BaseQuickAdapter<*, *>, clicked: View, position: Int) {
        view.adapter.selectedPosition = position
        view.adapter.notifyDataSetChanged()
        val pageID = WidgetDetailAct.currentUnlockInfo?.weakAct?.get()?.buildDisplayName() ?: ""
        val sourceID = WidgetDetailAct.currentUnlockInfo?.currentWidgetCode ?: ""
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                eventName = StringDecoder.decode(""),
                elementID = StringDecoder.decode(""),
                elementClass = StringDecoder.decode(""),
                elementTitle = StringDecoder.decode(""),
                pageID = pageID,
                sourceID = sourceID,
            )
        )
        listener?.onColorSelected(view.adapter.data[position])
    }


    private var listener: OnColorSelectedListener? = null
    /**
     * Only successful lookups are stored, so an id that findViewById misses is searched again on
     * each call.
     */
    val viewCache = mutableMapOf<Int, View>()
    // The first entry is the "disabled" choice; the rest are selectable colors
    private val colors: ArrayList<ColorBean> = arrayListOf<ColorBean>().apply {
        add(ColorBean(Color.parseColor(StringDecoder.decode("")),true))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
    }


    /**
     * Comes from a dimension resource and is truncated to whole pixels.
     */
    val layoutHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)

    /**
     * Holds one listener; a later call replaces it, and with none set a tap still updates the
     * selection and sends tracking.
     */
    fun setListeners(listener: OnColorSelectedListener) {
        this.listener = listener
    }


    /**
     * Compares the config's color as an int against the list, and the first match wins. An unknown
     * color or a config marked disabled clears the selection with -1. Only selectedPosition is
     * written, so a call made before the posted setup loads the rows still takes effect when they
     * bind.
     */
    fun selectColor(color: EditConfig.TextColor){
        val position = colors.indexOfFirst {
            it.color == color.textColor.color
        }
        if(position < 0 || color.textColor.disable){
            adapter.selectedPosition = -1
            adapter.notifyDataSetChanged()
        }else{
            adapter.selectedPosition = position
            adapter.notifyDataSetChanged()
        }
    }
    fun loadColors() {
        adapter.setNewInstance(colors)
    }

    fun findViewCached(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also {
        viewCache[id] = it
    }

    /**
     * The recyclerView id exists only after this inflation, and a cast of a null lookup would
     * throw.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_text_color, this)

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        (findViewCached(R.id.recyclerView) as RecyclerView).layoutManager = layoutManager
        (findViewCached(R.id.recyclerView) as RecyclerView).adapter = adapter
    }

    private fun bindClickListeners() {
        adapter.setOnItemClickListener { itemAdapter, itemView, pos -> onItemClick(this, itemAdapter, itemView, pos) }
    }

    /**
     * Inflation comes first so the RecyclerView exists, then the click handler, then the data.
     */
    private fun postInit(view: TextColorView) {
        view.initView()
        view.bindClickListeners()
        view.loadColors()
    }

    inner class ColorAdapter :  BaseQuickAdapter<ColorBean, BaseViewHolder>(R.layout.widget_detail_customization_text_color_item) {
        /**
         * Neither -1000 nor -1 equals any layout position, so no ring is drawn until a real index
         * is set.
         */
        var selectedPosition = -1000
        override fun convert(holder: BaseViewHolder, item: ColorBean) {
            // The ring is shown only on the selected row and never on the disabled entry. Every
            // other row hides it, which also clears rings left on recycled holders.
            if(selectedPosition == holder.layoutPosition && !item.disable){
                holder.itemView.findViewById<CircleImageView>(R.id.colorSelectAble).visibility = View.VISIBLE
            }else{
                holder.itemView.findViewById<CircleImageView>(R.id.colorSelectAble).visibility = View.GONE
            }
            if(item.disable){
                holder.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundResource(R.mipmap.img_widget_config_disable)
            }else{
                holder.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundColor(item.color)
            }
        }

    }

    /**
     * Declared above the init block, so Kotlin builds it before init runs, and selectColor never
     * finds it unset.
     */
    private val adapter = ColorAdapter()


    init {
        // Defers setup to a later pass of the main thread's message loop instead of running it
        // inside the constructor.
        post { postInit(this) }
    }
}
