/*
 * Shows a bottom popup where the user picks an area, either from a three-column grid of hot areas
 * or by searching a full area list; both lists are read from asset JSON in onCreate. Text typed in
 * the search field goes to filterByKeyword, which calls setSearchMode to switch between the hot
 * group and the search group; an empty keyword returns to the hot view. A tapped item is turned
 * into a LocationBean through toLocationBean, tagged 2 for hot or 3 for search, passed to the
 * listener, and the popup is dismissed. Dismissing clears the search, and showing the popup,
 * tapping the search field and picking a hot item send tracking events through reportEvent.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationSelectBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * <pre>
 *     desc   : 自定义地区选择页
 * </pre>
 */
@SuppressLint("ViewConstructor")
class CustomAreaSelectDialog(context: Context, private val listener: OnLocationSelectListener) :
    BaseBottomPopupView(context) {

    /** 热门地区适配器 */
    private val hotAdapter = HotAreaAdapter()

    /** 搜索结果适配器 */
    private val searchAdapter = SearchAreaAdapter()

    /** 当前已选择的定位信息 */
    private var selectedLocation: LocationBean? = null

    /** 所有地区数据缓存 */
    private val allLocations: MutableList<LocationSelectBean> = mutableListOf()

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_area_select
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate() {
        super.onCreate()
        // Hot areas use a grid of three per row, while search results use a single vertical list.
        findViewById<RecyclerView>(R.id.rvHot).layoutManager = androidx.recyclerview.widget.GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.rvHot).adapter = hotAdapter

        findViewById<RecyclerView>(R.id.rvSearch).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvSearch).adapter = searchAdapter

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        // The list is filtered again on each text change, so the results always match the current
        // text.
        findViewById<CustomEditText>(R.id.etSearch).setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
            override fun onTextChanged2(text: String) {
                filterByKeyword(text)
            }
        })

        // The event is sent only on ACTION_DOWN, and the listener returns false so it does not
        // consume the touch and the field still handles it.
        findViewById<CustomEditText>(R.id.etSearch).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                reportEvent(StringDecoder.decode(""))
            }
            false
        }

        // Hot picks use type 2, and the district name is sent as the event source.
        hotAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = hotAdapter.data[position]
            selectLocation(bean, 2)
            dismiss()
            reportEvent(StringDecoder.decode(""), source = bean.districtCn)
        }

        // Search picks use type 3 and send no tracking event.
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = searchAdapter.data[position]
            selectLocation(bean, 3)
            dismiss()
        }

        // allLocations is cleared before it is refilled, so running onCreate again does not
        // duplicate entries.
        loadHotAreas()
        loadAllLocations()

        // The popup opens in default mode, so a location set before creation shows in the
        // current-location row.
        setSearchMode(false)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Clearing the results and the text means the next show starts in the hot view with no old
        // matches.
        filterByKeyword("")
        findViewById<CustomEditText>(R.id.etSearch).setText("")
    }

    override fun onShow() {
        super.onShow()
        reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    /**
     * 设置当前已选中的定位信息
     */
    fun setCurrentLocation(locationBean: LocationBean) {
        selectedLocation = locationBean
        // Before onCreate the views may not exist yet, so only the field is stored; onCreate's
        // setSearchMode(false) shows it later.
        if (isCreated) {
            setSearchMode(false)
        }
    }

    /**
     * 加载热门地区
     */
    private fun loadHotAreas() {
        val json = com.blankj.utilcode.util.ResourceUtils.readAssets2String(StringDecoder.decode(""))
        val type = object : TypeToken<List<LocationSelectBean>>() {}.type
        val gson = GsonUtils.fromJson<List<LocationSelectBean>>(json, type)
        // setNewData gets a new mutable copy, not the parsed list itself.
        hotAdapter.setNewData(mutableListOf<LocationSelectBean>().also { it.addAll(gson) })
    }

    /**
     * 加载所有地区数据
     */
    private fun loadAllLocations() {
        val json = com.blankj.utilcode.util.ResourceUtils.readAssets2String(StringDecoder.decode(""))
        val type = object : TypeToken<List<LocationSelectBean>>() {}.type
        val gson = GsonUtils.fromJson<List<LocationSelectBean>>(json, type)
        allLocations.clear()
        allLocations.addAll(gson)
    }

    /**
     * 根据关键词模糊检索地区
     */
    private fun filterByKeyword(keyword: String) {
        // An empty keyword also clears old results, so search mode never opens with stale rows.
        if (keyword.isEmpty()) {
            setSearchMode(false)
            searchAdapter.setNewData(mutableListOf())
            return
        }

        setSearchMode(true)
        // This is a plain, case-sensitive substring test on searchCn. If nothing matches, the
        // result is an empty list while the search group stays visible.
        val filtered = allLocations.filter {
            it.searchCn.contains(keyword)
        }
        searchAdapter.setNewData(mutableListOf<LocationSelectBean>().also { it.addAll(filtered) })
    }

    /**
     * 设置为搜索模式 或 默认模式
     */
    private fun setSearchMode(isSearch: Boolean) {
        if (isSearch) {
            findViewById<Group>(R.id.gpHot).visibility = View.GONE
            findViewById<Group>(R.id.gpSearch).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.gpHot).visibility = View.VISIBLE
            findViewById<Group>(R.id.gpSearch).visibility = View.GONE

            // The current-location row is shown only when a location has been set. Its text is a
            // fixed prefix plus cityAndDistrict().
            findViewById<ConstraintLayout>(R.id.cl1).visibility = if (selectedLocation != null) {
                View.VISIBLE
            } else {
                View.GONE
            }

            selectedLocation?.apply {
                findViewById<TextView>(R.id.tvCurrent).text = StringDecoder.decode("") + cityAndDistrict()
            }
        }
    }

    /**
     * 选中一个地区，并通知外部
     * @param bean 当前选择的选项
     * @param type 位置类型（热门 2，搜索 3）
     */
    private fun selectLocation(bean: LocationSelectBean, type: Int) {
        // type is stored in the LocationBean, so the listener can tell a hot pick (2) from a
        // search pick (3).
        val locBean = bean.toLocationBean(type)
        listener.onLocationSelected(locBean)
    }

    /** 热门地区适配器 */
    class HotAreaAdapter : BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_hot) {
        /**
         * The safe cast means the text is set only if the item root is a TextView; otherwise the
         * row stays blank.
         */
        override fun convert(holder: BaseViewHolder, item: LocationSelectBean) {
            (holder.itemView as? TextView)?.text = item.districtCn
        }
    }

    /** 搜索结果适配器 */
    class SearchAreaAdapter : BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_search) {
        override fun convert(holder: BaseViewHolder, item: LocationSelectBean) {
            (holder.itemView as? TextView)?.text = item.searchCn
        }
    }

    /**
     * 地区选择结果回调
     */
    interface OnLocationSelectListener {
        fun onLocationSelected(location: LocationBean)
    }

    /**
     * extra and source have defaults, so callers pass only what differs. Unlock way, widget name
     * and template come from WidgetDetailAct.currentUnlockInfo, and each falls back to an empty
     * string when that info, its weak reference or a field is null.
     */
    private fun reportEvent(event: String, extra: String = StringDecoder.decode(""), source: String = "") {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                event,
                extra,
                source,
                WidgetDetailAct.currentUnlockInfo?.unlockWay ?: "",
                widget = WidgetDetailAct.currentUnlockInfo?.weakAct?.get()?.buildDisplayName() ?: "",
                template = WidgetDetailAct.currentUnlockInfo?.currentWidgetCode ?: ""
            )
        )
    }

}
