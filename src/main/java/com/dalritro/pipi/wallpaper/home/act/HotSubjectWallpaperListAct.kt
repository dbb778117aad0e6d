/*
 * Shows a pull-to-refresh, paged vertical list of hot tag groups, each group holding its own
 * wallpapers. HomePresenter is asked for pages with loadTagGroups(page, pageSize). onTagListLoaded
 * then either replaces the adapter data on page 1 or appends to it, and it advances page only
 * after a full page. Pull-to-refresh resets page to 1, while load-more reuses the current page.
 * The activity registers with EventBus in initPresenter and unregisters in onDestroy, so while it
 * lives, like and collect events update the counts in the groups already loaded.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.HotListHeaderAdapter
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_wall_paper_list4_hot.*
import kotlinx.android.synthetic.main.header_wallpaper_list_for_hot_list.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.LikeCollectEvent
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.TagView

/**
 * 热门专题 - 壁纸列表
 */
class HotSubjectWallpaperListAct : BaseActivity(), TagView {

    /**
     * Nullable until initPresenter creates it and hands this activity over as its TagView; every
     * call goes through ?. so a load attempted before that does nothing.
     */
    var homePresenter: HomePresenter? = null

    var subjectAdapter = HotSubjectAdapter(this)

    private val headerAdapter = HotListHeaderAdapter()


    /**
     * Next page to request, starting at 1; raised in onTagListLoaded only after a full page and
     * set back to 1 by resetAndLoad.
     */
    var page = 1

    /**
     * A response with at least this many groups counts as full and keeps load-more open; fewer
     * ends it.
     */
    var pageSize = 4


    private fun addFlexHeader() {
        val headerView = LayoutInflater.from(this).inflate(R.layout.header_wallpaper_list_for_hot_list, null)

        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START

        headerView.rcvListHot.layoutManager = flexboxLayoutManager
        headerView.rcvListHot.adapter = headerAdapter
        subjectAdapter.addHeaderView(headerView)
    }

    /**
     * Changes and returns the same list, adding TagGroupBean(1) as an ad slot only when ads may be
     * shown and the list is not empty. Lists under three items get it appended, longer ones get it
     * inserted at index 2: with 1 group it lands at index 1, with 2 at index 2, and with 5 it
     * becomes the third of 6 items.
     */
    private fun addAdPlaceholder(list: ArrayList<TagGroupBean>): ArrayList<TagGroupBean> {
        if (AppStateManager.canShowAds()) {
            if (list.size != 0 ){
                if (list.size < 3){
                    list.add(TagGroupBean(1))
                }else{
                    list.add(2 , TagGroupBean(1))
                }
            }
        }
        return list
    }

    /**
     * Restarts paging from the first page, so the page-1 branch in onTagListLoaded replaces the
     * rows instead of appending.
     */
    private fun resetAndLoad() {
        page = 1
        loadData()
    }

    override fun loadData() {
        super.loadData()
        homePresenter?.loadTagGroups(page, pageSize)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list4_hot
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread for each LikeCollectEvent. In every group, the first wallpaper whose
     * id matches has its count and status moved up or down by one according to the event kind,
     * then the whole adapter redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LikeCollectEvent) {
        val list = subjectAdapter.data as ArrayList<TagGroupBean>
        for (bean in list) {
            val wallpapers = bean.list ?: continue
            for (item in wallpapers) {
                if (item.id == event.wallpaperId()) {
                    if (event.isCollect()) {
                        item.collectNum += 1
                        item.collectStatus = true
                    } else if (event.isLike()) {
                        item.likeNum += 1
                        item.likeStatus = true
                    } else if (event.isCancelCollect()) {
                        item.collectNum -= 1
                        item.collectStatus = false
                    } else if (event.isCancelLike()) {
                        item.likeNum -= 1
                        item.likeStatus = false
                    }
                    // Leaves only this group's inner loop, so the same wallpaper is still updated
                    // in the other groups.
                    break
                }
            }
        }
        subjectAdapter.notifyDataSetChanged()
    }

    override fun initViews() {
        super.initViews()
        srl.setRefreshHeader(ClassicsHeader(this))

        val unusedView = View(this)
        subjectAdapter.addHeaderView(unusedView)

        rcvList4Tag.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcvList4Tag.adapter = subjectAdapter

    }

    override fun initEvent() {
        super.initEvent()
        imgBack.setOnClickListener {
            onBackPressed()
        }
        srl.setOnRefreshListener {
            resetAndLoad()
        }
        // Requests the current page, which onTagListLoaded already advanced after the last full
        // page, so no increment happens here.
        subjectAdapter.loadMoreModule.setOnLoadMoreListener {
            homePresenter?.loadTagGroups(page, pageSize)
        }
        // Tapping a header tag records an analytics event carrying the tag name, then opens
        // WallPaperListByTagActivity with the tag id and name as extras.
        headerAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as TagGroupBean


            SensorsEventTracker.track2(StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    bean.name.toString()
                ))


            val intent = Intent(this, WallPaperListByTagActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), bean.id)
            intent.putExtra(StringDecoder.decode(""), bean.name)
            startActivity(intent)
        }
        rcvList4Tag.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reports only when scrolling settles to idle, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    SensorsEventTracker.track2(StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            eventType = StringDecoder.decode("")
                        )
                    )
                }

            }
        })
    }

    override fun initPresenter() {
        super.initPresenter()

        SensorsEventTracker.track2(StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventType = StringDecoder.decode("")
            )
        )


        // Paired with the unregister in onDestroy; without this registration onMessageEvent would
        // receive nothing.
        EventBus.getDefault().register(this)
        homePresenter = HomePresenter()
        homePresenter?.withTagView(this)
    }

    override fun isStatusBarLightMode(): Boolean {
        return false
    }

    /**
     * Stops the refresh header animation; the safe call tolerates srl being null.
     */
    override fun onRefreshFinished(type: Int) {
        srl?.finishRefresh()

    }

    /**
     * Appends a WallPaperBean(4) to the end of each group's wallpaper list; groups whose list is
     * null are left as they are.
     */
    override fun onTagListLoaded(list: ArrayList<TagGroupBean>) {
        for (bean in list) {
            bean.list?.add(WallPaperBean(4))
        }

        if (page == 1) {
            srl?.finishRefresh()

            // setNewInstance replaces all rows, so a refresh drops the earlier pages.
            subjectAdapter.setNewInstance(addAdPlaceholder(list))
        } else {
            subjectAdapter.addData(list)
        }
        // list.size here includes any ad placeholder added on page 1, because addAdPlaceholder
        // changed this same list; for example, 3 groups with ads on give size 4, which counts as
        // full and moves page to 2.
        if (list.size >= pageSize) {
            subjectAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            subjectAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onEmptyTags(list: ArrayList<TagGroupBean>) {

    }
}
