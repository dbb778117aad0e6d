/*
 * Builds and edits a grid of quick-start app icons for a widget and saves the result as JSON. The
 * saved config is parsed from store once; buildAppList puts the saved apps first, in their saved
 * order, then adds the rest of the default app set for this widget code, and setupRecyclerView
 * shows only the first getVisibleCount() of them. Editor callbacks write background, alpha, column
 * count, corner and app or image choices into config or into the adapter's items, then refresh the
 * grid. getKey copies the adapter's current items back into config.appList and serializes config.
 * onCreateContent must run first, because adapter stays null until then and every edit that goes
 * through it is skipped.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetView
import unnamed.ImageAlphaHelper
import unnamed.QuickStartListener
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WidgetConfig
import unnamed.WidgetHelper

class QuickStartGridProvider(widgetConfig: WidgetConfig) : BaseWidgetView(widgetConfig) {
    /**
     * Set through onDateChanged; receives the app bean of each tapped grid item.
     */
    var listener: QuickStartListener? = null

    /**
     * When nothing can be parsed from store, the default config for store.id is used instead.
     */
    private var config = store.parseConfig(QuickStartGridConfig::class.java)
        ?: QuickStartGridConfig.createForCode(store.id)
    /**
     * Declared after config but built by parsing store again, so it does not depend on config.
     */
    private var appList = buildAppList()

    /**
     * Null until setupRecyclerView runs; every later use is null-guarded.
     */
    private var adapter: QuickStartGridListAdapter? = null

    /**
     * Returns null when there is no adapter or the selected position is negative, meaning no item
     * is selected.
     */
    private fun getSelectedBean(): QuickStartAppBean? {
        var index: Int = adapter?.getSelectedPosition() ?: -1
        if(index < 0) return null
        var list = adapter?.data
        var bean = if(list != null) list[index] else null
        return bean
    }

    private fun getVisibleAppList(): ArrayList<QuickStartAppBean> {
        val visibleCount = getVisibleCount()
        return ArrayList(appList.subList(0, visibleCount))
    }

    /**
     * Example: saved apps A, B and default apps B, C, D give A, B, C, D. Saved entries keep their
     * order and their edits, and a default app is added only if no saved entry has its package
     * name.
     */
    private fun buildAppList(): ArrayList<QuickStartAppBean> {
        val oldConfig = store.parseConfig(QuickStartGridConfig::class.java)

        val oldApps = oldConfig?.appList ?: emptyList()
        val allAppListDB  = QuickStartGridConfig.createForCode(store.id).appList
        val resultList = ArrayList<QuickStartAppBean>()

        val oldPackSet = oldApps.map { it.appPackName }.toHashSet()

        oldApps.forEach {  resultList.add(it.toBean()) }
        allAppListDB.forEach { if(it.appPackName !in oldPackSet) resultList.add(it.toBean()) }

        return resultList
    }

    /**
     * Stores the choice in config, so getKey saves it, and then paints imgBg.
     */
    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose

        val imgBgView = rootView.findViewById<ImageView>(com.thorough.ttbz.R.id.imgBg)
        // If the helper cannot apply the chosen color, the fallback paints the image white.
        BackgroundColorHelper.applyBackgroundColor(
            context = rootView.context,
            targetView = imgBgView,
            desiredColor = choose,
            fallBackAction = { imgBgView.setBackgroundColor(Color.WHITE) }
        )
    }

    /**
     * Saves the alpha in config and applies it to imgBg, but only when the layout has that view.
     */
    override fun onIndexChanged(i: Int) {
        super.onIndexChanged(i)
        config.alpha = i

        rootView.findViewById<ImageView?>(com.thorough.ttbz.R.id.imgBg)?.let {
            ImageAlphaHelper.applyAlpha(it, i)
        }
    }

    /**
     * Replaces the layout manager so the grid uses the new span count.
     */
    override fun onIconColumnChanged(bean: IconColumnNumBean) {
        config.iconColumnNum = bean

        val rcvList = rootView.findViewById<RecyclerView>(R.id.rcvList)
        rcvList.layoutManager = GridLayoutManager(rootView.context, bean.curNum)

        adapter?.setWidgetSize(bean.curNum)

        // Computed after config.iconColumnNum is updated, so the slot count matches the new column
        // count.
        val visibleCount = getVisibleCount()
        val oldList = adapter?.data

        // The current items stay at the front, including apps the user has swapped in. Unused
        // appList entries then fill the remaining slots, and entries are matched by package name.
        // Example: 4 columns on the 22 widget gives 16 slots.
        val resultList = ArrayList<QuickStartAppBean>()
        val pkgSet = HashSet<String>()

        // 先保留老列表
        oldList?.forEach {
            resultList.add(it)
            pkgSet.add(it.appPackName)
        }

        // 再补 appList（不能重复）
        appList.forEach {
            if (!pkgSet.contains(it.appPackName)) {
                resultList.add(it)
            }
        }

        // 直接给 adapter
        adapter?.setNewInstance(ArrayList(resultList.subList(0, visibleCount)))
        // A full refresh is needed because both the column size and the item list have changed.
        adapter?.notifyDataSetChanged()
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The 44 widget gets no column-count editor; otherwise both lists hold the same editors in
        // the same order.
        return if (store.id == WidgetType.Quick_Start_Grid_44.code) {
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.PhotoSelect(getSelectedBean()?.fileUrl ?: ""),
                EditConfig.Alpha(config.alpha),
                config.iconCorner,
                EditConfig.AppSelect(getSelectedBean())
            )
        }else{
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.PhotoSelect(getSelectedBean()?.fileUrl ?: ""),
                EditConfig.Alpha(config.alpha),
                EditConfig.IconColumnNum(config.iconColumnNum),
                config.iconCorner,
                EditConfig.AppSelect(getSelectedBean())
            )
        }
    }

    /**
     * The recycler view is set up first so that adapter exists, then the saved background and
     * alpha are applied.
     */
    override fun onCreateContent(context: Context) {
        setupRecyclerView(context)

        updateBackgroundColor(config.backgroundColor)
        onIndexChanged(config.alpha)
    }

    /**
     * Saves the corner in config and redraws every item with the new radius.
     */
    override fun onIconCornerChanged(corner: EditConfig.IconCorner) {
        config.iconCorner = corner
        adapter?.setCornerRadius(corner.corner)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Replaces the selected slot with the chosen app. If the selected position is not a valid
     * index, the exception is caught and logged, and nothing changes.
     */
    override fun onQuickStartAppSelected(bean: QuickStartAppBean) {
        adapter?.let { adapter ->
            try {
                val currentSelectedPosition = adapter.getSelectedPosition()
                adapter.data[currentSelectedPosition] = bean
                adapter.notifyItemChanged(currentSelectedPosition)
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * Sets the selected item's custom image path, the fileUrl that getSelectedBean also reports to
     * the photo editor.
     */
    override fun onNameChanged(fileName: String) {
        adapter?.let { adapter ->
            try {
                val currentSelectedPosition = adapter.getSelectedPosition()
                adapter.data[currentSelectedPosition].fileUrl = fileName
                adapter.notifyItemChanged(currentSelectedPosition)
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the helper's full app list, whatever the grid currently shows.
     */
    override fun getQuickStartApps(): ArrayList<QuickStartAppBean> {
        return QuickStartWidgetHelper.getAllAppBeans()
    }

    /**
     * Overwrites config.appList with the adapter's items, so only the visible slots are saved. On
     * reload, buildAppList puts these saved items first.
     */
    override fun getKey(): String {
        val appList = ArrayList<QuickStartApp4DbBean>()
        adapter?.data?.forEach {
            appList.add(it.toDbBean())
        }

        config.appList = appList

        return GsonUtils.toJson(config)
    }

    /**
     * Maps a widget code to its layout; any unknown code falls back to the 22 layout.
     */
    override fun resolveIndex(id: String): Int {
        return when(id){
            WidgetType.Quick_Start_Grid_22.code -> R.layout.view_widget_quick_start_grid_22_layer1
            WidgetType.Quick_Start_Grid_42.code -> R.layout.view_widget_quick_start_grid_42_layer1
            WidgetType.Quick_Start_Grid_44.code -> R.layout.view_widget_quick_start_grid_44_layer1
            else -> R.layout.view_widget_quick_start_grid_22_layer1
        }
    }

    /**
     * Saves the icon of each grid item, then tracks an event with the app names of all apps, of
     * the grid items and of grid items that have a custom image, plus the corner radius and column
     * count.
     */
    fun saveIconOnSaveMyWidget(){
        adapter?.data?.forEach {
            WidgetHelper.saveAppIcon(rootView.context, it)
        }

        val action_name = QuickStartWidgetHelper.getAllAppBeans().joinToString(StringDecoder.decode("")){ it.appName }
        val editList = adapter?.data?.joinToString(StringDecoder.decode("")){ it.appName } ?: ""
        val imageList = adapter?.data?.filter { it.fileUrl.isNotEmpty() }?.joinToString(StringDecoder.decode("")){
            it.appName
        } ?: ""
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                activity = StringDecoder.decode(""),
                source = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                quick_app_list = action_name,
                edit_quick_app_list = editList,
                edit_quick_app_circle_list = imageList,
                widget_id = store.id,
                app_radius = config.iconCorner.corner.toString(),
                app_num = config.iconColumnNum.curNum.toString()
            )
        )
    }
    private fun setupRecyclerView(context: Context) {
        val rcvList = rootView.findViewById<RecyclerView>(R.id.rcvList)
        // The span count comes from the saved column number, so a restored widget keeps its grid
        // shape.
        rcvList.layoutManager = GridLayoutManager(context, config.iconColumnNum.curNum)

        val adapter = QuickStartGridListAdapter(context, store)
        // Items can be selected only in the widget detail scene.
        if(scene == WidgetProviderScene.WIDGET_DETAIL) adapter.setSelectionEnabled(true)
        adapter.setWidgetSize(config.iconColumnNum.curNum)
        adapter.setCornerRadius(config.iconCorner.corner)

        // The field is assigned before the list is filled, so the other callbacks can reach this
        // adapter.
        this.adapter = adapter

        rcvList.adapter = adapter

        adapter.setNewInstance(getVisibleAppList())
        adapter.setOnItemClickListener { baseAdapter, view, i ->
            onItemClick(baseAdapter, view, i)
        }
    }

    // Number of app slots shown for the widget size and the chosen column count
    private fun getVisibleCount(): Int{
        // Examples: 3 columns on the 22 widget gives 9, 5 columns on the 44 widget gives 25, and 6
        // columns on the 42 widget gives 18. Any combination not listed gives 4.
        return when(config.iconColumnNum.curNum){
            2 -> when(store.id){
                WidgetType.Quick_Start_Grid_22.code -> 4
                WidgetType.Quick_Start_Grid_42.code -> 4
                WidgetType.Quick_Start_Grid_44.code -> 4
                else -> 4
            }
            3 -> when(store.id){
                WidgetType.Quick_Start_Grid_22.code -> 9
                WidgetType.Quick_Start_Grid_42.code -> 4
                WidgetType.Quick_Start_Grid_44.code -> 4
                else -> 4
            }
            4 -> when(store.id){
                WidgetType.Quick_Start_Grid_22.code -> 16
                WidgetType.Quick_Start_Grid_42.code -> 4
                WidgetType.Quick_Start_Grid_44.code -> 4
                else -> 4
            }
            5-> when(store.id){
                WidgetType.Quick_Start_Grid_22.code -> 4
                WidgetType.Quick_Start_Grid_42.code -> 10
                WidgetType.Quick_Start_Grid_44.code -> 25
                else -> 4
            }
            6-> when(store.id){
                WidgetType.Quick_Start_Grid_22.code -> 4
                WidgetType.Quick_Start_Grid_42.code -> 18
                WidgetType.Quick_Start_Grid_44.code -> 4
                else -> 4
            }
            else -> return 4
        }
    }

    private fun onItemClick(
        baseAdapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        // Marks the tapped item as selected and refreshes every item so the highlight moves, then
        // passes the bean to the listener.
        val bean = baseAdapter.data[i] as QuickStartAppBean
        adapter?.setSelectedPosition(i)
        adapter?.notifyDataSetChanged()

        listener?.onAppSelected(bean)
    }

    override fun onDateChanged(listener: QuickStartListener) {
        // Only the listener is stored; it is used later when an item is clicked.
        this.listener = listener
    }
}
