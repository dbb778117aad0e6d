/*
 * Shows a horizontal strip of widget background choices and reports the one the user taps. A fixed
 * list of entries of five item types is fed to a multi-type adapter that draws each row by its
 * type and marks the selected row. The child layout is only built in an init posted from the
 * constructor, so the list and its click handling exist once that posted call runs. A tap sets the
 * adapter's selected position, redraws the list, records a tracking event and then calls the
 * registered ColorSelectListener. A type 3 entry first opens an image picker cropped to
 * aspectRatio, and does all of this only if a non-empty path comes back.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_customization_background_color.view.*
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WidgetHelper

/**
 * Callers register a ColorSelectListener, may pass a crop ratio, and can preselect an entry by
 * index through selectBackgroundColor.
 */
class BackgroundColorView : ConstraintLayout {
    /**
     * Defaults to 1:1 and is read only when the picker opens, so a ratio set later still applies
     * to the next pick.
     */
    var aspectRatio = Size(1, 1)

    // 项目类型: -1 禁用, 0 纯色, 1 资源图片, 2 文字项, 3 相册图片
    private val colorChoices = ArrayList<BackgroundColorChoose>().apply {
        // The first constructor argument runs 0 to 23 in list order, and the second matches an
        // item type registered in the adapter. selectBackgroundColor relies on an entry's index
        // being its row position.
        add(BackgroundColorChoose(0, -1))

        // Row 1 is the only type 3 entry, and tapping it opens the image picker instead of
        // selecting it straight away.
        add(BackgroundColorChoose(1, 3))

        add(BackgroundColorChoose(2, 2))

        add(BackgroundColorChoose(3, 1).also {
            it.resId = R.mipmap.bg_widget_backgroud_1
        })

        add(BackgroundColorChoose(4, 1).also {
            it.resId = R.mipmap.bg_widget_backgroud_2
        })

        add(BackgroundColorChoose(5, 1).also {
            it.resId = R.mipmap.bg_widget_backgroud_3
        })

        add(BackgroundColorChoose(6, 1).also {
            it.resId = R.mipmap.bg_widget_backgroud_4
        })

        add(BackgroundColorChoose(7, 1).also {
            it.resId = R.mipmap.bg_widget_backgroud_5
        })

        // Rows 8 to 23 are type 0 entries whose colour string is passed to Color.parseColor when
        // the row is drawn.
        add(BackgroundColorChoose(8, 0).also {
            it.color = StringDecoder.decode("")
        })

        add(BackgroundColorChoose(9, 0).also {
            it.color = StringDecoder.decode("")
        })

        add(BackgroundColorChoose(10, 0).also {
            it.color = StringDecoder.decode("")
        })

        add(BackgroundColorChoose(11, 0).also {
            it.color = StringDecoder.decode("")
        })

        add(BackgroundColorChoose(12, 0).also {
            it.color = StringDecoder.decode("")
        })

        add(BackgroundColorChoose(13, 0).also {
            it.color = StringDecoder.decode("")
        })

        add(BackgroundColorChoose(14, 0).also {
            it.color = StringDecoder.decode("")
        })

        add(BackgroundColorChoose(15, 0).also {
            it.color = StringDecoder.decode("")
        })

        add(BackgroundColorChoose(16, 0).also {
            it.color = StringDecoder.decode("")
        })

        add(BackgroundColorChoose(17, 0).also {
            it.color = StringDecoder.decode("")
        })

        add(BackgroundColorChoose(18, 0).also {
            it.color = StringDecoder.decode("")
        })

        add(BackgroundColorChoose(19, 0).also {
            it.color = StringDecoder.decode("")
        })

        add(BackgroundColorChoose(20, 0).also {
            it.color = StringDecoder.decode("")
        })

        add(BackgroundColorChoose(21, 0).also {
            it.color = StringDecoder.decode("")
        })

        add(BackgroundColorChoose(22, 0).also {
            it.color = StringDecoder.decode("")
        })

        add(BackgroundColorChoose(23, 0).also {
            it.color = StringDecoder.decode("")
        })
    }
    /**
     * The adapter is created with no data and receives colorChoices in refreshColors.
     */
    private val adapter = BackgroundColorAdapter()

    /**
     * The listener stays null until setListeners is called, and taps before that are still
     * tracked.
     */
    private var listener: ColorSelectListener? = null

    constructor(context: Context) : this(context, null)

    /**
     * Both constructors go through this one, and init is posted so the children are added later
     * rather than during construction.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        post {
            init()
        }
    }

    /**
     * The order matters: the adapter is attached and given a click handler before it receives the
     * list.
     */
    private fun init() {
        setupRecyclerView()
        setItemClickListener()
        refreshColors()
    }

