/*
 * Shared base for wallpaper detail-page list adapters: it turns taps on download, set-wallpaper,
 * charge animation, like, collect, decorate and more into analytics reports followed by gated
 * actions. Each gated action runs the same chain. First a gate check (needAd or needChargeAd),
 * then an unlock dialog whose success goes straight on and whose failure leads to a rewarded ad,
 * then a permission check, and finally a download or apply step. wallpaperType (0 dynamic, 1
 * static) selects the downloader, the ad slot, the report labels and how performSetWallpaper
 * applies the wallpaper. Download progress appears in a single panel looked up in the host
 * activity, and a wallpaper whose file is missing on disk is fetched through downloadWallpaper
 * before it is applied.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.expand.postMain
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.core.WallpaperMode
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.RequestPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.SetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import java.io.File
import unnamed.ActionTypes
import unnamed.AdCallback2
import unnamed.AdHintCallback
import unnamed.AdController
import unnamed.AdContainer
import unnamed.AppStateManager
import unnamed.BehaviorEvent
import unnamed.BehaviorReporter
import unnamed.ContentTypes
import unnamed.WallpaperDecorateManager
import unnamed.DownloadCallback
import unnamed.SensorsEventTracker
import com.bumptech.glide.Glide
import unnamed.ActivityInfoProvider
import unnamed.AppLaunchAdManager
import unnamed.Popup
import unnamed.CommonCallBack
import unnamed.StringDecoder
import unnamed.WallpaperDownloader

/**
 * Subclasses supply the item layout through layoutResId and call the click handlers below from
 * their bound views. This class holds the page state those handlers share: activity,
 * wallpaperType, mode and lastClickTime. With the default wallpaperType of 0, the adapter treats
 * its items as dynamic unless told otherwise.
 */
