package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DetailArgs
import unnamed.LikeCollectEvent
import unnamed.StringDecoder
import unnamed.TopicView

/**
 * The wallpapers of one tag (topic): its header (name, description, followers, picture) and its
 * wallpapers page by page. The starters pass the tag's id and name.
 */
class WallPaperListByTagActivity : BaseActivity(), TopicView {

    private lateinit var presenter: HomePresenter
    private lateinit var adapter: WallPaperListAdapter
    private val dataList: ArrayList<WallPaperBean> = ArrayList()
    private var tagId = 0
    private var tagName = ""
    private var page = 1
    private val pageSize = 26

    override fun getLayoutId(): Int = R.layout.activity_wall_paper_list_by_tag

    override fun initPresenter() {
        super.initPresenter()
        tagId = intent.getIntExtra(StringDecoder.decode(""), 0)
        tagName = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        adapter = WallPaperListAdapter(this, dataList, false)
        presenter = HomePresenter(this)
        presenter.withTopicView(this)
        EventBus.getDefault().register(this)
    }

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = tagName
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.rcvList4Tag).run {
            layoutManager = GridLayoutManager(this@WallPaperListByTagActivity, 2)
            adapter = this@WallPaperListByTagActivity.adapter
        }
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            page = 1
            loadPage()
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadPage()
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            @Suppress("UNCHECKED_CAST")
            val list = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.openDetailsActivity(this, DetailArgs(list, position), PageTag.UNKNOWN)
        }
        loadPage()
    }

    private fun loadPage() {
        presenter.loadTopicDetail(tagId, page, pageSize)
    }

    override fun showTopic(topic: TopicWallPaperBean) {
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        if (page == 1) {
            if (topic.tagName.isNotEmpty()) {
                findViewById<TextView>(R.id.tvTitle).text = topic.tagName
            }
            findViewById<TextView>(R.id.tvTagDes).text = topic.tagDes
            findViewById<TextView>(R.id.tvConcernCount).text = topic.concernCount
            if (topic.bgImgUrl.isNotEmpty()) {
                Glide.with(this).load(topic.bgImgUrl).into(findViewById<ImageView>(R.id.imgTagBg))
            }
        }
        val list = topic.wallpaperList ?: ArrayList()
        if (page == 1) {
            adapter.setList(list)
            if (list.isEmpty()) {
                showEmpty()
            }
        } else {
            adapter.addData(list)
        }
        if (list.size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        }
    }

    override fun showError() {
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        adapter.loadMoreModule.loadMoreFail()
        if (page == 1) {
            showEmpty()
        }
    }

    private fun showEmpty() {
        val empty: View = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        empty.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
        adapter.setEmptyView(empty)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LikeCollectEvent) {
        @Suppress("UNCHECKED_CAST")
        for (item in adapter.data as ArrayList<WallPaperBean>) {
            if (item.id == event.id) {
                if (event.isCollect) {
                    item.collectNum++
                    item.collectStatus = true
                } else if (event.isLike) {
                    item.likeNum++
                    item.likeStatus = true
                } else if (event.isCancelCollect) {
                    item.collectNum--
                    item.collectStatus = false
                } else if (event.isCancelLike) {
                    item.likeNum--
                    item.likeStatus = false
                }
                break
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