    private fun setupRecyclerView() {
        // Inflating with a null root drops the layout's own root params, so this view's size comes
        // only from getMyLayoutParams.
        var layout = LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_background_color, null)
        addView(layout, getMyLayoutParams())
        var layoutManage = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // recyclerView is looked up inside the inflated child, so this line has to run after
        // addView.
        recyclerView.layoutManager = layoutManage
        recyclerView.adapter = adapter
    }

    /**
     * The params fill the width and use the fixed height from getLayoutHeight.
     */
    private fun getMyLayoutParams(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getLayoutHeight())
    }

    /**
     * The height is public so other code can reserve the same space, in pixels converted from a dp
     * dimension.
     */
    fun getLayoutHeight(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)
    }

    fun setListeners(listener: ColorSelectListener) {
        this.listener = listener
    }

    /**
     * A null ratio is ignored and the previous ratio is kept.
     */
    fun updateAspectRatio(aspectRatio: Size?) {
        if (aspectRatio == null) {
            return
        }
        this.aspectRatio = aspectRatio
    }

    /**
     * Passes the same list instance again, so a filePath stored on an entry stays with that entry.
     */
    fun refreshColors() {
        adapter.setNewInstance(colorChoices)
    }

    /**
     * A non-negative index is used directly as a row position; any negative index clears the mark
     * by setting the position to -1.
     */
    fun selectBackgroundColor(backgroundColor: EditConfig.BackgroundColor) {
        val index = backgroundColor.backgroundColor.index
        if (index >= 0) {
            adapter.selectedPosition = index
            adapter.notifyDataSetChanged()
        } else {
            adapter.selectedPosition = -1
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Each item type maps to its own row layout, and type -1 rows get no binding in convert.
     */
    inner class BackgroundColorAdapter() : BaseMultiItemQuickAdapter<BackgroundColorChoose, BaseViewHolder>(null) {
        /**
         * -1000 matches no row, so nothing is marked until a tap or selectBackgroundColor sets a
         * position.
         */
        var selectedPosition = -1000

        init {
            addItemType(-1, R.layout.item_widget_config_for_backgroud_color_list_disable)
            addItemType(0, R.layout.item_widget_config_for_backgroud_color_list_type0)
            addItemType(1, R.layout.item_widget_config_for_backgroud_color_list_type1)
            addItemType(2, R.layout.item_widget_config_for_backgroud_color_list_type2)
            addItemType(3, R.layout.item_widget_config_for_backgroud_color_list_type3)
        }

        /**
         * The check mark's visibility is set both ways on every bind because rows are recycled and
         * could still show an old mark.
         */
        override fun convert(helper: BaseViewHolder, item: BackgroundColorChoose) {
            when (item.itemType) {
                0 -> {
                    // Type 0 rows take their fill from the parsed colour string.
                    helper.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundColor(Color.parseColor(item.color))
                    if (selectedPosition == helper.layoutPosition) {
                        helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.VISIBLE
                    } else {
                        helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.GONE
                    }
                }
                1 -> {
                    helper.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundResource(item.resId)
                    if (selectedPosition == helper.layoutPosition) {
                        helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.VISIBLE
                    } else {
                        helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.GONE
                    }
                }
                // Type 2 rows only get a label and never show a selection mark.
                2 -> {
                    helper.itemView.findViewById<TextView>(R.id.tvColor).text = StringDecoder.decode("")
                }
                // The gallery row hides its preview and uses a fixed outlined background, so a
                // picked image is not shown here.
                3 -> {
                    helper.itemView.findViewById<ImageView>(R.id.imgPreView).visibility = View.GONE
                    helper.itemView.findViewById<TextView>(R.id.tvColor).setText(StringDecoder.decode(""))
                    helper.itemView.findViewById<TextView>(R.id.tvColor).background = ContextCompat.getDrawable(context, R.drawable.bg_white_s1_black_c204)
                }
            }
        }
    }

    /**
     * 设置Item点击事件
     */
    private fun setItemClickListener() {
        // A tap on a disabled or text row also goes through the ordinary selection path below.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]

            // A gallery entry only becomes selected after the picker returns a path, so cancelling
            // leaves the old selection in place.
            if (item.itemType == 3) {
                // 相册图片选择
                pickImage {
                    if (!TextUtils.isEmpty(it)) {
                        Tag.log(StringDecoder.decode("") + it)
                        // The path is written onto the shared entry object, so it stays on that
                        // item for later listeners and refreshes.
                        item.filePath = it
                        // The position is updated before notifyDataSetChanged so the redraw marks
                        // the new row.
                        adapter.selectedPosition = position
                        adapter.notifyDataSetChanged()
                        applyColorConfig(item)
                        listener?.onColorChosen(item)
                    }
                }
            } else {
                // 其他背景项目选择
                adapter.selectedPosition = position
                // The tracking event is sent before the listener is called, in both branches.
                adapter.notifyDataSetChanged()
                applyColorConfig(item)
                listener?.onColorChosen(item)
            }
        }
    }

    /**
     * Despite its name, this only records a tracking event and does not change any visible state.
     */
    private fun applyColorConfig(item: BackgroundColorChoose) {
        // Types 2 and 3 each get their own label, and every other type, including colours, images
        // and the disabled item, shares one label.
        val backgroundType = when (item.itemType) {
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        
        // Missing unlock info or an activity that has already been released produces empty strings
        // instead of failing.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), "",
                backgroundType,
                0,
                WidgetDetailAct.currentUnlockInfo?.weakAct?.get()?.buildDisplayName() ?: "",
                "", "", WidgetDetailAct.currentUnlockInfo?.currentWidgetCode ?: "",
                0,
                ""
            )
        )
    }

    private fun pickImage(callback: ((path: String) -> Unit)) {
        // The picker is asked for one image with the current ratio passed as float width and
        // height.
        WidgetHelper.pickImage(context, 1, aspectRatio.width.toFloat(), aspectRatio.height.toFloat(), object : WidgetHelper.ResultCallback {
            override fun onResult(paths: List<String>) {
                // An empty result calls nothing, so the click handler sees only real paths.
                if (paths.isNotEmpty()) {
                    callback(paths[0])
                }
            }
        })
    }

    /**
     * The listener receives the entry object itself, with filePath filled in for a gallery pick.
     */
    interface ColorSelectListener {
        fun onColorChosen(item: BackgroundColorChoose)
    }
}
