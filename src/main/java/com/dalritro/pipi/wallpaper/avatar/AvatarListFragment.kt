/*
 * Shows one category's avatars in a three-column grid, pages them in from HomePresenter and hands
 * a tapped avatar to a download dialog. Pull-to-refresh and the first lazy load both restart at
 * page 1, while the adapter's load-more module asks for each next page through the same fetchData
 * path. The fragment registers with the AvatarDownloader only while its view exists, and that
 * downloader sets the adapter's layoutMode through updateFooter. Idle scrolls and visibility
 * changes send tracking events tagged with the category name.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.fragment_avatar_personalized_list.*
import unnamed.AvatarDownloadListener
import unnamed.AvatarDownloader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class AvatarListFragment : BaseFragment(), AvatarDownloadListener {

    private val presenter: HomePresenter = HomePresenter()
    private val adapter = AvatarListAdapter()
    var category: CategoryBean? = null
    /**
     * Next page to request; it starts at 1, lazyLoadData resets it and fetchData advances it only
     * after a full page arrives.
     */
    private var page : Int = 1
    private var pageSize : Int = 10
    /**
     * Set from outside the fragment; while it is null nothing registers, layoutMode stays 0 and a
     * confirmed download goes nowhere.
     */
    var listener: AvatarDownloader? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_avatar_personalized_list
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Tag.log(StringDecoder.decode(""))
        // Paired with removeListener in onDestroyView, so updateFooter callbacks reach this
        // fragment only while its view exists.
        listener?.addListener(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Tag.log(StringDecoder.decode(""))
        listener?.removeListener(this)
    }

    override fun initViews() {
        super.initViews()
        srlAvatar.setRefreshHeader(ClassicsHeader(requireContext()))
        rvAvatar.layoutManager = GridLayoutManager(context, 3)

        rvAvatar.adapter = adapter
        // Every time scrolling comes to rest a view event is tracked, and a second event follows
        // when the bottom has been reached with nothing left to load.
        rvAvatar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    SensorsEventTracker.track2(
                            StringDecoder.decode(""),
                            SensorsEventTracker.buildEventJson(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    actionType = StringDecoder.decode(""),
                                    objectId = category?.name?:""
                            )
                    )

                    val layoutManager: RecyclerView.LayoutManager? = rvAvatar.layoutManager
                    val gridLayoutManager: GridLayoutManager = layoutManager as GridLayoutManager
                    // With 25 items the positions run 0 to 24, so this holds only when item 24 is
                    // fully on screen.
                    if (gridLayoutManager.findLastCompletelyVisibleItemPosition() == gridLayoutManager.itemCount - 1) {
                        // scrolled to the bottom and no more pages to load
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            SensorsEventTracker.track2(
                                    StringDecoder.decode(""),
                                    SensorsEventTracker.buildEventJson(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            category?.name?:""
                                    )
                            )
                        }
                    }

                }
            }
        })

        // Takes the downloader's position when the views are built; later changes arrive through
        // updateFooter.
        adapter.layoutMode = listener?.position?:0
    }

    override fun updateFooter(position: Int) {
        adapter.layoutMode = position
    }

    override fun onUserVisible() {
        super.onUserVisible()
        SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        actionType = StringDecoder.decode(""),
                        objectId = category?.name?:""
                )
        )
    }

    override fun initListeners() {
        super.initListeners()
        srlAvatar.setOnRefreshListener { refresh(it) }
        adapter.setOnItemClickListener { adapter, view, position -> handleItemClick(adapter, view, position) }
        // Load-more reuses fetchData with the page number that the previous full page already
        // advanced.
        adapter.loadMoreModule.setOnLoadMoreListener { loadMore() }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        page = 1
        fetchData()
    }

    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    {
        val item = adapter?.getItem(position)
        (item as? AvatarBean)?.let { avatar ->
            val eventHelper = EventHelper()
            eventHelper.bean = avatar
            eventHelper.actionType = 14
            eventHelper.beanType = StringDecoder.decode("")
            eventHelper.fromPage = StringDecoder.decode("")
            eventHelper.objectId = category?.name ?: ""

            // The dialog gets the current layoutMode, and its callback requests the download
            // whatever Boolean it passes, since result is never checked.
            AvatarDownloadDialog.show(requireContext(), avatar, eventHelper, this.adapter.layoutMode, object : ResultCallback3<Boolean> {
                override fun call(result: Boolean) {
                    listener?.requestDownload(requireActivity(), avatar, eventHelper)
                }
            })
        }
    }

    private fun refresh(refreshLayout: RefreshLayout) {
        // Refresh goes through lazyLoadData, so it restarts at page 1 and the first response
        // replaces the list.
        lazyLoadData()
    }

    private fun fetchData() {
        // With no category set nothing is requested, and neither the list nor the load-more state
        // changes.
        val cat = category ?: return
        // Only the result callback does any work; the items are filtered to AvatarBean before they
        // are counted or shown.
        presenter.loadBaseBeans( page,pageSize,StringDecoder.decode(""), cat.code?:"", {}) {
            val list = ArrayList<AvatarBean>().also { arr ->
                arr.addAll(
                    it.filterIsInstance<AvatarBean>().toList()
                )
            }
            // The first page replaces the list and stops the pull-to-refresh header; later pages
            // are appended.
            if (page == 1) {
                srlAvatar.finishRefresh()
                adapter.setList(list)
            } else {
                adapter.addData(list)
            }
            // The size is counted after filtering, so a page with non-avatar items counts as
            // short. With pageSize 10, ten avatars call loadMoreComplete and move page from 1 to
            // 2, while four avatars call loadMoreEnd and leave page unchanged, so nothing more
            // loads until a refresh.
            if (list.size < pageSize) {
                adapter.loadMoreModule.loadMoreEnd()
            } else {
                adapter.loadMoreModule.loadMoreComplete()
                page++
            }
        }
    }

    private fun loadMore() {
        fetchData()
    }
}
