package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.elment.SetSuccessRecommendDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessful4DecorateDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityBean
import com.lxj.xpopup.core.BasePopupView
import java.io.File
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.ActionCallback
import unnamed.AdHintCallback
import unnamed.AppStateManager
import unnamed.ApiClient
import unnamed.ApiRequests
import unnamed.CommonCallBack
import unnamed.DialogBuilder
import unnamed.DownloadCallback
import unnamed.ExecInfo
import unnamed.LikeCollectEvent
import unnamed.ResultCallback

/**
 * The wallpaper module's shared state and actions: where wallpapers and materials are kept on the
 * device, setting static and video wallpapers, the set-success dialogs, the ad / author-support gates
 * before a set, the wallpaper sound switch, the free-set chances granted as rewards, the counts of set
 * wallpapers, and the wallpaper action reports to the backend.
 */
object WallPaperModuleHelper {

    private const val KEY_VOICE_MUTE = "wallpaper_voice_mute"
    private const val KEY_FREE_SET_COUNT = "wallpaper_free_set_count"
    private const val KEY_DETAIL_SET_COUNT = "wallpaper_detail_set_count"
    private const val KEY_TYPE_COUNT = "wallpaper_type_count_"
    private const val KEY_SAVED_WALLPAPER = "wallpaper_saved_video"
    private const val KEY_FIRST_SET_DAY = "wallpaper_first_set_day"
    private const val KEY_FREE_AD_DAY = "wallpaper_free_ad_day"

    /** Request code of the system's live wallpaper page. */
    const val REQUEST_LIVE_WALLPAPER = 50005

    /** The object itself, for callers that go through an instance. */
    @JvmStatic
    val instance: WallPaperModuleHelper
        get() = this

    private val sp: SPUtils
        get() = SPUtils.getInstance()

    // ---- the author-support / VIP popup shown last ----

    /** The author-support popup now shown, dismissed when a VIP page takes over. */
    @get:JvmName("popupRef")
    @set:JvmName("popupRef")
    var popupRef: WeakReference<BasePopupView>? = null

    val getPopupRef: WeakReference<BasePopupView>?
        get() = popupRef

    @JvmStatic
    fun getPopupRef(): WeakReference<BasePopupView>? = popupRef

    // ---- places on the device ----

    private fun cacheRoot(): File {
        val app = Utils.getApp()
        return app.externalCacheDir ?: app.cacheDir
    }

    private fun filesRoot(): File {
        val app = Utils.getApp()
        return app.getExternalFilesDir(null) ?: app.filesDir
    }

    /** The directory downloaded materials (magic, landing elements) are cached in, with a trailing "/". */
    @JvmStatic
    fun cacheRootPath(): String = cacheRoot().absolutePath + File.separator

    @JvmStatic
    fun cacheRootDirPath(): String = cacheRootPath()

    /** The directory made and downloaded wallpaper files are kept in, with a trailing "/". */
    @JvmStatic
    fun cacheFilesDirPath(): String = filesRoot().absolutePath + File.separator

    @JvmStatic
    fun cacheFilesPath(): String = cacheFilesDirPath()

    @JvmStatic
    fun getCacheFilesDirPath(): String = cacheFilesDirPath()

    /** The cache directory the settings page shows the size of and clears. */
    @JvmStatic
    fun getCachePath(context: Context): String =
        (context.externalCacheDir ?: context.cacheDir).absolutePath

    private fun wallpaperDir(context: Context): File =
        File(context.getExternalFilesDir(null) ?: context.filesDir, "wallpaper").apply { mkdirs() }

    private fun videoCacheDir(context: Context): File =
        File(context.externalCacheDir ?: context.cacheDir, "video").apply { mkdirs() }

    private fun fileName(url: String?, id: Int, defaultExt: String): String {
        val last = url?.substringBefore('?')?.substringAfterLast('/').orEmpty()
        val ext = last.substringAfterLast('.', "").takeIf { it.isNotEmpty() && it.length <= 4 } ?: defaultExt
        return "$id.$ext"
    }

