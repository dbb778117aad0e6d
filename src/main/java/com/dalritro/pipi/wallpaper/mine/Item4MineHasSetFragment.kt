/*
 * Shows a horizontal list of wallpapers for one selectedId, loaded through WallPaperLoader, which
 * reports back through showWallPapers or onLoadFailed. Posting a ContentItem on EventBus whose
 * priority matches selectedId triggers a reload. Tapping any item opens HasSetHistoryActivity with
 * the same id.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_item_4_mine_has_set.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ContentItem
import unnamed.StringDecoder
import unnamed.WallPaperListView3
import unnamed.WallPaperLoader

class Item4MineHasSetFragment : BaseFragment(), WallPaperListView3 {
    override fun initPresenter() {
        super.initPresenter()
        // Paired with unregister in onDestroy, so the subscription lasts the fragment's whole
        // life, not just its view's.
        EventBus.getDefault().register(this)
    }

    private val minePresenter by lazy { WallPaperLoader(this) }

    /**
     * Stays 0 unless withSelectedId sets it; it both filters refresh events and goes to the
     * loader.
     */
    var selectedId = 0

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. With selectedId 2, an event with priority 5 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ue: ContentItem) {
        //列表刷新
        if (ue.priority == selectedId) {
            lazyLoadData()
        }
    }

    override fun initViews() {
        super.initViews()
        // With no context, the layout manager and adapter are left unset.
        context?.let {
            rcvList.layoutManager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
            rcvList.adapter = adapter
        }
    }

    override fun initData() {
        super.initData()
        adapter.setOnItemClickListener { _, _, _ ->
            val intent = Intent(requireContext(), HasSetHistoryActivity::class.java)
            // The extra key comes from StringDecoder, and HasSetHistoryActivity must read the same
            // key.
            intent.putExtra(StringDecoder.decode(""), selectedId)
            startActivity(intent)
        }
    }

    private val adapter by lazy { HasSetListAdapter() }

    override fun lazyLoadData() {
        super.lazyLoadData()
        minePresenter.loadWallPapers(1, 3, selectedId)
    }

    override fun showWallPapers(datas: ArrayList<WallPaperBean>) {
        // An empty result only sets the empty view and leaves the adapter's current items as they
        // are.
        if (datas.size != 0) {
            adapter.setNewInstance(datas)
        } else {
            showEmptyView()
        }
    }

    override fun onLoadFailed(code: Int) {
        showEmptyView()
    }

    override fun getLayoutId() = R.layout.fragment_item_4_mine_has_set

    private fun showEmptyView() {
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.empty_mine_set_wallpaper_history, null)
        adapter.setEmptyView(view)
    }

    /**
     * Returns this so it can be chained at construction. Call it before data loads.
     */
    fun withSelectedId(selectedId: Int): Item4MineHasSetFragment {
        this.selectedId = selectedId
        return this
    }
}
