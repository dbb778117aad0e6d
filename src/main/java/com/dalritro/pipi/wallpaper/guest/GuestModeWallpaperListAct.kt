/*
 * Shows guest-mode wallpapers in a two-column grid filled by a single network request. initViews
 * hides the back title bar and attaches the shared adapter to the grid. initBackTitle opens the
 * detail screen when an item is tapped and makes the no-network panel run the request again.
 * initEvents shows a progress bar and requests the list; on success it hides the panel, loads the
 * parsed list and appends a footer, and on failure it shows the panel. The back key opens an exit
 * dialog.
 */
package com.dalritro.pipi.wallpaper.guest

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.json.JSONObject

import unnamed.ApiClient
import unnamed.ApiRequests
import unnamed.AppStateManager
import unnamed.DetailArgs
import unnamed.DialogBuilder
import unnamed.StringDecoder

/**
 * 功能描述：游客模式图片列表页
 */
class GuestModeWallpaperListAct : BaseActivity(){

    /**
     * Created on first access with an empty list; the same instance feeds the grid and supplies
     * the list passed to the detail screen.
     */
    val adapter: WallPaperListAdapter by lazy {
        WallPaperListAdapter(this, ArrayList(), false)
    }

    /**
     * The footer is inflated with a null parent, hence the lint suppression; its get-more text
     * restarts the app at the launcher screen.
     */
    @SuppressLint("InflateParams")
    private fun createFootView(): View {
        return LayoutInflater.from(this@GuestModeWallpaperListAct)
            .inflate(R.layout.layout_guest_mode_foot_view,null).apply {
                findViewById<TextView>(R.id.tvGetMore).setOnClickListener {
                    AppStateManager.restartToLauncher(this@GuestModeWallpaperListAct)
                }
            }
    }

    /**
     * 监听返回按键
     */
    override fun onBackPressed() {
        // super is not called, so back does not finish the activity by itself; the exit dialog
        // takes over.
        DialogBuilder.Builder(this).withDialog(ExitDialog(this,false)).show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guest_mode_wallpaper_list
    }

    override fun initViews() {
        super.initViews()
        findViewById<LinearLayout>(R.id.llBackTitle).visibility = View.GONE
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        findViewById<RecyclerView>(R.id.rcvList).run {
            layoutManager = GridLayoutManager(this@GuestModeWallpaperListAct,2,
                RecyclerView.VERTICAL,false)
            adapter = this@GuestModeWallpaperListAct.adapter
        }
    }


    override fun initBackTitle() {
        super.initBackTitle()
        // The adapter data is copied into a new list, so the detail screen gets its own list plus
        // the tapped position, tagged as coming from guest mode.
        adapter.setOnItemClickListener { _, _, position ->
            val list = ArrayList(adapter.data.toList())
            //跳转详情页
            DetailPresenter.startDetailActivity(this, DetailArgs(
                list, position
            ), pageTag = PageTag.GUEST
            )
        }

        // Tapping the no-network panel repeats the whole request, progress bar included.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            //重试
            initEvents()
        }

    }

    /**
     * 请求游客模式壁纸列表
     */
    override fun initEvents() {
        super.initEvents()
        //先显示正在加载弹窗
        AppStateManager.showProgressBar(activity = this)
        // Both callback branches hide the progress bar shown just above.
        ApiRequests().requestGuestModeWallpapers(object : ApiClient.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                //请求成功
                findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
                AppStateManager.hideProgressBar(this@GuestModeWallpaperListAct)
                json?.let {
                    // Parses the JSON array stored under the decoded key into WallPaperBean items.
                    val list: ArrayList<WallPaperBean> = GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                    list
                }.let {
                    //设置列表数据
                    adapter.setNewInstance(it)
                    // Added after the data is set, so the footer sits below the wallpaper items.
                    adapter.addFooterView(createFootView())
                }
            }

            override fun onFailure(json: JSONObject?) {
                //请求失败
                AppStateManager.hideProgressBar(this@GuestModeWallpaperListAct)
                findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
            }
        })
    }

}