    /** Where the file of [bean] is (its own local file, or where its download goes). */
    @JvmStatic
    fun getWallpaperLocalPath(context: Context, bean: WallPaperBean): String {
        val local = bean.localPathBean?.path
        if (!local.isNullOrEmpty()) return local
        return if (bean.wallpaperType == 0) {
            File(wallpaperDir(context), fileName(bean.videoUrl, bean.id, "mp4")).absolutePath
        } else {
            File(wallpaperDir(context), fileName(bean.wallpaperImg, bean.id, "jpg")).absolutePath
        }
    }

    @JvmStatic
    fun getWallpaperFilePath(context: Context, bean: WallPaperBean): String = getWallpaperLocalPath(context, bean)

    @JvmStatic
    fun getVideoFilePath(context: Context, bean: WallPaperBean): String = getWallpaperLocalPath(context, bean)

    @JvmStatic
    fun getVideoDownloadPath(context: Context, bean: WallPaperBean): String = getWallpaperLocalPath(context, bean)

    /** Where the preview of the video of [bean] is cached while it plays. */
    @JvmStatic
    fun getVideoCachePath(context: Context, bean: WallPaperBean): String =
        File(videoCacheDir(context), fileName(bean.videoUrl, bean.id, "mp4")).absolutePath

    @JvmStatic
    fun getVideoCachePath(context: Context, bean: VideoCommunityBean): String =
        File(videoCacheDir(context), "community_" + bean.id + ".mp4").absolutePath

    @JvmStatic
    fun getPreviewVideoPath(context: Context, bean: WallPaperBean): String = getVideoCachePath(context, bean)

    // ---- the detail page's session ----

    private var lastPath: String = ""

    /** Marks the detail page session now in front. */
    @JvmStatic
    fun setCachePath(sessionId: String) {
        lastPath = sessionId
    }

    @JvmStatic
    fun getLastPath(): String = lastPath

    private var fromDetailPage = false

    @JvmStatic
    fun setFromDetailPage(value: Boolean) {
        fromDetailPage = value
    }

    @JvmStatic
    fun isFromDetailPage(): Boolean = fromDetailPage

    // ---- the wallpaper sound ----

    /** Whether video wallpapers play without sound. */
    @JvmStatic
    fun isSettingEnabled(): Boolean = sp.getBoolean(KEY_VOICE_MUTE, true)

    @get:JvmName("isSettingEnabledValue")
    val isSettingEnabled: Boolean
        get() = isSettingEnabled()

    @JvmStatic
    fun isAutoSet(): Boolean = isSettingEnabled()

    @JvmStatic
    fun isVoiceMute(): Boolean = isSettingEnabled()

    /** Mutes or unmutes video wallpapers (the running one takes it up when it shows next). */
    @JvmStatic
    fun setAutoSet(mute: Boolean) {
        sp.put(KEY_VOICE_MUTE, mute)
    }

    @JvmStatic
    fun setVoiceMute(mute: Boolean) = setAutoSet(mute)

    // ---- free sets and counts ----

    /** Adds [count] free sets (a reward). */
    @JvmStatic
    fun addSetCount(count: Int) {
        sp.put(KEY_FREE_SET_COUNT, getSetCount() + count)
    }

    /** Uses up one free set. */
    @JvmStatic
    fun decrementSetCount() {
        sp.put(KEY_FREE_SET_COUNT, (getSetCount() - 1).coerceAtLeast(0))
    }

    @JvmStatic
    fun getSetCount(): Int = sp.getInt(KEY_FREE_SET_COUNT, 0)

    /** Whether a free set is left, so a wallpaper can be set without the ad. */
    @JvmStatic
    fun isFreeUnlocked(): Boolean = getSetCount() > 0

    /** Counts one more opening of the detail page. */
    @JvmStatic
    fun increaseJSetCount() {
        sp.put(KEY_DETAIL_SET_COUNT, sp.getInt(KEY_DETAIL_SET_COUNT, 0) + 1)
    }

    private fun today(): Long = System.currentTimeMillis() / (24 * 60 * 60 * 1000L)

    /** Whether today's first set still waits (the first set of a day goes without the ad). */
    @JvmStatic
    fun checkFirstSetOpen(): Boolean = sp.getLong(KEY_FIRST_SET_DAY, -1L) != today()

