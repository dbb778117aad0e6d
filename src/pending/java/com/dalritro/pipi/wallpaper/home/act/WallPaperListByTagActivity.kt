package com.dalritro.pipi.wallpaper.home.act

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailArgs
import unnamed.StringDecoder
import unnamed.TopicView

/**
 * The wallpapers of one tag (a subject): the subject's picture, name and text over a grid of its
 * wallpapers, paged as the grid scrolls. The tag comes in the intent (its id and name).
 */
class WallPaperListByTagActivity : BaseActivity(), TopicView {

    private val wallpapers = ArrayList<WallPaperBean>()
    private lateinit var adapter: WallPaperListAdapter
    private val presenter = HomePresenter()
    private var tagId = 0
    private var page = 1

    override fun getLayoutId(): Int = R.layout.activity_wallpaper_list_by_tag

    override fun initPresenter() {
        tagId = intent.getIntExtra(StringDecoder.decode(""), 0)
        presenter.withTopicView(this)
        adapter = WallPaperListAdapter(this, wallpapers, true)
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tvTopicName).text = intent.getStringExtra(StringDecoder.decode("")).orEmpty()
        val list = findViewById<RecyclerView>(R.id.rvTagWallpaper)
        list.layoutManager = GridLayoutManager(this, 2)
        list.adapter = adapter
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
    }

    override fun initEvents() {
        adapter.setOnItemClickListener { _, _, position ->
            DetailPresenter.startDetail(this, DetailArgs(ArrayList(wallpapers), position), pageTag = PageTag.SUBJECT)
            WallPaperModuleHelper.recordAction(4, wallpapers[position].id)
        }
        adapter.loadMoreModule.setOnLoadMoreListener { load() }
        load()
    }

    private fun load() {
        presenter.loadTopicDetail(tagId, page, PAGE_SIZE)
    }

    override fun showTopic(topic: TopicWallPaperBean) {
        if (page == 1) {
            findViewById<TextView>(R.id.tvTopicName).text = topic.tagName
            findViewById<TextView>(R.id.tvTopicDes).text = topic.tagDes
            Glide.with(this).load(topic.bgImgUrl).into(findViewById<ImageView>(R.id.ivTopicBg))
        }
        val list = topic.wallpaperList ?: ArrayList()
        if (page == 1) adapter.setList(list) else adapter.addData(list)
        if (list.size < PAGE_SIZE) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        }
    }

    override fun showError() {
        adapter.loadMoreModule.loadMoreFail()
    }

    companion object {
        private const val PAGE_SIZE = 26
    }
}
