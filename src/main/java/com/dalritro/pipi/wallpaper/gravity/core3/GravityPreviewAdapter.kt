/*
 * Drives a list of gravity wallpaper rows, each with a preview image, an optional VIP tag and a
 * set button, and shows a live GL preview for one selected row. selectItem records the position,
 * shows that row's progress overlay and downloads the item's resources. On a matching success,
 * resetPreview tears down any old GL view and posts setupGlView, which puts a GLSurfaceView4D into
 * the row and fades out the static image. The set button passes through a one-second debounce and
 * an ad gate before applyWallpaper requests the change. viewHolders, selectedPosition,
 * backgroundView and glSurfaceView are the shared state that ties these steps together.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview.GLSurfaceView4D
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.item_gravity_preview.view.*
import unnamed.ActionCallback
import unnamed.AdCallback2
import unnamed.AdController
import unnamed.ChannelUtils
import unnamed.AppStateManager
import unnamed.AppVersion
import unnamed.CommonCallBack
import unnamed.ElementGroupCallback
import unnamed.JsonEventReporter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.RendererFactory
import unnamed.ReportBody
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WallpaperHelper
import unnamed.WallpaperRecord
import unnamed.WallpaperSetRequest

/**
 * Extends BaseQuickAdapter with the item_gravity_preview layout; LoadMoreModule adds the library's
 * load-more support to the list.
 */