    /** Whether today's free (ad-less) set has not been used yet. */
    @JvmStatic
    fun shouldShowTodayFreeAd(): Boolean = sp.getLong(KEY_FREE_AD_DAY, -1L) != today()

    /** How many wallpapers of [type] the user has set. */
    @JvmStatic
    fun getTypeCount(type: WallpaperEnumType): Int {
        if (type == WallpaperEnumType.AllWallpaper) {
            return WallpaperEnumType.values().filter { it != WallpaperEnumType.AllWallpaper }
                .sumOf { sp.getInt(KEY_TYPE_COUNT + it.name, 0) }
        }
        return sp.getInt(KEY_TYPE_COUNT + type.name, 0)
    }

    @JvmStatic
    fun getWallpaperCount(type: WallpaperEnumType): Int = getTypeCount(type)

    private fun countSet(type: WallpaperEnumType) {
        sp.put(KEY_TYPE_COUNT + type.name, sp.getInt(KEY_TYPE_COUNT + type.name, 0) + 1)
        sp.put(KEY_FIRST_SET_DAY, today())
        sp.put(KEY_FREE_AD_DAY, today())
    }

    private fun typeOf(scene: SetSuccessScene): WallpaperEnumType = when (scene) {
        SetSuccessScene.DYNAMIC_WALLPAPER -> WallpaperEnumType.VideoWallpaper
        SetSuccessScene.STATIC_WALLPAPER -> WallpaperEnumType.ImageWallpaper
        SetSuccessScene.CHARGE_ANIM -> WallpaperEnumType.ChargeWallpaper
        SetSuccessScene.DECORATE_WALLPAPER -> WallpaperEnumType.DecorateWallpaper
        SetSuccessScene.COUPING_WALLPAPER -> WallpaperEnumType.CouplingWallpaper
        SetSuccessScene.MAGIC_WALLPAPER -> WallpaperEnumType.MagicWallpaper
        SetSuccessScene.GRAVITY_WALLPAPER -> WallpaperEnumType.LandingWallpaper
        SetSuccessScene.WALLPAPER_3D -> WallpaperEnumType.DimensionalWallpaper
        SetSuccessScene.DESKTOP_THEME -> WallpaperEnumType.ThemeWallpaper
        SetSuccessScene.MULTICLASS_WALLPAPER -> WallpaperEnumType.VideoWallpaper
        else -> WallpaperEnumType.ImageWallpaper
    }

    // ---- setting wallpapers ----

