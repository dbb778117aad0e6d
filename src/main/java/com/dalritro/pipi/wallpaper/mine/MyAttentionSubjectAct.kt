/*
 * Shows the user's followed subjects as tag groups in a pull-to-refresh list that can also load
 * more. Each request goes through initData, which asks the loader for the current page and
 * pageSize. Results come back through the TagGroupListView callbacks showData and onLoadFailed.
 * The shared page counter decides whether a result replaces the list or is appended to it, and
 * showData moves it forward only after a full page.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.ImageView
import android.widget.TextView
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.LoadMoreFooter
import unnamed.StringDecoder
import unnamed.TagGroupListView
import unnamed.WallPaperLoader

class MyAttentionSubjectAct : BaseActivity(), TagGroupListView {

    private val minePresenter by lazy { WallPaperLoader(this) }
    private val hotSubjectAdapter by lazy { HotSubjectAdapter(this) }
    /**
     * Next page to request. It starts at 1, is set back to 1 by refreshData, and only showData
     * advances it.
     */
    var page = 1
    /**
     * Also the threshold for more pages: a reply with at least this many groups keeps load-more
     * open.
     */
    var pageSize = 4
    private fun refreshData() {
        // Setting page to 1 makes showData replace the adapter contents instead of appending, and
        // it also makes showData stop the refresh header.
        page = 1
        initData()
    }

    private fun hideRefresh() {
        findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
    }


    override fun initViews() {
        super.initViews()
        findViewById<SmartRefreshLayout>(R.id.srl).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList).adapter = hotSubjectAdapter
        hotSubjectAdapter?.loadMoreModule?.loadMoreView = LoadMoreFooter(this, StringDecoder.decode(""))

    }

    override fun initEvent() {
        super.initEvent()

        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }

        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { refreshData() }

        // Load-more reuses initData with the page that the last full result already advanced.
        hotSubjectAdapter?.loadMoreModule?.setOnLoadMoreListener { initData() }
    }

    override fun initData() {
        super.initData()
        minePresenter.loadTagGroups(page, pageSize)
    }

    override fun initPresenter() {
        super.initPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_attention_subject
    }

    override fun showData(data: ArrayList<TagGroupBean>?) {
        //每组末尾追加一个类型为4的条目
        data?.forEach {
            // Each group's own list gets one WallPaperBean(4) at its end before the adapter sees
            // it. A group whose list is null gets nothing.
            it.list?.add(WallPaperBean(4))
        }
        // With pageSize 4, a first load of 4 groups replaces the list and page becomes 2. A second
        // load of 3 groups is appended, calls loadMoreEnd, and page stays 2.
        if (page == 1) {
            hideRefresh()
            hotSubjectAdapter?.setNewInstance(data)
            //如果集合size为0，显示空页面
            if (data?.size == 0) {
                val view = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null);
                val tvEmpty: TextView = view.findViewById(R.id.tvEmptyForWallpaperList)
                tvEmpty.text = StringDecoder.decode("")
                hotSubjectAdapter?.setEmptyView(view)
            }
        } else {
            data?.let {
                hotSubjectAdapter?.addData(it)
            }
        }
        // A null result counts as 0 groups, so it ends load-more.
        if ((data?.size ?: 0) >= pageSize) {
            hotSubjectAdapter?.loadMoreModule?.loadMoreComplete()
            page++
        } else {
            hotSubjectAdapter?.loadMoreModule?.loadMoreEnd()
        }

    }

    override fun onLoadFailed(code: Int) {
        findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
        // On failure, the refresh spinner stops and the adapter is given a null list.
        hotSubjectAdapter?.setNewInstance(null)

    }
}
