/*
 * Shows a short horizontal row of gravity items from WallPaperLoader: only the first page, with at
 * most three items. The list loads again whenever a HasSetRefreshEvent is posted on EventBus.
 * Tapping any item opens HasSetHistoryActivity. An empty result or a failed load shows a
 * placeholder layout.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.GravityListView
import unnamed.HasSetRefreshEvent
import unnamed.StringDecoder
import unnamed.WallPaperLoader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Item4MineHasSet3DFragment : BaseFragment(), GravityListView {

    var sourceType = 0
    private val minePresenter: WallPaperLoader by lazy {
        WallPaperLoader(this)
    }

    val adapter: HasSet3DListAdapter by lazy {
        HasSet3DListAdapter()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called on the main thread, so the reload it starts begins on the UI thread. Registration
     * happens in initPresenter and ends in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HasSetRefreshEvent) {
        lazyLoadData()
    }

    override fun initViews() {
        super.initViews()
        // The layout manager and adapter are attached only while the fragment has a context.
        getContext()?.let {
            requireView().findViewById<RecyclerView>(R.id.rcvList)
                .layoutManager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.rcvList)
                .adapter = adapter
        }

    }

    override fun initData() {
        super.initData()
        // The tapped item and position are ignored; every tap opens the same history screen with
        // the integer extra 3.
        adapter.setOnItemClickListener { _, _, _ ->
            startActivity(
                Intent(
                    requireContext(), HasSetHistoryActivity::class.java
                ).also { it.putExtra(StringDecoder.decode(""), 3) })
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_item_4_mine_has_set
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Always asks for page 1 with size 3 and never loads further pages.
        minePresenter.loadGravities(1, 3)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A non-empty list replaces the adapter data. An empty one sets the placeholder view instead
     * and leaves the current data in the adapter.
     */
    override fun showList(list: ArrayList<GravityBean>) {
        if (list.size != 0) {
            adapter.setNewInstance(list)
        } else {
            showEmptyView()
        }
    }

    override fun onLoadFailed(errCode: Int) {
        showEmptyView()
    }

    private fun showEmptyView() {
        val emptyView =
            LayoutInflater.from(context).inflate(R.layout.empty_mine_set_wallpaper_history, null)
        adapter.setEmptyView(emptyView)

    }

    /**
     * Returns this so the source type can be set in the same expression that creates the fragment.
     */
    fun withSourceType(sourceType: Int): Item4MineHasSet3DFragment {
        this.sourceType = sourceType
        return this
    }
}
