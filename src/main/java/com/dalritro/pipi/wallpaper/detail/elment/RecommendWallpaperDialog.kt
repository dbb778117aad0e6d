/*
 * Shows recommended wallpapers in a two-column grid inside a bottom popup, fetched page by page
 * from a JSON request. onCreate sets up the grid and listeners, then loads the first page. Each
 * successful response is parsed into WallPaperBean items, and applyWallpapers either replaces or
 * appends them, then decides whether paging goes on. pageNo is the shared paging state, and it
 * advances only after a full page arrives. Tapping an item's add button posts that one wallpaper
 * on EventBus and shows a progress bar for one second.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.dialog_remommend_wallpaper.view.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.ApiClient
import unnamed.ApiRequests
import unnamed.AppStateManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WallPaperList

class RecommendWallpaperDialog(var mContext: Context): BaseBottomPopupView(mContext) {

    /**
     * Created lazily on first access, which happens in initRecyclerView, so every later call uses
     * that same instance.
     */
    val adapter: Adapter by lazy { Adapter() }
    /**
     * Starts at 1 and is raised only by applyWallpapers after a full page, so the next loadData
     * asks for the following page.
     */
    var pageNo = 1
    /**
     * Sent as the request's page size and also used as the full-page threshold in applyWallpapers.
     */
    var pageSize = 100

    override fun getImplLayoutId(): Int = R.layout.dialog_remommend_wallpaper

    override fun onShow() {
        super.onShow()
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode("")))
    }

    /**
     * The grid and load-more listener are set up before the first request, so the first page
     * arrives in an adapter that is already attached.
     */
    override fun onCreate() {
        super.onCreate()
        initRecyclerView()
        initListeners()
        loadData()
    }

    private fun initRecyclerView() {
        rcvList.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        rcvList.adapter = adapter
    }

    private fun initListeners() {
        imgClose.setOnClickListener {
            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            dismiss()
        }
        // Each load-more call reuses the current pageNo, which a full previous page has already
        // advanced.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    /**
     * Builds the request body from the page number, the page size and a fixed 0, and hands any
     * non-null response to applyWallpapers.
     */
    private fun loadData() {
        val url = StringDecoder.decode("")
        val params = JSONObject()
        params.put(StringDecoder.decode(""), pageNo)
        params.put(StringDecoder.decode(""), pageSize)
        params.put(StringDecoder.decode(""), 0)

        ApiRequests().request(params, url, object : ApiClient.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                // A null response is ignored, and the failure callback below does nothing, so the
                // list and paging state stay as they were.
                response?.run {
                    // The list is read from a string field of the response and parsed with Gson as
                    // a WallPaperBean list type.
                    val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java)
                    )
                    applyWallpapers(list)
                }
            }

            override fun onFailure(response: JSONObject?) {
            }
        })
    }

    private fun applyWallpapers(list: ArrayList<WallPaperBean>) {
        // The first page replaces the list, and later pages append to it. The empty view is
        // installed only when the first page has no items.
        if (pageNo == 1) {
            adapter.setList(list)
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list,null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(list)
        }

        // A full page means more may follow; a short page ends paging
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            // For example, 100 items on page 1 give loadMoreComplete and pageNo 2, while 37 items
            // give loadMoreEnd and pageNo stays unchanged.
            pageNo++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Implementing LoadMoreModule is what makes adapter.loadMoreModule available to the dialog.
     */
    class Adapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_recommend_mutil_wallpaper_list), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
            val imgCover = holder.itemView.findViewById<ImageView>(R.id.imgCover)
            // Loads the resized image URL into the cover through Glide, using the adapter's
            // context.
            Glide.with(context).load(bean.reSizeImg).into(imgCover)
            holder.itemView.findViewById<TextView>(R.id.tvAdd).setOnClickListener {
                SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        productId = bean.id.toString()))
                // If checkCanAdd(1) fails, the click stops here after tracking, and nothing is
                // posted.
                if (!MulticlassWallpaperAct.checkCanAdd(1)) {
                    return@setOnClickListener
                }
                AppStateManager.showProgressBar(StringDecoder.decode(""))
                // Wraps the single bean in a list, because the WallPaperList event carries a list.
                EventBus.getDefault().post(WallPaperList(ArrayList<WallPaperBean>().apply { add(bean) }))
                // After 1000 ms on the main thread, the toast appears and the progress bar hides,
                // whatever the event's receivers did.
                Handler(Looper.getMainLooper()).postDelayed({
                    ToastUtils.showShort(StringDecoder.decode(""))
                    AppStateManager.hideProgressBar()
                }, 1000)
            }
        }
    }
}
