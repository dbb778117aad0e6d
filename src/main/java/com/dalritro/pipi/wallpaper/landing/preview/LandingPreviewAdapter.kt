/*
 * Shows a list of landing previews where only one item at a time becomes a live preview.
 * selectPosition tears down the previously active holder, moves the shared element-group list to
 * the new holder, and asks a LandingPresenter to bind the item; the presenter answers through this
 * class's onLoadSuccess and onLoadError. On success the first element group is fetched by an
 * ElementGroupLoader, and when that finishes the holder is switched live: the chosen landing and
 * group go into LandingElementStore, one shared GLSurfaceView with a single LandingRenderer is
 * attached, and the set-wallpaper button is enabled. Holders are kept by layout position in
 * viewHolders so that later asynchronous callbacks can find the active one.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.postMain
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean

import unnamed.ActivityInfoProvider
import unnamed.AppStateManager
import unnamed.ElementGroupCallback
import unnamed.ElementGroupLoader
import unnamed.JsonEventReporter
import com.bumptech.glide.Glide
import unnamed.LandingElementStore
import unnamed.LandingRenderer
import unnamed.LandingPresenter
import unnamed.LandingWallpaperHelper
import unnamed.ReportActions
import unnamed.ReportEvent
import unnamed.ReportSource
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * Implements ElementGroupCallback itself so that the LandingPresenter built in selectPosition can
 * report landing-level results straight back to this adapter.
 */
