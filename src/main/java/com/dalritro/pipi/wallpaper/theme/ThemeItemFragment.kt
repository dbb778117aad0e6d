/*
 * Shows one tab's themes as a two-column grid with pull-to-refresh and paged loading. A refresh, a
 * lazy load or a load-more asks ThemePresenter for the page held in page. The presenter hands the
 * result back through execThemeListData, which replaces the list on page 1 and appends on later
 * pages. Each batch passes through listDataHelper, so ad rows end up in the same list as theme
 * rows. The page counter is shared state: refresh resets it to 1, and it advances only after a
 * full batch. tabBean must be set with a code before loading, or no request is made.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.view.LayoutInflater

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.guide.ThemeListHintDialog

import unnamed.DialogBuilder
import unnamed.IThemeView
import unnamed.PageStatistics
import unnamed.RecyclerViewHelper
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.ThemePresenter

class ThemeItemFragment : BaseFragment(), IThemeView {

    var tabBean: ThemeTabBean? = null

    /**
     * Next page to request; it starts at 1, and execThemeListData treats page 1 as
     * replace-the-list.
     */
    var page = 1
    /**
     * Threshold for a full page: a batch with at least this many items keeps load-more open.
     */
    var pageSize = 10
    val listDataHelper = ListDataHelper()
    private var listAdapter = ThemeListAdapter()
    /**
     * Created on first use and attached to this fragment, so results come back through
     * execThemeListData.
     */
    private val presenter by lazy {
        ThemePresenter().attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_theme_item


    override fun initViews() {
        super.initViews()


        requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme).setRefreshHeader(ClassicsHeader(requireContext()))

        // Two columns per row.
        requireView().findViewById<RecyclerView>(R.id.rcvThemeList).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvThemeList).adapter = listAdapter

    }

    override fun initData() {
        super.initData()
        listAdapter.setOnItemClickListener { adapter, view, position ->
            val item = listAdapter.data[position]
            var itemJson = SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                elementId = item.id.toString(),
            )
            SensorsEventTracker.track2(StringDecoder.decode(""), itemJson)

            // Only theme rows of type 0 open the detail screen; other rows are tracked but open
            // nothing.
            if (item.itemType == 0){
                val intent = Intent(requireContext(), ThemeDetailAct::class.java)
                intent.putExtra(ThemeDetailAct.fromPageKey, item.id.toString())
                startActivity(intent)
            }

        }


        // Load-more reuses lazyLoadData, which requests the page value already advanced by the
        // last full batch.
        listAdapter.loadMoreModule.setOnLoadMoreListener {
            lazyLoadData()
        }
    }

    private fun resetAndLoad() {
        page = 1
        lazyLoadData()
    }

    fun finishRefreshLayout() {
        // requireView throws once the view is gone, so a late call here is swallowed instead of
        // crashing.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme)?.finishRefresh()
        } catch (e: Exception) {
        }

    }

    fun showListHintDialog() {
        // The hint needs at least one loaded row and is built from the first row in the adapter.
        if (listAdapter.data.size > 0 && PageStatistics.shouldShowHint()) {
            DialogBuilder.Builder(activity)
                .setCancelable(false)
                .asCustom(ThemeListHintDialog(requireContext(), listAdapter.data[0]))
                .show()
        }
    }


    override fun execThemeListData(list: ArrayList<ThemeBean>) {
        if (page == 1) {
            finishRefreshLayout()
            // Clears the helper's state before the first page is rebuilt.
            listDataHelper.reset()
            var newListData =
                listDataHelper.insertAdItems(list) {
                    listDataHelper.createAdItem(it)
                }

            listAdapter.setNewInstance(newListData)

            // An empty first page gets the empty layout; the context check skips this when the
            // fragment is detached.
            if (newListData.isEmpty() && context != null) {
                //空状态
                var emptyView =
                    LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                listAdapter.setEmptyView(emptyView)
            }

        } else {
            listAdapter.addData(
                listDataHelper.insertAdItems(list) {
                    listDataHelper.createAdItem(it)
                }
            )
        }

        // Example: a batch of 12 items is full, so load-more completes and page goes from 1 to 2;
        // a batch of 6 ends load-more and page stays.
        if (list.size >= pageSize) {
            listAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            listAdapter.loadMoreModule.loadMoreEnd()
        }


    }

    /**
     * Both event hooks run the same setup.
     */
    override fun initEvent() = initViewEvent()

    override fun initViewEvent() {
        super.initViewEvent()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme)
            .setOnRefreshListener { refreshLayout -> resetAndLoad() }

        RecyclerViewHelper.setup(requireView().findViewById<RecyclerView>(R.id.rcvThemeList))

        requireView().findViewById<RecyclerView>(R.id.rcvThemeList).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Tracking fires once each time scrolling comes to rest.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        var itemJson = SensorsEventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            elementType = StringDecoder.decode(""),
                        )
                        SensorsEventTracker.track2(StringDecoder.decode(""), itemJson)

                    }
                }
            })
    }

    override fun logClassName() {
        super.logClassName()
        // Redraws every row whenever this hook runs.
        listAdapter?.notifyDataSetChanged()
    }

    /**
     * 懒加载
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        // No request is sent without a tab or a tab code; the size sent is 20, while completeness
        // is judged against pageSize.
        tabBean?.let {
            it.code?.let { item ->
                presenter.getThemeList(page, 20, item)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Status changes are ignored.
     */
    override fun onStatusChanged(status: Int) {
    }


}
