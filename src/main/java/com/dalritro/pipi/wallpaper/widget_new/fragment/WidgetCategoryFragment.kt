/*
 * Shows one widget category in a pull-to-refresh, six-column grid, with data loaded through a
 * WidgetPetManager that reports back through this fragment's WidgetDtoCallback methods. A refresh
 * or lazy load clears exposure state and asks the presenter for the list. onWidgetListLoaded picks
 * the entry matching categoryCode, and showWidgets filters it for VIP users before handing it to
 * the adapter. A scroll listener reports items as they become exposed, and a tap logs a click
 * event and opens one of four detail screens, chosen from the widget's flags and the isSuperWidget
 * fields.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetCategoryListAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import kotlinx.android.synthetic.main.fragment_widget_category.*
import unnamed.AppStateManager
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WidgetDtoCallback
import unnamed.WidgetPetManager

class WidgetCategoryFragment : BaseFragment(), WidgetDtoCallback {

    /**
     * One adapter is shared by the grid, the span lookup, the exposure listener and the click
     * handler, so all of them index the same adapter.data.
     */
    private val adapter: WidgetCategoryListAdapter by lazy {
        WidgetCategoryListAdapter.create()
    }

    /**
     * Created on the first loadData call; it registers this fragment as its callback, so loaded
     * lists arrive in onWidgetListLoaded.
     */
    private val presenter: WidgetPetManager by lazy {
        WidgetPetManager().apply {
            setDtoCallback(this@WidgetCategoryFragment)
        }
    }

    private val itemExposureOnScrollListener = object : ItemExposureOnScrollListener<String>() {
        // Returns whether the item may be reported, together with its key. Out-of-range positions
        // give (false, null), and a widget whose code equals the decoded constant is returned with
        // enabled set to false.
        override fun getItemAt(position: Int): Pair<Boolean, String?> {
            return if (position in 0 until adapter.data.size) {
                val widget = adapter.data[position] as WidgetInfoBean
                val key = widget.widgetCode ?: ""
                val enabled = key != StringDecoder.decode("")
                enabled to key
            } else {
                false to null
            }
        }

        override fun getItemCount(): Int = adapter.data.size

        // The position is checked again because the list can change between exposure detection and
        // this call; vipStatus 1 or 2 and the label each add at most one tag before the event is
        // sent.
        override fun onItemExposed(position: Int, key: String) {
            if (position in 0 until adapter.data.size) {
                val widget = adapter.data[position] as WidgetInfoBean
                val tags = mutableListOf<String>()
                when (widget.vipStatus) {
                    1 -> tags.add(StringDecoder.decode(""))
                    2 -> tags.add(StringDecoder.decode(""))
                }
                when (widget.label) {
                    StringDecoder.decode("") -> tags.add(StringDecoder.decode(""))
                    StringDecoder.decode("") -> tags.add(StringDecoder.decode(""))
                }
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        tags.joinToString(StringDecoder.decode("")),
                        widget_ID = widget.widgetCode ?: ""
                    )
                )
            }
        }
    }

    /**
     * Selects which category entry is taken from the loaded DTO, and is also compared in the click
     * and lazy-load checks.
     */
    var categoryCode: String = ""
    var sourcePage: String = ""

    override fun getLayoutId(): Int = R.layout.fragment_widget_category

    override fun initViews() {
        super.initViews()
        srlWidget.setRefreshHeader(ClassicsHeader(requireContext()))
        // Six-column grid; each widget spans columns according to its size
        rvWidget.layoutManager = GridLayoutManager(requireContext(), 6).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Positions past the data, or items that are not WidgetInfoBean, get a span of
                    // 0.
                    if (position >= adapter.data.size) return 0
                    val item = adapter.data[position]
                    if (item !is WidgetInfoBean) return 0
                    val isSpecial = item.isDesktopIsland || item.isAirpods
                    // Special items take 3 of 6 columns (half a row). For example, a widget with
                    // wide 2 and height 2 takes 2 columns, so three fit in a row; wide 4 and
                    // height 2 takes 4 columns; any size not listed fills the whole row.
                    return when {
                        isSpecial -> 3
                        item.wide == 2 && item.height == 2 -> 2
                        item.wide == 1 && item.height == 2 -> 2
                        item.wide == 2 && item.height == 1 -> 2
                        item.wide == 4 && item.height == 2 -> 4
                        item.wide == 4 && item.height == 4 -> 3
                        item.wide == 3 && item.height == 6 -> 3
                        else -> 6
                    }
                }
            }
        }
        rvWidget.adapter = adapter
    }

    private fun loadData() {
        // Exposure state is reset before reloading, so items seen before the refresh can be
        // reported again after the new list arrives.
        itemExposureOnScrollListener.clearExposed()
        presenter.loadWidgetList(categoryCode)
    }

    override fun initListeners() {
        super.initListeners()
        srlWidget.setOnRefreshListener {
            loadData()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position >= adapter.data.size) return@setOnItemClickListener
            val data = adapter.data[position]
            if (data !is WidgetInfoBean) return@setOnItemClickListener
            val widget: WidgetInfoBean = data
            if (widget.widgetCode == StringDecoder.decode("")) return@setOnItemClickListener
            val tags = mutableListOf<String>()
            when (widget.vipStatus) {
                1 -> tags.add(StringDecoder.decode(""))
                2 -> tags.add(StringDecoder.decode(""))
            }
            when (widget.label) {
                StringDecoder.decode("") -> tags.add(StringDecoder.decode(""))
                StringDecoder.decode("") -> tags.add(StringDecoder.decode(""))
            }
            SensorsEventTracker.track2(
                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    tags.joinToString(StringDecoder.decode("")),
                    widget_ID = widget.widgetCode ?: ""
                )
            )
            // The checks run in this order, so a widget that is both a super widget and a desktop
            // island opens the super-widget screen. Only a widget that matches none of them
            // reaches WidgetDetailAct.
            if (categoryCode == StringDecoder.decode("") || widget.isSuperWidget) {
                val entrancePage = widget.widgetCode ?: ""
                if (isSuperWidgetPage) {
                    // selectedPosition stays -1 unless it is set from outside before the tap.
                    SuperWidgetDetailAct.Launcher.startWithIndex(requireContext(), selectedPosition, entrancePage)
                } else if (isSuperWidgetList) {
                    SuperWidgetDetailAct.Launcher.startFromWidget(requireContext(), entrancePage)
                } else {
                    SuperWidgetDetailAct.Launcher.startWithCodeAndSource(requireContext(), sourcePage, entrancePage)
                }
                return@setOnItemClickListener
            }
            if (categoryCode == StringDecoder.decode("") || widget.isDesktopIsland) {
                DesktopIslandMainActivity.launchWithArgs(requireContext(), sourcePage, widget.widgetCode ?: "")
                return@setOnItemClickListener
            }
            if (categoryCode == StringDecoder.decode("") || widget.isAirpods) {
                AirpodsMainAct.startWithTitle(requireContext(), sourcePage, widget.widgetCode ?: "")
                return@setOnItemClickListener
            }
            WidgetDetailAct.startWithBean(requireContext(), sourcePage, widget)
        }
        rvWidget.addOnScrollListener(itemExposureOnScrollListener)
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Automatic loading happens only for the super-widget list or page whose categoryCode
        // equals the decoded constant. In this class, other lists load on pull-to-refresh, or when
        // showWidgets is called directly.
        if ((isSuperWidgetList || (isSuperWidgetPage)) && categoryCode == StringDecoder.decode("")) {
            loadData()
        }
    }

    var isSuperWidgetList = false
    var isSuperWidgetPage = false

    /**
     * This fragment takes no action on index changes.
     */
    override fun onIndexChanged(index: Int) {
    }

    var selectedPosition = -1

    override fun onWidgetListLoaded(dto: WidgetListDto) {
        // Safe calls are used because the result can arrive after the view is destroyed, when the
        // synthetic views are null.
        srlWidget?.finishRefresh()
        // If no category matches categoryCode, an empty list is shown.
        showWidgets(
            dto.widgetInfoList?.find { it.categoryCode == categoryCode }?.widgetList ?: emptyList()
        )
        // Exposure is rechecked once the new items are bound.
        rvWidget?.let { itemExposureOnScrollListener.scheduleRefresh(it) }
    }

    fun showWidgets(list: List<WidgetInfoBean>) {
        // When the user holds any VIP, widgets whose code equals the decoded constant are hidden;
        // other users see the whole list.
        val widgetList =
            if (AppStateManager.hasAnyVip()) list.filter { it.widgetCode != StringDecoder.decode("") } else list
        // The adapter receives a fresh ArrayList, so it does not hold the caller's list.
        adapter.setWidgets(ArrayList<WidgetInfoBean>().apply { addAll(widgetList) })
    }

    override fun onUserVisible() {
        super.onUserVisible()
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                entrancePage = sourcePage
            )
        )
        // The view checks let the page-view event still be sent when the view is gone, while
        // skipping the exposure refresh.
        if (view == null) return
        if (rvWidget == null) return
        itemExposureOnScrollListener.scheduleRefresh(rvWidget)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