class LandingPreviewAdapter : BaseQuickAdapter<LandingBean, BaseViewHolder>(R.layout.item_landing_preview_list),
    LoadMoreModule, ElementGroupCallback {

    // 当前选中的坑位位置
    private var selectedPosition = -1

    // 自定义绘制控件
    private var glSurfaceView: GLSurfaceView? = null

    // 自定义绘制控件渲染器
    private var renderer: LandingRenderer? = null

    // 所有BaseViewHolder的集合
    private var viewHolders = HashMap<Int, BaseViewHolder>()

    // 元素组的适配器
    private val elementGroupAdapter = ElementGroupAdapter()

    // 当前坑位所属分类
    var category: CategoryBean? = null

    // 所在Activity
    private var activity: Activity? = null

    /**
     * 设置所在Activity
     */
    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * 显示预览图
     */
    private fun showPreviewHolder(holder: BaseViewHolder, isShowAnimation: Boolean) {
        // Runs inside postMain, so selectedPosition and elementGroupAdapter.selectedIndex are read
        // when the block executes, not when showPreviewHolder was called.
        postMain {
            // 保存选择的坑位信息
            LandingElementStore.setSelectedName(formatBeanId(getItem(selectedPosition)))
            // Stores the group at the current selectedIndex: 0 after onLoadSuccess, or the
            // position the user clicked in the group list.
            LandingElementStore.setLandingGroupBean(getItem(selectedPosition).elementGroup[elementGroupAdapter.selectedIndex])

            // 绑定壁纸绘制控件
            initRenderer()

            // This is the only place the button is enabled. bindHolderContent disables it, so a
            // wallpaper can be set only after an element group has finished loading.
            holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).isEnabled = true
            holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.visibility = View.VISIBLE

            // 是否展示动画
            if (isShowAnimation) {
                // Only the first group load of a landing passes true (from onLoadSuccess).
                // Switching groups in init passes false, so the static image is not animated
                // again.
                AnimationUtils.animate(holder.itemView.findViewById<ImageView>(R.id.landingPreviewImageView), AnimationUtils.AnimationState.STATE_HIDDEN, 1200)
            }
        }
    }

    /**
     * 绑定View数据内容
     *
     * @param holder BaseViewHolder对象
     * @param item 当前坑位信息
     */
    private fun bindHolderContent(holder: BaseViewHolder, item: LandingBean) {
        // 图片加载
        Glide.with(context)
            .load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.landingPreviewImageView))

        // 判断是否是会员功能
        if (item.vipFeatures == 1) {
            // Only the value 1 shows the member label; any other value hides it.
            holder.itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.VISIBLE
        } else holder.itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.GONE


        // 设置元素组RecyclerView
        holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).visibility = View.INVISIBLE
        // Each bind installs a new horizontal layout manager. The element-group adapter itself is
        // attached only in selectPosition.
        holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).layoutManager =
            LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )

        // 设置壁纸按钮
        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).setBackgroundResource(
            if (AppStateManager.isLoggedIn()) {
                // The background is chosen from the login state at bind time and is not refreshed
                // if that state changes later.
                R.drawable.bg_theme_c35_nature
            } else {
                R.drawable.bg_common_button_c35
            }
        )
        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).isEnabled = false

        // 设置壁纸按钮-点击
        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).setOnClickListener {
            // 上报
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    linkId = "${item.id}" + StringDecoder.decode("") + item.elementGroup[elementGroupAdapter.selectedIndex].groupCode,
                    getCurrentActivityInfo = ActivityInfoProvider.of(activity).getInfo()
                )
            )
            // The handler reads elementGroupAdapter.selectedIndex at click time. Both the tracked
            // link id and the group passed to LandingWallpaperHelper therefore follow the current
            // selection in the shared group list.
            val reportEvent = ReportEvent(
                "${item.id}",
                ReportSource.current(),
                ReportActions.clickSetWallpaper()
            )
            // The category code comes from LandingPreviewActivity, unlike selectPosition, which
            // uses this adapter's category field; a null category becomes an empty code.
            reportEvent.categoryCode = LandingPreviewActivity.getCurrentCategory()?.code ?: ""
            reportEvent.firstDayFlag = "${AppStateManager.getFirstDayValue()}"
            reportEvent.sex = "${AppStateManager.getSex()}"
            JsonEventReporter.report(reportEvent)

            // 重置数据
            LandingElementStore.clearStoredState(context)

            // 处理设置壁纸
            LandingWallpaperHelper.onLandingClick(activity!!, item, item.elementGroup[elementGroupAdapter.selectedIndex],
                holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd)
            )
        }
    }

    /**
     * 绑定元素组
     *
     * @param landingId 坑位ID
     * @param item 当前元素组信息
     * @param isShowAnimation 是否展示动画
     */
    private fun loadElementGroup(landingId: Int, item: LandingElementGroupBean, isShowAnimation: Boolean) {
        // Shows the overlay on the holder at selectedPosition, which is the one the load result
        // will be shown on.
        setLoadingVisible(true)

        // Each call creates a new loader. Results are dropped if the user has moved on. Example:
        // landing 7 is selected and starts loading, the user swipes to landing 9, and the reply
        // for 7 is ignored because getItem(selectedPosition).id is now 9.
        ElementGroupLoader(landingId, object : ElementGroupCallback {
            override fun onLoadSuccess(landingId: Int) {
                if (getItem(selectedPosition).id != landingId) return
                setLoadingVisible(false)
                // If no holder is recorded for the position, the loading overlay is hidden but the
                // preview is not switched live.
                viewHolders[selectedPosition]?.let { showPreviewHolder(it, isShowAnimation) }
            }

            override fun onLoadError(landingId: Int) {
                if (getItem(selectedPosition).id != landingId) return
                setLoadingVisible(false)
                // On failure the overlay is hidden, the static image stays, and the wallpaper
                // button remains disabled.
                Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            }
        }).load(item)
    }

    /**
     * Called by the LandingPresenter for the whole landing. The same stale-id check as in
     * loadElementGroup discards replies for a landing that is no longer selected.
     */
    override fun onLoadSuccess(landingId: Int) {
        if (getItem(selectedPosition).id != landingId) return

        // 坑位数据
        elementGroupAdapter.selectedIndex = 0
        // Resets the group choice to the first entry and replaces the shared adapter's list with
        // this landing's groups.
        elementGroupAdapter.setNewInstance(getItem(selectedPosition).elementGroup)

        // 渲染器已创建时重新添加绘制控件
        if (renderer != null) {
            // releaseSelectedHolder removed the shared GLSurfaceView from the previous holder, so
            // an existing renderer's surface is re-attached here. On the first landing,
            // initRenderer attaches it instead.
            viewHolders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.addView(glSurfaceView)
        }

        // 开始请求元素数据
        if (getItem(selectedPosition).elementGroup.size > 0) {
            // With an empty group list no group load starts, so showPreviewHolder never runs and
            // the button stays disabled.
            loadElementGroup(landingId, getItem(selectedPosition).elementGroup[0], true)
        }
    }

    /**
     * A landing-level failure hides the overlay and shows a short toast, leaving the holder in its
     * static state.
     */
    override fun onLoadError(landingId: Int) {
        if (getItem(selectedPosition).id != landingId) return
        setLoadingVisible(false)
        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
    }

    /**
     * Wires group clicks once for the shared adapter. A click on the group that is already
     * selected is ignored.
     */
    init {
        // 元素组的点击事件
        elementGroupAdapter.setOnItemClickListener { _, _, position ->
            if (elementGroupAdapter.selectedIndex == position) return@setOnItemClickListener
            // selectedIndex is updated before the load, so showPreviewHolder later stores this new
            // group.
            elementGroupAdapter.selectedIndex = position

            // 上报
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    getCurrentActivityInfo = ActivityInfoProvider.of(activity).getInfo()
                )
            )

            // Passes false so that switching groups does not replay the image animation.
            loadElementGroup(
                getItem(selectedPosition).id,
                elementGroupAdapter.data[position],
                false
            )
        }
    }

    /**
     * 绑定渲染控件
     */
    private fun initRenderer() {
        // A GLSurfaceView accepts setRenderer only once, so the renderer is created a single time.
        // The !! relies on convert having created glSurfaceView on an earlier bind.
        if (renderer == null) {
            renderer = LandingRenderer(context)
            glSurfaceView!!.setRenderer(renderer!!)
            // 添加绘制控件
            viewHolders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.addView(glSurfaceView)
        } else {
            // Later loads pause and resume the existing surface instead of installing a second
            // renderer.
            glSurfaceView?.onPause()
            glSurfaceView?.onResume()
        }
    }

    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        // Records the holder so callbacks that only know selectedPosition can reach its views.
        viewHolders[holder.layoutPosition] = holder

        // 绑定不变的数据
        bindHolderContent(holder, item)

        // 确保GLSurfaceView已创建
        if (glSurfaceView == null) {
            // A single surface is created lazily on the first bind with an OpenGL ES 2 context,
            // then moved between holders.
            glSurfaceView = GLSurfaceView(context)
            glSurfaceView!!.setEGLContextClientVersion(2)
        }
    }

    /**
     * 释放当前选中的坑位数据
     */
    private fun releaseSelectedHolder() {
        // -1 means nothing has been selected yet, so there is nothing to release.
        if (selectedPosition == -1) return
        viewHolders[selectedPosition]?.let {
            it.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.adapter = null
            // Detaches the shared GLSurfaceView, since a view can have only one parent and must be
            // free to be added to the next holder.
            it.itemView.findViewById<FrameLayout>(R.id.landingPreviewView)?.removeAllViews()
            it.itemView.findViewById<ImageView>(R.id.landingPreviewImageView)?.visibility = View.VISIBLE
            // Restores the static image and loading overlay, so the holder looks freshly bound if
            // it is selected again.
            it.itemView.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)?.visibility = View.VISIBLE
            it.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.visibility = View.INVISIBLE
        }
    }

    /**
     * 切换坑位
     *
     * @param position 选中位置
     */
    fun selectPosition(position: Int) {
        // 上报
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionName = StringDecoder.decode(""),
                linkId = getItem(position).id.toString(),
                getCurrentActivityInfo = ActivityInfoProvider.of(activity).getInfo()
            )
        )
        val reportEvent = ReportEvent(
            "${getItem(position).id}",
            ReportSource.current(),
            ReportActions.slideLanding()
        )
        reportEvent.categoryCode = category?.code ?: ""
        reportEvent.firstDayFlag = "${AppStateManager.getFirstDayValue()}"
        reportEvent.sex = "${AppStateManager.getSex()}"
        JsonEventReporter.report(reportEvent)

        // The reports above are sent before this check, so re-selecting the current position is
        // still reported but changes nothing.
        if (position == selectedPosition) return
        // 释放相关资源
        releaseSelectedHolder()

        // 开始绑定新的坑位
        selectedPosition = position
        // Moves the shared group adapter to the new holder; releaseSelectedHolder has already
        // cleared it from the old one.
        viewHolders[selectedPosition]?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.adapter =
            elementGroupAdapter
        // A new presenter is created for each selection, and its results arrive in onLoadSuccess
        // or onLoadError.
        LandingPresenter(this).bindLanding(getItem(selectedPosition))
    }

    /**
     * 设置进度是否展示
     *
     * @param isVisible 是否展示
     */
    private fun setLoadingVisible(isVisible: Boolean) {
        // Uses GONE rather than INVISIBLE when hiding, so the overlay takes no layout space.
        viewHolders[selectedPosition]?.itemView?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)
            ?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 格式化坑位ID
     */
    private fun formatBeanId(item: LandingBean): String {
        // Items with make set get a decoded suffix appended to the id; other items use the plain
        // id.
        return if (item.make) {
            ("${item.id}" + StringDecoder.decode(""))
        } else "${item.id}"
    }

    /**
     * 当前坑位数据
     */
    fun getCurrentBean(): LandingBean = getItem(selectedPosition)

    /**
     * 详情页的广告容器
     */
    fun getDetailVideoContainer(): ViewGroup = viewHolders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.flDetailVideoAd)!!
}