    /** The video wallpaper the video wallpaper service plays. */
    @JvmStatic
    fun loadSavedWallpaper(): WallPaperBean? {
        val json = sp.getString(KEY_SAVED_WALLPAPER)
        if (json.isNullOrEmpty()) return null
        return try {
            GsonUtils.fromJson(json, WallPaperBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun saveWallpaper(bean: WallPaperBean) {
        sp.put(KEY_SAVED_WALLPAPER, GsonUtils.toJson(bean))
    }

    /** Whether this app's video wallpaper is the live wallpaper now. */
    @JvmStatic
    fun isVideoWallpaperActive(context: Context): Boolean {
        val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
        return info.packageName == context.packageName &&
            info.serviceName == VideoWallpaperService::class.java.name
    }

    @JvmStatic
    fun isLiveWallpaperSet(context: Context): Boolean = isVideoWallpaperActive(context)

    /** Starts (or reloads) the video wallpaper service. */
    @JvmStatic
    fun startVideoService(context: Context) {
        VideoWallpaperService.startWallpaperService(context)
    }

    @JvmStatic
    fun launchVideoService(context: Context) = startVideoService(context)

    /**
     * Makes the downloaded video of [bean] the wallpaper: the running video wallpaper takes it up, else the
     * system's live wallpaper page is opened for the user to confirm (result under [requestCode]). It plays in
     * single mode unless [singleMode] is false, which keeps the mode the caller set.
     */
    @JvmStatic
    fun startVideoWallpaper(bean: WallPaperBean, activity: Activity, requestCode: Int, singleMode: Boolean = true) {
        if (bean.localPathBean == null) {
            bean.localPathBean = LocalPathBean(getWallpaperLocalPath(activity, bean))
        }
        saveWallpaper(bean)
        if (singleMode) VideoWallpaperService.setSingleMode()
        if (isVideoWallpaperActive(activity)) {
            VideoWallpaperService.startWallpaperService(activity)
            onVideoWallpaperSet(activity, bean)
        } else {
            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            intent.putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(activity, VideoWallpaperService::class.java)
            )
            try {
                activity.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                activity.startActivityForResult(Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), requestCode)
            }
        }
    }

    private fun onVideoWallpaperSet(activity: Activity, bean: WallPaperBean) {
        if (activity is AppCompatActivity) {
            onSetSuccess(activity, SetSuccessScene.DYNAMIC_WALLPAPER, bean, PageTag.UNKNOWN)
        }
    }

    /** Sets the video of [bean] as the wallpaper ([type] 1: from the detail page). */
    @JvmStatic
    fun applyVideoWallpaper(bean: WallPaperBean, activity: AppCompatActivity, type: Int, fromMulticlass: Boolean) {
        setFromDetailPage(type == 1)
        if (fromMulticlass) {
            VideoWallpaperService.setMulticlassMode()
        }
        startVideoWallpaper(bean, activity, REQUEST_LIVE_WALLPAPER, singleMode = !fromMulticlass)
    }

    /** Sets the picture of [bean] (fetched first when it is not on the device) as home and lock screen wallpaper; shows the success dialog. */
    @JvmStatic
    fun setStaticWallpaper(activity: AppCompatActivity, bean: WallPaperBean) {
        val path = getWallpaperLocalPath(activity, bean)
        if (!File(path).exists()) {
            DownloadHelper.download(activity, bean, object : DownloadCallback<WallPaperBean> {
                override fun onSuccess(result: WallPaperBean) {
                    if (File(path).exists()) setStaticWallpaper(activity, result)
                }
            })
            return
        }
        val ok = setWallpaperFromPath(activity, path)
        if (ok) {
            onSetSuccess(activity, SetSuccessScene.STATIC_WALLPAPER, bean, PageTag.UNKNOWN)
        }
    }

    /**
     * Sets the picture at [path] as wallpaper: [which] 0 home and lock screen, 1 home screen, 2 lock screen.
     * Returns whether it was set.
     */
    @JvmStatic
    @JvmOverloads
    fun setWallpaperFromPath(context: Context, path: String?, which: Int = 0): Boolean {
        if (path.isNullOrEmpty() || !File(path).exists()) return false
        return try {
            val bitmap = BitmapFactory.decodeFile(path) ?: return false
            val manager = WallpaperManager.getInstance(context)
            val flags = when (which) {
                1 -> WallpaperManager.FLAG_SYSTEM
                2 -> WallpaperManager.FLAG_LOCK
                else -> WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
            }
            manager.setBitmap(bitmap, null, true, flags)
            true
        } catch (e: Exception) {
            false
        }
    }

    /** Sets a downloaded wallpaper of [wallpaperType] (0 video, 1 picture) and reports it. */
    @JvmStatic
    fun setWallpaperWithReport(activity: AppCompatActivity, wallpaperType: Int, bean: WallPaperBean) {
        if (wallpaperType == 0) {
            applyVideoWallpaper(bean, activity, 1, false)
        } else {
            setStaticWallpaper(activity, bean)
        }
        reportSetEvent(wallpaperType, bean.id)
    }

    /** Sets a video the user made, stored at [path], as the wallpaper. */
    @JvmStatic
    fun setUserMakeWallpaper(activity: AppCompatActivity, path: String, requestCode: Int) {
        val bean = WallPaperBean().apply {
            wallpaperType = 0
            userMakeWallpaper = true
            localPathBean = LocalPathBean(path)
        }
        startVideoWallpaper(bean, activity, requestCode)
    }

    /** Downloads [bean] and sets it ([type] 0 video, 1 picture); [callback] hears of the download. */
    @JvmStatic
    fun downloadWallpaper(
        activity: AppCompatActivity,
        bean: WallPaperBean,
        type: Int,
        callback: DownloadCallback<WallPaperBean>?
    ) {
        val path = getWallpaperLocalPath(activity, bean)
        if (File(path).exists()) {
            setWallpaperWithReport(activity, bean.wallpaperType, bean)
            return
        }
        DownloadHelper.download(activity, bean, callback)
    }

    // ---- the dialogs around a set ----

    /**
     * The author-support dialog: the user supports the author by watching an ad (or by VIP, which the
     * dialog offers); [callback] runs when the user goes for the ad.
     */
    @JvmStatic
    fun showSupportAuthorDialog(activity: Activity, eventHelper: EventHelper, callback: ActionCallback?) {
        val dialog = SupportAuthorDialog(activity, callback, eventHelper)
        DialogBuilder.Builder(activity).asCustom(dialog).show()
    }

    @JvmStatic
    fun showUnlockDialog(activity: Activity, eventHelper: EventHelper, callback: ActionCallback) =
        showSupportAuthorDialog(activity, eventHelper, callback)

    @JvmStatic
    fun showUnlockDialog(activity: Activity, eventHelper: EventHelper, callback: ResultCallback<Int>) =
        showSupportAuthorDialog(activity, eventHelper, object : ActionCallback {
            override fun onAction() {
                callback.onResult(eventHelper.actionType)
            }
        })

    /** The unlock dialog: choosing to watch the ad hands on to [callback]'s failure path, which plays it. */
    @JvmStatic
    fun showUnlockDialog(activity: Activity, eventHelper: EventHelper, callback: CommonCallBack<Int, Int>) =
        showSupportAuthorDialog(activity, eventHelper, object : ActionCallback {
            override fun onAction() {
                callback.onFailure(eventHelper.actionType)
            }
        })

    /** The hint that an ad comes before the download; [callback] runs when the user agrees. */
    @JvmStatic
    fun showAdHintDialog(activity: Activity, eventHelper: EventHelper, callback: AdHintCallback) =
        showSupportAuthorDialog(activity, eventHelper, object : ActionCallback {
            override fun onAction() {
                callback.onConfirm()
            }
        })

    /** The gate before setting: a VIP sets at once ([CommonCallBack.onSuccess]); anyone else goes through the reward ad ([CommonCallBack.onFailure]). */
    @JvmStatic
    fun checkSetGate(activity: Activity, eventHelper: EventHelper, callback: CommonCallBack<Int, Int>) =
        if (AppStateManager.isVip()) callback.onSuccess(eventHelper.actionType) else callback.onFailure(eventHelper.actionType)

    /** Counts the set and shows the set-success dialog of [scene]. */
    @JvmStatic
    fun onSetSuccess(activity: Activity, scene: SetSuccessScene, bean: ExecInfo?, pageTag: PageTag?): BasePopupView {
        countSet(typeOf(scene))
        val dialog = when (scene) {
            SetSuccessScene.DECORATE_WALLPAPER, SetSuccessScene.CHARGE_ANIM ->
                SettingSuccessful4DecorateDialog(activity, scene, bean)
            else -> if (bean is BaseBean && activity is FragmentActivity) {
                SetSuccessRecommendDialog(activity, scene, bean)
            } else {
                SettingSuccessfulDialog(activity, scene, null, bean)
            }
        }
        return DialogBuilder.Builder(activity).asCustom(dialog).show()
    }

    @JvmStatic
    fun onSetSuccess(activity: AppCompatActivity, scene: SetSuccessScene, bean: ExecInfo?, pageInfo: String?) =
        onSetSuccess(activity, scene, bean, PageTag.UNKNOWN)

    @JvmStatic
    fun handleSetSuccess(activity: AppCompatActivity, scene: SetSuccessScene, bean: ExecInfo?, pageTag: PageTag?) =
        onSetSuccess(activity, scene, bean, pageTag)

    @JvmStatic
    fun handleSetSuccess(activity: AppCompatActivity, scene: SetSuccessScene, pageType: PageTag?) =
        onSetSuccess(activity, scene, null, pageType)

    @JvmStatic
    fun showSetSuccess(activity: Activity, scene: SetSuccessScene, bean: ExecInfo?, pageTag: PageTag?) =
        onSetSuccess(activity, scene, bean, pageTag)

    /** Shows the set-success dialog of [scene] and runs [onDismiss] once the dialog has gone. */
    @JvmStatic
    fun showSetSuccess(activity: Activity, scene: SetSuccessScene, bean: ExecInfo?, pageTag: PageTag?, onDismiss: () -> Unit) {
        onSetSuccess(activity, scene, bean, pageTag).addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                onDismiss()
            }
        })
    }

    @JvmStatic
    fun showSetSuccessDialog(activity: Activity, scene: SetSuccessScene, bean: ExecInfo?, pageTag: PageTag?) =
        onSetSuccess(activity, scene, bean, pageTag)

    /** The result of making a wallpaper: set up if the made file is there. */
    @JvmStatic
    fun showMakeResultDialog(activity: Activity, path: String?) {
        val type = if (!path.isNullOrEmpty() && File(path).exists()) SetUpDialogType.success else SetUpDialogType.failure
        DialogBuilder.Builder(activity).asCustom(MakeWallpaperSetUpDialog(activity, type, null)).show()
    }

    /** The "more" sheet of a wallpaper (share, save). */
    @JvmStatic
    fun showMoreDialog(activity: Activity, bean: WallPaperBean, wallpaperType: Int) {
        DialogBuilder.Builder(activity).asCustom(ShareDialog(activity, wallpaperType, bean)).show()
    }

    // ---- reports to the backend ----

    /** Reports action [action] (4: opened from a list) on wallpaper [wallpaperId]; failures are ignored. */
    @JvmStatic
    fun reportAction(action: Int, wallpaperId: Int) = reportAction(action, wallpaperId) {}

    /** As [reportAction]; [onTaken] runs once the backend has taken the report. */
    private fun reportAction(action: Int, wallpaperId: Int, onTaken: () -> Unit) {
        val params = JSONObject().put("action", action).put("wallpaperId", wallpaperId)
        ApiRequests().request(params, "", object : ApiClient.JsonCallback {
            override fun onSuccess(obj: JSONObject?) = onTaken()
            override fun onFailure(obj: JSONObject?) {}
        })
    }

    @JvmStatic
    fun recordAction(action: Int, wallpaperId: Int) = reportAction(action, wallpaperId)

    @JvmStatic
    fun recordClick(action: Int, wallpaperId: Int) = reportAction(action, wallpaperId)

    @JvmStatic
    fun recordOperation(action: Int, wallpaperId: Int) = reportAction(action, wallpaperId)

    @JvmStatic
    fun reportClick(action: Int, wallpaperId: Int) = reportAction(action, wallpaperId)

    @JvmStatic
    fun report_active_new(action: Int, wallpaperId: Int) = reportAction(action, wallpaperId)

    @JvmStatic
    fun reportWallPaperEvent(action: Int, wallpaperId: Int) = reportAction(action, wallpaperId)

    @JvmStatic
    fun rmReportById(action: Int, wallpaperId: Int) = reportAction(action, wallpaperId)

    @JvmStatic
    fun openWallpaperDetail(action: Int, wallpaperId: Int) = reportAction(action, wallpaperId)

    @JvmStatic
    fun clickVideo(action: Int, wallpaperId: Int) = reportAction(action, wallpaperId)

    @JvmStatic
    fun trackItemClick(action: Int, wallpaperId: Int) = reportAction(action, wallpaperId)

    @JvmStatic
    fun reportSetEvent(action: Int, wallpaperId: Int) = reportAction(action, wallpaperId)

    /** A like (1) or collect (0) change; once the backend takes it, the pages showing the wallpaper hear it. */
    @JvmStatic
    fun addFavorite(action: Int, wallpaperId: Int) = reportAction(action, wallpaperId) {
        EventBus.getDefault().post(LikeCollectEvent(wallpaperId, if (action == 1) LikeCollectEvent.LIKE else LikeCollectEvent.COLLECT))
    }

    @JvmStatic
    fun removeFavorite(action: Int, wallpaperId: Int) = reportAction(action, wallpaperId) {
        EventBus.getDefault().post(LikeCollectEvent(wallpaperId, if (action == 1) LikeCollectEvent.CANCEL_LIKE else LikeCollectEvent.CANCEL_COLLECT))
    }
}