class GravityPreviewAdapter : BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_preview),
    LoadMoreModule {

    /**
     * Static preview image of the row that shows the GL view. setupGlView hides it, and the next
     * resetPreview makes it visible again, so at reset time it still refers to the previously
     * previewed row.
     */
    private var backgroundView: ImageView? = null
    /**
     * Live preview for the selected row; resetPreview and releaseGlView destroy it and clear this
     * field.
     */
    private var glSurfaceView: GLSurfaceView4D? = null
    /**
     * -1 means no row has been selected yet. Every getItem(selectedPosition) below assumes
     * selectItem has run, because list access at -1 throws.
     */
    private var selectedPosition = -1
    /**
     * Holds the last holder bound at each layout position, filled in convert. selectItem,
     * setupGlView and resetPreview look up the selected row here with !!, so that row must already
     * have been bound.
     */
    private val viewHolders = hashMapOf<Int, BaseViewHolder>()
    private var previewContainer: FrameLayout? = null
    /**
     * Must be set through setPreviewActivity before any set-button click or ad flow, because
     * reading an unset lateinit throws.
     */
    private lateinit var previewActivity: GravityPreviewActivity
    fun setPreviewContainer(layout: FrameLayout) {
        previewContainer = layout
    }

    /**
     * Binds one row: the VIP tag, the preview image, the button style by login state, and the
     * set-button click flow.
     */
    private fun bindItemViews(holder: BaseViewHolder, bean: GravityBean) {
        // A vipFeatures value of 1 shows the tag; any other value hides it, which also clears a
        // tag left behind by a recycled holder.
        if (bean.vipFeatures == 1) {
            holder.itemView.imgVipTag4Wallpaper.visibility = View.VISIBLE
        }else{
            holder.itemView.imgVipTag4Wallpaper.visibility = View.GONE
        }
        Glide.with(context)
            .load(bean.previewImage)
            .into(holder.itemView.previewBackground)

        // The button background depends only on the login state at bind time.
        holder.itemView.tvSetWallpaper.setBackgroundResource(
            if (AppStateManager.isLoggedIn()) R.drawable.bg_theme_c35_nature else R.drawable.bg_common_button_c35
        )

        // Analytics and the report run on every tap, before the debounce, so quick repeated taps
        // are still counted; only the set flow is debounced.
        holder.itemView.tvSetWallpaper.setOnClickListener {
            // 设置动态壁纸
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = "" + bean.id,
                    sex = AppStateManager.getSex(),
                    pageName = GravityPreviewActivity.current().info
                )
            )

            JsonEventReporter.report(
                ReportBody(
                    bean.id.toString(),
                    ChannelUtils.getChannel(context),
                    AppVersion.getVersionName()
                ).apply {
                    firstDayFlag = AppStateManager.getFirstDayValue().toString()
                    sex = AppStateManager.getSex().toString()
                }
            )
            // 防抖处理：1秒内重复点击不再继续设置
            if (!DebouncingUtils.isValid(it, 1000L)) {
                return@setOnClickListener // 如果不是第一次点击，直接返回
            }

            // When ads apply, checkSetGate decides the path: onSuccess sets directly and onFailure
            // routes to the rewarded-ad dialog. Both paths end in applyWallpaper, which reads the
            // item at selectedPosition.
            if (shouldShowAd()) {
                WallPaperModuleHelper.checkSetGate(
                    previewActivity,
                    EventHelper().apply {
                        this.bean = bean
                        actionType = 4
                        beanType = StringDecoder.decode("")
                        fromPage = StringDecoder.decode("")
                    },
                    object : CommonCallBack<Int, Int> {
                        override fun onSuccess(type: Int) {
                            // 无广告直接设置
                            applyWallpaper()
                        }

                        override fun onFailure(error: Int) {
                            // 需要激励广告
                            requestSetWithAd()
                        }
                    }
                )
            } else {
                // 无广告直接设置
                applyWallpaper()
            }
        }
    }

    /**
     * 下载选中的壁纸资源
     */

    private fun downloadSelectedWallpaper() {
        // Starts the download for the selected item. The callbacks carry the item id, so late
        // results can be matched against the current selection.
        WallpaperSetRequest(object : ElementGroupCallback {
            override fun onFailure(itemId: Int) {
                // The progress bar is hidden before the id check, so a failure for an item that is
                // no longer selected still clears it. The toast appears only for the current
                // selection.
                AppStateManager.hideProgressBar()
                if (getItem(selectedPosition).id != itemId) return
                Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(itemId: Int) {
                // Drops results for an item that is no longer selected. Example: select position 2
                // (id 10), then position 3 (id 11); when id 10 finishes, getItem(3).id is 11, so
                // nothing happens.
                if (getItem(selectedPosition).id != itemId) return
                AppStateManager.hideProgressBar()
                // Re-enables the set button and hides the progress overlay that selectItem showed,
                // then builds the GL preview.
                viewHolders[selectedPosition]?.itemView?.findViewById<TextView>(R.id.tvSetWallpaper)?.isEnabled =
                    true
                viewHolders[selectedPosition]?.itemView?.rlProgress?.visibility = View.GONE
                resetPreview()
            }
        }).start(getItem(selectedPosition))
    }

    /**
     * 设置GL预览
     */
    private fun GravityPreviewAdapter.setupGlView() {
        // Built from the selected item; its themeJson and themePath feed the theme list and the
        // render object.
        val wallpaperRecord = WallpaperRecord(getItem(selectedPosition))
        // 1. 初始化ThemesList对象
        val listThemes = ThemesListObject(
            WallPaperModuleHelper.cacheFilesPath(),
            wallpaperRecord.themeJson
        )
        // 2. 创建RenderObject
        val renderObject = RenderObject(wallpaperRecord.themePath)

        // 3. 创建渲染器
        val renderer = RendererFactory.createRenderer(renderObject, listThemes)

        // 4. 创建GLSurfaceView4D并设置渲染器
        glSurfaceView = GLSurfaceView4D(context, listThemes, renderer)
        // Clears the row's previewView container so that only the new GL view is inside, filling
        // it in both directions.
        viewHolders[selectedPosition]!!.itemView.findViewById<FrameLayout>(R.id.previewView)
            .apply {
                removeAllViews()
                addView(
                    glSurfaceView, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
        // Fades the static preview off the GL view. resetPreview sets backgroundView just before
        // posting this call, so the value is non-null here.
        AnimationUtils.animate(backgroundView!!, AnimationUtils.AnimationState.STATE_HIDDEN,1200)
    }

    /**
     * 请求广告激励
     */
    private fun requestSetWithAd() {
        // Captured once, so the dialog's EventHelper describes the item selected at the time of
        // the tap.
        val data = getItem(selectedPosition)

        WallPaperModuleHelper.showSupportAuthorDialog(
            previewActivity, EventHelper()
                .apply {
                    bean = data
                    actionType = 4
                    fromPage = StringDecoder.decode("")
                },
            object : ActionCallback {
                // Runs when the user agrees in the dialog: shows a progress bar, then builds and
                // shows a rewarded ad with skip checks.
                override fun onAction() {
                    // 获取激励广告
                    AppStateManager.showProgressBar(StringDecoder.decode(""), 1)
                    val tb = AdController.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.MOTIVATIONAL)
                        .withSkipChecks()
                        .withListener(object : AdCallback2() {
                            override fun onAdShown(tb: AdController) {
                                AppStateManager.hideProgressBar()
                            }

                            // If the ad fails, the wallpaper is still set, so an ad failure does
                            // not block setting.
                            override fun onAdFailed(tb: AdController) {
                                AppStateManager.hideProgressBar()
                                applyWallpaper()
                            }

                            override fun onAdClosed(tb: AdController) {
                                // 广告关闭后直接设置
                                SensorsEventTracker.track2(
                                    StringDecoder.decode(""),
                                    SensorsEventTracker.buildEventJson(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode("")
                                    )
                                )
                                applyWallpaper()
                            }

                            // Clicks are only tracked; they do not change the set flow.
                            override fun onAdClicked(tb: AdController) {
                                SensorsEventTracker.track2(
                                    StringDecoder.decode(""),
                                    SensorsEventTracker.buildEventJson(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        contentGroup = StringDecoder.decode(""),
                                        rewardSubtype = StringDecoder.decode("")
                                    )
                                )
                            }
                        })
                        .build()
                    tb.show(previewActivity)
                }
            }
        )
    }

    /**
     * 应用壁纸
     */
    private fun applyWallpaper() {
        // Reads the current selection, so selectItem must have run first.
        val wallpaperRecord = WallpaperRecord(getItem(selectedPosition))
        // When the wallpaper service is already active, the success screen is shown and the theme
        // JSON and path strings are saved through SPUtils before the change request.
        val isActive = WallpaperHelper.isWallpaperActive(context)

        if (isActive) {
            WallPaperModuleHelper.showSetSuccess(
                previewActivity,
                SetSuccessScene.WALLPAPER_3D,
                getItem(selectedPosition),
                previewActivity.pageTag
            )
            SPUtils.getInstance().put(StringDecoder.decode(""), wallpaperRecord.themeJson.toString())
            SPUtils.getInstance().put(StringDecoder.decode(""), wallpaperRecord.themePath.toString())
        }

        // The change is requested in both cases, passing the theme JSON, the theme path and the
        // cache directory.
        WallpaperHelper.requestWallpaperChange(
            previewActivity, 200,
            WallpaperHelper.ThemeData(
                wallpaperRecord.themeJson,
                wallpaperRecord.themePath,
                WallPaperModuleHelper.cacheFilesPath()
            )
        )
    }

    /**
     * 检查是否应该显示广告
     */
    private fun shouldShowAd(): Boolean {
        // Ads apply only if the ad switch is on, the user has no month, year or lifetime VIP, and
        // either slot 288 matches or checkFirstSetOpen is false. Example: ads on, no VIP, slot not
        // matched and checkFirstSetOpen true give false, so the click sets directly.
        return AdManager.shouldShowAds() &&
                (!AppStateManager.hasMonthVip()
                        && !AppStateManager.hasYearVip()
                        && !AppStateManager.hasLifetimeVip())
                && (AppStateManager.isSlotMatch(288) || !WallPaperModuleHelper
            .checkFirstSetOpen())

    }

    /**
     * Makes a row the selected one: tracks and reports it, records the position, shows the row's
     * progress overlay and starts the download, whose success builds the preview.
     */
    fun selectItem(position: Int) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                contentGroup = StringDecoder.decode(""),
                pageName = GravityPreviewActivity.current().info
            )
        )
        JsonEventReporter.report(
            ReportBody(data[position].id.toString(), ChannelUtils.getChannel(context), AppVersion.getVersionCode()).apply {
                firstDayFlag = AppStateManager.getFirstDayValue().toString()
                sex = AppStateManager.getSex().toString()
            }
        )
        selectedPosition = position
        Tag.log(StringDecoder.decode("") + selectedPosition)
        // The !! means the row at this position must already have a cached holder from convert.
        viewHolders[selectedPosition]!!.itemView.rlProgress.visibility = View.VISIBLE
        downloadSelectedWallpaper()
    }

    /**
     * Destroys the GL preview without changing the selection; a second call finds null and does
     * nothing.
     */
    fun releaseGlView() {
        glSurfaceView?.destroySurface()
        glSurfaceView = null
    }

    fun setPreviewActivity(previewActivity: GravityPreviewActivity) {
        this.previewActivity = previewActivity

    }

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        // Caches the holder under its layout position before binding, so later selection code can
        // reach the row's views.
        viewHolders[holder.layoutPosition] = holder
        bindItemViews(holder, item)
    }

    /**
     * 重置预览状态
     */
    private fun resetPreview() {
        // Tears down the current GL view first and makes the previous row's static image visible
        // again, since backgroundView still points there.
        glSurfaceView?.destroySurface()
        glSurfaceView = null
        backgroundView?.visibility = View.VISIBLE
        // With no selection, only the teardown happens.
        if (selectedPosition != -1) {
            // Switches backgroundView to the newly selected row.
            backgroundView = viewHolders[selectedPosition]!!.itemView.findViewById(R.id.previewBackground)
            // Posting runs setupGlView later from the view's message queue instead of inside this
            // download callback.
            backgroundView!!.post {
                setupGlView()
            }
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = "" + getItem(selectedPosition)?.id,
                    sex = AppStateManager.getSex(),
                    pageName = GravityPreviewActivity.current().info
                )
            )

        }
    }
}