abstract class BaseDetailAdapter(
    activity: AppCompatActivity,
    wallpaperType: Int = 0,
    fromPage: String? = "",
    layoutResId: Int
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(layoutResId) {

    /**
     * Host screen used for dialogs, downloads, ads and every lookup of the progress panel. Its
     * layout must contain clDetailDownloadProgress with tvDownloadProgress and
     * tvDownLoadProgressHint, because the show, hide and progress code dereferences those lookups
     * without null checks.
     */
    open var activity: AppCompatActivity = activity

    /** 0: dynamic wallpaper, 1: static wallpaper */
    open var wallpaperType: Int = wallpaperType

    var fromPage: String? = fromPage

    /**
     * Starts as COMMON and is written only through updateMode or by direct assignment.
     */
    var mode: AdapterMode = AdapterMode.COMMON

    /**
     * Seeded with the construction time, so the first checkClickInterval result measures the time
     * since the adapter was created rather than since an earlier click.
     */
    var lastClickTime: Long = System.currentTimeMillis()

    /**
     * Resolved once, on first access, from whichever activity is set at that moment; reassigning
     * activity later does not refresh it.
     */
    val fromPageInfo: String by lazy {
        ActivityInfoProvider.getPageTag(this.activity).info
    }

    /**
     * Dynamic-wallpaper download step, reached only from executeDownload. The panel is shown first
     * with hint type 1. If the file named from the bean id plus a decoded suffix is already stored
     * (kind flag 0), the method only shows a toast, and callback is never invoked in that case.
     */
    private fun downLoad4Dynamic(
        holder: BaseViewHolder,
        bean: WallPaperBean,
        callback: WallpaperDownloader.Callback
    ) {
        val fileName = bean.id.toString() + StringDecoder.decode("")
        showDownloadProgress(1)
        if (WallpaperDownloader.isDownloaded(activity, fileName, 0)) {
            // Already stored: the panel shown just above is hidden again through postMain,
            // together with the toast.
            postMain {
                ToastUtils.showShort(StringDecoder.decode(""))
                hideDownloadProgress()
            }
        } else {
            WallpaperDownloader.downloadDynamic(activity, bean, callback)
        }
    }

    /**
     * Final step of the set-wallpaper flow, reached directly or after the unlock dialog or the
     * rewarded ad. Dynamic wallpapers follow VideoWallpaperService.mode: SINGLE applies at once,
     * MULTICLASS asks the user first, and any other mode does nothing. Static wallpapers go to
     * setStaticWallpaper, and a wallpaperType other than 0 or 1 does nothing.
     */
    fun performSetWallpaper(holder: BaseViewHolder, bean: WallPaperBean) {
        when (wallpaperType) {
            0 -> when (VideoWallpaperService.mode) {
                WallpaperMode.SINGLE -> applyDynamicWallpaper(bean)
                WallpaperMode.MULTICLASS -> {
                    // The dialog's second lambda argument picks the branch: 1 applies this
                    // wallpaper on its own, and any other value adds it to the multiclass set
                    // instead.
                    Popup.Builder(context)
                        .setPopupView(SetMultiWallpaperDialog(context) { _, choice ->
                            if (choice == 1) {
                                applyDynamicWallpaper(bean)
                            } else {
                                MulticlassWallpaperSetHelper.addToMulticlassWallpaper(activity, bean)
                            }
                        })
                        .show()
                }
                else -> Unit
            }
            1 -> WallPaperModuleHelper.setStaticWallpaper(activity, bean)
        }
    }

    /**
     * Fallback when the unlock dialog fails in onDownloadClick. It shows a hint dialog tagged with
     * actionType 1, then a rewarded ad, and the flow resumes at checkStoragePermission only after
     * that ad closes.
     */
    private fun showDownloadAd(holder: BaseViewHolder, bean: WallPaperBean) {
        val eventHelper = EventHelper()
        eventHelper.bean = bean
        eventHelper.actionType = 1
        // The page label comes from the adapter's wallpaperType; any other value sends an empty
        // label.
        eventHelper.fromPage = when (wallpaperType) {
            0 -> PageTag.DYNAMIC_DETAIL.des
            1 -> PageTag.STATIC_DETAIL.des
            else -> ""
        }
        WallPaperModuleHelper.showAdHintDialog(activity, eventHelper, object : AdHintCallback {
            override fun onConfirm() {
                AppStateManager.showProgressBar(StringDecoder.decode(""), 1)
                // The ad slot name is one of two decoded strings, chosen by wallpaperType (0
                // versus any other value).
                val adPosition = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                val builder = AdController.Builder(adPosition, StringDecoder.decode(""), AdType.MOTIVATIONAL)
                    .withShowWhenLoaded()
                val params = AdContainer()
                // The ad renders into the flDetailVideoAd frame of this item's own view, so holder
                // must be the item the user tapped.
                params.setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                builder.withContainer(params)
                    .withListener(object : AdCallback2() {
                        // Only onAdClosed is overridden here, so the flow continues only if that
                        // callback fires.
                        override fun onAdClosed(controller: AdController) {
                            checkStoragePermission(holder, bean)
                        }
                    })
                    .build()
                    .load(activity)
            }
        })
    }

    /**
     * Charge-animation counterpart of showDownloadAd. It uses actionType 2 and a single ad slot
     * regardless of wallpaperType, and when the ad closes it continues to checkFloatPermission
     * instead of the storage check.
     */
    private fun showChargeAd(holder: BaseViewHolder, bean: WallPaperBean) {
        val eventHelper = EventHelper()
        eventHelper.bean = bean
        eventHelper.actionType = 2
        eventHelper.fromPage = when (wallpaperType) {
            0 -> PageTag.DYNAMIC_DETAIL.des
            1 -> PageTag.STATIC_DETAIL.des
            else -> ""
        }
        WallPaperModuleHelper.showAdHintDialog(activity, eventHelper, object : AdHintCallback {
            override fun onConfirm() {
                AppStateManager.showProgressBar(StringDecoder.decode(""), 1)
                val builder = AdController.Builder(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    AdType.MOTIVATIONAL
                ).withShowWhenLoaded()
                val params = AdContainer()
                params.setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                builder.withContainer(params)
                    .withListener(object : AdCallback2() {
                        override fun onAdClosed(controller: AdController) {
                            checkFloatPermission(holder, bean)
                        }
                    })
                    .build()
                    .load(activity)
            }
        })
    }

    /**
     * Static counterpart of downLoad4Dynamic: it checks with kind flag 1 and calls downloadStatic.
     * The same toast-and-hide early return applies when the file is already stored.
     */
    private fun downLoad4Static(
        holder: BaseViewHolder,
        bean: WallPaperBean,
        callback: WallpaperDownloader.Callback
    ) {
        val fileName = bean.id.toString() + StringDecoder.decode("")
        showDownloadProgress(1)
        if (WallpaperDownloader.isDownloaded(activity, fileName, 1)) {
            postMain {
                ToastUtils.showShort(StringDecoder.decode(""))
                hideDownloadProgress()
            }
        } else {
            WallpaperDownloader.downloadStatic(activity, bean, callback)
        }
    }

    /**
     * Applies a dynamic wallpaper from its local file when present. Otherwise it downloads with
     * type 0, and the download's success handler applies the wallpaper only if the same one is
     * still on screen.
     */
    private fun applyDynamicWallpaper(bean: WallPaperBean) {
        val path = WallPaperModuleHelper.getWallpaperFilePath(activity, bean)
        if (File(path).exists()) {
            WallPaperModuleHelper.applyVideoWallpaper(bean, activity, 1, false)
        } else {
            downloadWallpaper(bean, 0)
        }
    }

    /** Whether the unlock dialog is shown before setting a charge animation. */
    private fun needChargeAd(): Boolean {
        // Gate for charge animations: ads must be enabled and the user must be none of VIP, review
        // mode, ad-free or free-unlocked. Unlike needAd, switch 288 plays no part, so a
        // free-unlocked user is never gated here.
        if (AdManager.adEnabled) {
            if (!AppStateManager.isVip() && !AppStateManager.isReviewMode() && !AppStateManager.isAdFree()
                && !WallPaperModuleHelper.isFreeUnlocked()
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Runs once storage permission is granted. The callback writes the percent text straight into
     * the panel on each onProgress, while completion and errors hide the panel through postMain. A
     * wallpaperType other than 0 or 1 starts no download.
     */
    private fun executeDownload(bean: WallPaperBean, holder: BaseViewHolder) {
        val callBack = object : WallpaperDownloader.Callback {
            override fun onComplete() {
                postMain {
                    hideDownloadProgress()
                }
            }

            override fun onError() {
                postMain {
                    hideDownloadProgress()
                }
            }

            override fun onProgress(current: Int, total: Int) {
                val percent = formatProgressPercent(current, total)
                activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                    .findViewById<TextView>(R.id.tvDownloadProgress).text = percent
            }
        }
        when (wallpaperType) {
            0 -> downLoad4Dynamic(holder, bean, callBack)
            1 -> downLoad4Static(holder, bean, callBack)
        }
    }

    /**
     * Turns progress counts into a whole-percent label. NumberUtils.format rounds the ratio to two
     * decimals, which is then parsed back, scaled by 100 and truncated. Example: 1 of 3 gives
     * 0.333…, formatted as "0.33", then 33 and "33%". If formatting or parsing throws, the label
     * is empty.
     */
    private fun formatProgressPercent(current: Int, total: Int): String {
        val ratio = current.toFloat() / total
        var result = ""
        try {
            val formatted = NumberUtils.format(ratio, 2)
            result = "${(formatted.toFloat() * 100).toInt()}%"
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * @param type 0: apply as video wallpaper, 1: charge animation, 2: decorate wallpaper
     */
    private fun downloadWallpaper(bean: WallPaperBean, type: Int) {
        // Hint type 0 marks this download-then-apply path, as opposed to the plain download paths,
        // which pass 1.
        showDownloadProgress(0)
        DownloadHelper.download(activity, bean, object : DownloadCallback<WallPaperBean> {
            override fun onProgress(current: Int, total: Int) {
                val percent = formatProgressPercent(current, total)
                activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                    .findViewById<TextView>(R.id.tvDownloadProgress).text = percent
            }

            override fun onFail() {
                hideDownloadProgress()
            }

            override fun onSuccess(result: WallPaperBean) {
                hideDownloadProgress()
                // The on-screen item is taken to be the first completely visible position. The
                // cast requires the list to use a LinearLayoutManager or a subclass of it, and any
                // other manager type throws here.
                val position = (recyclerView.layoutManager as LinearLayoutManager)
                    .findFirstCompletelyVisibleItemPosition()
                // No item is fully visible
                if (position !in data.indices) {
                    return
                }
                val current = data[position]
                // Only apply when the downloaded wallpaper is still the one on screen
                if (result.id == current.id && !activity.isDestroyed) {
                    val path = WallPaperModuleHelper.getWallpaperFilePath(activity, result)
                    // Nothing is applied unless the file is found at the helper's path, and a type
                    // outside 0 to 2 also applies nothing.
                    if (File(path).exists()) {
                        when (type) {
                            0 -> WallPaperModuleHelper.applyVideoWallpaper(result, activity, 1, false)
                            1 -> {
                                // Records a CHARGE_ANIM success with the host page tag, the same
                                // way applyChargeWallpaper does on its direct path.
                                ChargeManager.applyWallPaper(activity, result)
                                WallPaperModuleHelper.onSetSuccess(
                                    activity, SetSuccessScene.CHARGE_ANIM, result,
                                    ActivityInfoProvider.getPageTag(activity)
                                )
                            }
                            2 -> {
                                // The decorate type records its own success scene,
                                // DECORATE_WALLPAPER, with the same page tag.
                                WallpaperDecorateManager.applyWallPaper(activity, result)
                                WallPaperModuleHelper.onSetSuccess(
                                    activity, SetSuccessScene.DECORATE_WALLPAPER, result,
                                    ActivityInfoProvider.getPageTag(activity)
                                )
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Gate between the unlock step and executeDownload. When the two decoded permissions are not
     * all granted, a hint dialog stays up while the system request runs and is dismissed on either
     * answer. A denial offers a dialog that opens the app's settings page, and the download is not
     * retried from there.
     */
    fun checkStoragePermission(holder: BaseViewHolder, bean: WallPaperBean) {
        if (!PermissionUtils.isGranted(StringDecoder.decode(""), StringDecoder.decode(""))) {
            PermissionHintDialog.show(context, StringDecoder.decode(""))
            val utils = PermissionUtils.permission(StringDecoder.decode(""), StringDecoder.decode(""))
            utils.callback(object : PermissionUtils.SimpleCallback {
                override fun onDenied() {
                    PermissionHintDialog.dismiss()
                    Popup.Builder(activity)
                        .setPopupView(RequestPermissionDialog(activity).withDialogCallBack {
                            PermissionUtils.launchAppDetailsSettings()
                        })
                        .show()
                }

                override fun onGranted() {
                    PermissionHintDialog.dismiss()
                    executeDownload(bean, holder)
                }
            })
            // The callback is registered above, before request(), so the answer reaches it.
            utils.request()
        } else {
            executeDownload(bean, holder)
        }
    }

    /**
     * Hides the shared panel and blanks both of its texts, so a later showDownloadProgress starts
     * from empty text.
     */
    fun hideDownloadProgress() {
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).visibility = View.GONE
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownLoadProgressHint).text = ""
    }

    /**
     * Makes the panel visible with an empty percent and a hint chosen by type: 0 for the
     * download-then-apply path, 1 for plain downloads, and any other value leaves the hint empty.
     */
    private fun showDownloadProgress(type: Int = 0) {
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).visibility = View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        val hintView = activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownLoadProgressHint)
        hintView.text = when (type) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * Applies a charge animation from its local file and records a CHARGE_ANIM success. A missing
     * file is downloaded first with type 1, after which downloadWallpaper applies and records it
     * only if the item is still on screen.
     */
    fun applyChargeWallpaper(bean: WallPaperBean) {
        val path = WallPaperModuleHelper.getWallpaperFilePath(activity, bean)
        if (File(path).exists()) {
            ChargeManager.applyWallPaper(activity, bean)
            WallPaperModuleHelper.onSetSuccess(
                activity, SetSuccessScene.CHARGE_ANIM, bean,
                ActivityInfoProvider.getPageTag(activity)
            )
        } else {
            downloadWallpaper(bean, 1)
        }
    }

    fun checkFloatPermission(holder: BaseViewHolder, bean: WallPaperBean) {
        // Overlay permission is a runtime grant only from API 23 (M) on; below that the animation
        // is applied at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M on, an existing grant applies immediately; otherwise an explanation dialog
            // leads to the system request, and only a grant continues.
            if (PermissionUtils.isGrantedDrawOverlays()) {
                applyChargeWallpaper(bean)
            } else {
                Popup.Builder(activity)
                    .setPopupView(
                        RequestFloatPermissionDialog(
                            activity,
                            object : RequestFloatPermissionDialog.Callback {
                                override fun onConfirm() {
                                    // setSkipAd is called immediately before the overlay
                                    // permission request is made.
                                    AppLaunchAdManager.setSkipAd()
                                    PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                                        override fun onGranted() {
                                            applyChargeWallpaper(bean)
                                        }

                                        // Denial ends the flow without feedback; tapping again
                                        // reruns the whole check.
                                        override fun onDenied() {
                                        }
                                    })
                                }
                            })
                    )
                    .show()
            }
        } else {
            applyChargeWallpaper(bean)
        }
    }

    /** Whether the unlock dialog is shown before downloading or setting a wallpaper. */
    private fun needAd(): Boolean {
        // Gate for downloads and for setting wallpapers: ads must be enabled and the user must be
        // none of VIP, review mode or ad-free. In that case it returns true when switch 288 is on
        // or the free unlock is not active. Example: a free-unlocked user is still gated while
        // switch 288 is on.
        if (AdManager.adEnabled) {
            if (!AppStateManager.isVip() && !AppStateManager.isReviewMode() && !AppStateManager.isAdFree()
                && (AppStateManager.isSwitchOn(288) || !WallPaperModuleHelper.isFreeUnlocked())
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Set-wallpaper counterpart of showDownloadAd. useAltAction turns actionType into 7 instead of
     * 0, matching the unlock dialog from onSetWallpaperClick, and closing the ad goes to
     * performSetWallpaper.
     */
    private fun showSetWallpaperAd(holder: BaseViewHolder, bean: WallPaperBean, useAltAction: Boolean) {
        val eventHelper = EventHelper()
        eventHelper.bean = bean
        eventHelper.actionType = if (useAltAction) 7 else 0
        eventHelper.fromPage = when (wallpaperType) {
            0 -> PageTag.DYNAMIC_DETAIL.des
            1 -> PageTag.STATIC_DETAIL.des
            else -> ""
        }
        WallPaperModuleHelper.showAdHintDialog(activity, eventHelper, object : AdHintCallback {
            override fun onConfirm() {
                AppStateManager.showProgressBar(StringDecoder.decode(""), 1)
                val adPosition = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                val builder = AdController.Builder(adPosition, StringDecoder.decode(""), AdType.MOTIVATIONAL)
                    .withShowWhenLoaded()
                val params = AdContainer()
                params.setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                builder.withContainer(params)
                    .withListener(object : AdCallback2() {
                        override fun onAdClosed(controller: AdController) {
                            performSetWallpaper(holder, bean)
                        }
                    })
                    .build()
                    .load(activity)
            }
        })
    }

    /**
     * Reports the tap with the wallpaper id, then opens the more dialog, passing wallpaperType
     * along.
     */
    fun onMoreClick(holder: BaseViewHolder, bean: WallPaperBean) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), wallpaperId = bean.id.toString()
            )
        )
        WallPaperModuleHelper.showMoreDialog(activity, bean, wallpaperType)
    }

    /**
     * Analytics and the behaviour report are sent before the login check, so taps from logged-out
     * users are counted too. When no category is current, the category name becomes the text
     * "null", because toString is called on the null result.
     */
    fun onLikeClick(bean: WallPaperBean) {
        val eventName = StringDecoder.decode("")
        val pageName = StringDecoder.decode("")
        val pageTitle = StringDecoder.decode("")
        val actionName = StringDecoder.decode("")
        val actionState = StringDecoder.decode("")
        val category = DetailPresenter.getCurrentCategory()
        SensorsEventTracker.track2(
            eventName,
            SensorsEventTracker.buildEventJson(
                pageName, pageTitle, actionName, actionState,
                category?.name.toString(), bean.id.toString(),
                pageInfo = fromPageInfo
            )
        )
        val event = BehaviorEvent(
            bean.id.toString(),
            if (wallpaperType == 0) ContentTypes.dynamicWallpaper() else ContentTypes.staticWallpaper(),
            ActionTypes.like()
        )
        // Likewise, the category id becomes "null" text when no category is current.
        event.categoryId = DetailPresenter.getCurrentCategory()?.id.toString()
        event.userGroup = AppStateManager.getUserGroup().toString()
        event.launchCount = AppStateManager.getLaunchCount().toString()
        BehaviorReporter.report(event)
        // Logged-out users get a login dialog that an outside touch cannot dismiss. Otherwise the
        // current likeStatus chooses removal or addition with kind 1. Neither the bean's status
        // nor the icon is changed here.
        if (!AppStateManager.isLogin()) {
            Popup.Builder(activity)
                .dismissOnTouchOutside(false)
                .setPopupView(LoginDialog(activity))
                .show()
        } else if (bean.likeStatus) {
            WallPaperModuleHelper.removeFavorite(1, bean.id)
        } else {
            WallPaperModuleHelper.addFavorite(1, bean.id)
        }
    }

    fun setLikeIcon(view: ImageView, isLike: Boolean) {
        view.setImageResource(if (isLike) R.mipmap.ic_like_yes else R.mipmap.ic_like_no)
    }

    /**
     * The base version only stores the mode; an override that skips super leaves mode unchanged.
     */
    open fun updateMode(mode: AdapterMode) {
        this.mode = mode
    }

    /** Lets go of what the page held (listeners, players) when it closes. */
    open fun onRelease() {
    }

    /**
     * Entry point for the download button. It sends analytics and a download behaviour event,
     * then, when needAd is true, shows the unlock dialog. Success goes to checkStoragePermission
     * and failure goes to showDownloadAd. Without the gate it goes to checkStoragePermission
     * directly.
     */
    fun onDownloadClick(holder: BaseViewHolder, bean: WallPaperBean) {
        val eventName = StringDecoder.decode("")
        val categoryName = DetailPresenter.getCurrentCategory()?.name.toString()
        val wallpaperId = bean.id.toString()
        val pageInfo = fromPageInfo
        val launchCount = AppStateManager.getLaunchCount()
        val typeName = if (wallpaperType == 0) StringDecoder.decode("") else StringDecoder.decode("")
        SensorsEventTracker.track2(
            eventName,
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), categoryName, wallpaperId, launchCount, pageInfo, typeName
            )
        )
        val event = BehaviorEvent(
            bean.id.toString(),
            if (wallpaperType == 0) ContentTypes.dynamicWallpaper() else ContentTypes.staticWallpaper(),
            ActionTypes.download()
        )
        event.categoryId = DetailPresenter.getCurrentCategory()?.id.toString()
        event.userGroup = AppStateManager.getUserGroup().toString()
        event.launchCount = AppStateManager.getLaunchCount().toString()
        BehaviorReporter.report(event)
        if (needAd()) {
            val eventHelper = EventHelper()
            // bean.beanType comes from the bean's own wallpaperType and is changed in place, while
            // the EventHelper labels below use the adapter's wallpaperType.
            bean.beanType = when (bean.wallpaperType) {
                0 -> BeanType.WALLPAPER_DYNAMIC
                1 -> BeanType.WALLPAPER_STATIC
                else -> BeanType.NONE
            }
            eventHelper.bean = bean
            eventHelper.actionType = 1
            eventHelper.beanType = when (wallpaperType) {
                0 -> StringDecoder.decode("")
                1 -> StringDecoder.decode("")
                else -> ""
            }
            eventHelper.fromPage = when (wallpaperType) {
                0 -> StringDecoder.decode("")
                1 -> StringDecoder.decode("")
                else -> ""
            }
            WallPaperModuleHelper.showUnlockDialog(activity, eventHelper, object : CommonCallBack<Int, Int> {
                override fun onSuccess(result: Int) {
                    checkStoragePermission(holder, bean)
                }

                override fun onFailure(result: Int) {
                    showDownloadAd(holder, bean)
                }
            })
        } else {
            checkStoragePermission(holder, bean)
        }
    }

    fun onMulticlassClick(bean: WallPaperBean) {
        MulticlassWallpaperAct.launch(activity, bean)
    }

    /**
     * The nature style has its own pair of icons, and the collected flag picks within whichever
     * pair applies.
     */
    fun setCollectIcon(view: ImageView, collected: Boolean) {
        view.setImageResource(
            if (AppStateManager.isNatureStyle()) {
                if (collected) R.mipmap.ic_detail_collect_nature_s else R.mipmap.ic_detail_collect_nature
            } else {
                if (collected) R.mipmap.ic_collect_yes else R.mipmap.ic_collect_no
            }
        )
    }

    /**
     * Parses a tag string into a wrapping row list. The view is set INVISIBLE first, which keeps
     * its space, and stays that way for null input or any parse error. Two decoded substrings are
     * removed, the rest is split on a decoded separator, and each part loses its first and last
     * character; for example, a five-character part keeps its middle three.
     */
    fun setTags(view: RecyclerView, tags: String?) {
        view.visibility = View.INVISIBLE
        if (tags != null) {
            val cleaned = tags.replace(StringDecoder.decode(""), "").replace(StringDecoder.decode(""), "")
            // A part shorter than two characters makes substring throw, and the catch then leaves
            // the view invisible without touching its adapter.
            try {
                val parts = cleaned.split(StringDecoder.decode(""))
                val list = ArrayList<String>()
                for (part in parts) {
                    // Strip the surrounding quote characters
                    list.add(part.substring(1, part.length - 1))
                }
                if (list.size > 0) {
                    view.visibility = View.VISIBLE
                    // A new TagAdapter and FlexboxLayoutManager are built on each successful call,
                    // so rebinding replaces the previous tag list.
                    val adapter: BaseQuickAdapter<String, BaseViewHolder> = TagAdapter()
                    val manager = FlexboxLayoutManager(activity)
                    manager.flexDirection = FlexDirection.ROW
                    manager.flexWrap = FlexWrap.WRAP
                    manager.justifyContent = JustifyContent.FLEX_START
                    view.layoutManager = manager
                    view.adapter = adapter
                    adapter.setList(list)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * A null or empty url is skipped, leaving whatever image the view already shows.
     */
    fun loadImage(context: Context, view: ImageView, url: String?) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(view)
        }
    }

    /**
     * Entry point for the charge-animation button. It sends analytics but no behaviour event and
     * is gated by needChargeAd. Unlock success goes to checkFloatPermission and failure goes to
     * showChargeAd.
     */
    fun onChargeClick(holder: BaseViewHolder, bean: WallPaperBean) {
        val eventName = StringDecoder.decode("")
        val wallpaperId = bean.id.toString()
        val categoryName = DetailPresenter.getCurrentCategory()?.name.toString()
        val pageInfo = fromPageInfo
        val launchCount = AppStateManager.getLaunchCount()
        SensorsEventTracker.track2(
            eventName,
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), categoryName, wallpaperId, launchCount, pageInfo
            )
        )
        if (needChargeAd()) {
            val eventHelper = EventHelper()
            bean.beanType = when (bean.wallpaperType) {
                0 -> BeanType.WALLPAPER_DYNAMIC
                1 -> BeanType.WALLPAPER_STATIC
                else -> BeanType.NONE
            }
            eventHelper.bean = bean
            eventHelper.actionType = 2
            eventHelper.beanType = when (wallpaperType) {
                0 -> StringDecoder.decode("")
                1 -> StringDecoder.decode("")
                else -> ""
            }
            eventHelper.fromPage = when (wallpaperType) {
                0 -> StringDecoder.decode("")
                1 -> StringDecoder.decode("")
                else -> ""
            }
            WallPaperModuleHelper.showUnlockDialog(activity, eventHelper, object : CommonCallBack<Int, Int> {
                override fun onSuccess(result: Int) {
                    checkFloatPermission(holder, bean)
                }

                override fun onFailure(result: Int) {
                    showChargeAd(holder, bean)
                }
            })
        } else {
            checkFloatPermission(holder, bean)
        }
    }

    /**
     * Same login-then-toggle shape as onLikeClick, but driven by collectStatus with kind 0, and it
     * sends no behaviour event.
     */
    fun onCollectClick(bean: WallPaperBean) {
        val eventName = StringDecoder.decode("")
        val pageName = StringDecoder.decode("")
        val pageTitle = StringDecoder.decode("")
        val actionName = StringDecoder.decode("")
        val actionState = StringDecoder.decode("")
        val category = DetailPresenter.getCurrentCategory()
        SensorsEventTracker.track2(
            eventName,
            SensorsEventTracker.buildEventJson(
                pageName, pageTitle, actionName, actionState,
                category?.name.toString(), bean.id.toString(),
                pageInfo = fromPageInfo,
                typeName = StringDecoder.decode(if (wallpaperType == 0) "" else "")
            )
        )
        if (!AppStateManager.isLogin()) {
            Popup.Builder(activity)
                .dismissOnTouchOutside(false)
                .setPopupView(LoginDialog(activity))
                .show()
        } else if (bean.collectStatus) {
            WallPaperModuleHelper.removeFavorite(0, bean.id)
        } else {
            WallPaperModuleHelper.addFavorite(0, bean.id)
        }
    }

    /**
     * Only sends analytics and opens the decorate detail screen; no gate, permission or download
     * runs here.
     */
    fun onDecorateClick(holder: BaseViewHolder, bean: WallPaperBean) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), wallpaperId = bean.id.toString(), pageInfo = fromPageInfo
            )
        )
        DecorateDetailActivity.launch(activity, bean)
    }

    /**
     * Counts from 10000 up are shown in units of 10000, formatted to two decimals plus a decoded
     * suffix; for example, 123456 becomes 12.3456 before formatting. Smaller counts are printed as
     * they are.
     */
    fun setCountText(view: TextView, count: Int) {
        view.text = if (count >= 10000) {
            NumberUtils.format(count / 10000.0f, 2) + StringDecoder.decode("")
        } else {
            count.toString()
        }
    }

    /**
     * Uses the same threshold for favourite counts: 9999 stays "9999", while 10000 is the first
     * value shown in scaled form.
     */
    fun setFavCountText(view: TextView, count: Int) {
        view.text = if (count >= 10000) {
            NumberUtils.format(count / 10000.0f, 2) + StringDecoder.decode("")
        } else {
            count.toString()
        }
    }

    /** Returns the time since the last click and stores the current time, or -1 if none has passed. */
    fun checkClickInterval(): Long {
        val now = System.currentTimeMillis()
        var interval = now - lastClickTime
        // A zero or negative gap, from two calls in the same millisecond or a clock moved back,
        // returns -1 and keeps the old timestamp. Example: lastClickTime 1000 and now 1450 return
        // 450 and store 1450.
        if (interval > 0L) {
            lastClickTime = now
        } else {
            interval = -1L
        }
        return interval
    }

    /**
     * Entry point for set-wallpaper. It reports the click interval with analytics and a behaviour
     * event, then runs the needAd gate unless the host is a DetailActivity whose skip list
     * contains 0. Unlock success calls performSetWallpaper, and failure goes through
     * showSetWallpaperAd.
     */
    open fun onSetWallpaperClick(holder: BaseViewHolder, bean: WallPaperBean, useAltAction: Boolean = false) {
        val eventName = StringDecoder.decode("")
        val categoryName = DetailPresenter.getCurrentCategory()?.name.toString()
        val wallpaperId = bean.id.toString()
        val pageInfo = fromPageInfo
        val launchCount = AppStateManager.getLaunchCount()
        val typeName = if (wallpaperType == 0) StringDecoder.decode("") else StringDecoder.decode("")
        // Each set tap with a positive gap moves lastClickTime, even when no wallpaper ends up
        // being set.
        val interval = checkClickInterval()
        SensorsEventTracker.track2(
            eventName,
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), categoryName, wallpaperId, launchCount, pageInfo, typeName,
                timestamp = interval
            )
        )
        val event = BehaviorEvent(
            bean.id.toString(),
            if (wallpaperType == 0) ContentTypes.dynamicWallpaper() else ContentTypes.staticWallpaper(),
            ActionTypes.setWallpaper()
        )
        event.categoryId = DetailPresenter.getCurrentCategory()?.id.toString()
        event.userGroup = AppStateManager.getUserGroup().toString()
        event.launchCount = AppStateManager.getLaunchCount().toString()
        BehaviorReporter.report(event)
        val isDetailActivity = activity is DetailActivity
        // A null skip list counts as no skip, and hosts other than DetailActivity never skip.
        val skipAd = if (isDetailActivity) {
            (activity as DetailActivity).getSkipAdTypes()?.contains(0) ?: false
        } else {
            false
        }
        if (needAd() && !skipAd) {
            val eventHelper = EventHelper()
            bean.beanType = when (bean.wallpaperType) {
                0 -> BeanType.WALLPAPER_DYNAMIC
                1 -> BeanType.WALLPAPER_STATIC
                else -> BeanType.NONE
            }
            eventHelper.bean = bean
            eventHelper.actionType = if (useAltAction) 7 else 0
            eventHelper.beanType = when (wallpaperType) {
                0 -> StringDecoder.decode("")
                1 -> StringDecoder.decode("")
                else -> ""
            }
            eventHelper.fromPage = when (wallpaperType) {
                0 -> StringDecoder.decode("")
                1 -> StringDecoder.decode("")
                else -> ""
            }
            WallPaperModuleHelper.showUnlockDialog(activity, eventHelper, object : CommonCallBack<Int, Int> {
                override fun onSuccess(result: Int) {
                    performSetWallpaper(holder, bean)
                }

                override fun onFailure(result: Int) {
                    showSetWallpaperAd(holder, bean, useAltAction)
                }
            })
        } else {
            performSetWallpaper(holder, bean)
        }
    }

    /**
     * Loads only the first entry of imageGroup. A null or empty group, a null first entry or an
     * empty url loads nothing. Unlike loadImage, it uses the adapter's context rather than a
     * passed one.
     */
    fun loadFirstImage(view: ImageView, bean: WallPaperBean) {
        val imageGroup = bean.imageGroup
        if (!imageGroup.isNullOrEmpty()) {
            val url = imageGroup[0]?.img_url
            if (!TextUtils.isEmpty(url)) {
                Glide.with(context).load(url).into(view)
            }
        }
    }

    /**
     * Does nothing in the base; subclasses decide what, if anything, to release.
     */
    open fun onReleasedLocalView() {}

    /**
     * Does nothing in the base; position is whatever the caller passes in.
     */
    open fun onSelected(position: Int) {}
}
