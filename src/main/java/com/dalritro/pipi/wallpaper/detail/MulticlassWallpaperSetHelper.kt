/*
 * Stores a set of up to ten wallpapers through SPUtils and hands it to the video wallpaper
 * service. setMulticlassWallpaper downloads every wallpaper, checks that each local file exists,
 * saves the set as JSON, then puts the service into multiclass mode and starts it.
 * addToMulticlassWallpaper appends to the saved set, or opens MulticlassWallpaperAct once the set
 * is full. An auto-set flag and an auto mode are stored as separate preferences, with the mode
 * kept as an int code from 0 to 3.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.AppLaunchAdManager
import unnamed.DownloadTask
import unnamed.MultiWallpaperBean
import unnamed.StringDecoder

object MulticlassWallpaperSetHelper {
    private val multiWallpaperJsonKey = StringDecoder.decode("")
    private val autoSetEnabledKey = StringDecoder.decode("")
    private val autoModeKey = StringDecoder.decode("")


    /**
     * If the video wallpaper is already active, the service is started directly. Otherwise the
     * ad-skip flag is set and an intent naming the service is started for REQUEST_LIVE_WALLPAPER.
     * If starting that intent throws, the activity result is set to RESULT_OK instead.
     */
    private fun launchWallpaperService(activity: Activity) {
        VideoWallpaperService.setMulticlassMode()
        if (WallPaperModuleHelper.isVideoWallpaperActive(activity)) {
            VideoWallpaperService.startWallpaperService(activity)
        } else {
            val intent = Intent(StringDecoder.decode(""))
            intent.putExtra(
                StringDecoder.decode(""),
                ComponentName(activity, VideoWallpaperService::class.java)
            )
            try {
                AppLaunchAdManager.setSkipAd()
                activity.startActivityForResult(intent, WallPaperModuleHelper.REQUEST_LIVE_WALLPAPER)
            } catch (e: Exception) {
                e.printStackTrace()
                activity.setResult(Activity.RESULT_OK)
            }
        }

    }

    private fun downloadMultiWallpaper(
        activity: Activity, multiWallpaper: MultiWallpaperBean, callBack: () -> Unit
    ) {
        // The task reports a status code. 200 continues with callBack, 500 shows a toast, and any
        // other code does nothing.
        DownloadTask(activity, multiWallpaper.wallpapers) {
            when (it) {
                200 -> {
                    callBack()
                }

                500 -> {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }
        }.start()
    }

    /**
     * Every wallpaper whose file exists gets its local path, and the scan continues past a missing
     * file. With three wallpapers and one file missing, two beans get paths, nothing is saved and
     * false is returned. An empty list saves and returns true.
     */
    private fun cacheMultiWallpaper(multiWallpaper: MultiWallpaperBean): Boolean {
        var fileExists = true
        for (wallpaper in multiWallpaper.wallpapers) {
            val localPath =
                LocalPathBean(WallPaperModuleHelper.getWallpaperLocalPath(MainApplication.instance, wallpaper))
            val file = File(localPath.path)
            if (file.exists()) {
                wallpaper.localPathBean = localPath
            } else {
                fileExists = false
            }
        }
        if (!fileExists) return false
        SPUtils.getInstance().put(multiWallpaperJsonKey, GsonUtils.toJson(multiWallpaper))
        return true
    }

    /**
     * The callback runs only after a successful save. If a file is missing, nothing further
     * happens and no message is shown.
     */
    private fun runIfCached(multiWallpaper: MultiWallpaperBean, callback: () -> Unit) {
        if (cacheMultiWallpaper(multiWallpaper)) {
            Tag.trackEvent(StringDecoder.decode(""))
            callback()
        }
    }

    /**
     * The saved list is extended, and the new wallpaper becomes the selected one. With nine saved,
     * it gets index 9. With ten saved, the activity is opened instead. The extended set is
     * persisted only if setMulticlassWallpaper later finds every file present.
     */
    fun addToMulticlassWallpaper(activity: Activity, wallpaperBean: WallPaperBean) {
        val multiWallpaperBean = getSavedMultiWallpaper()
        val wallpaperList = multiWallpaperBean?.wallpapers ?: ArrayList()
        if (wallpaperList.size < 10) {
            wallpaperList.add(wallpaperBean)
            val newMultiWallpaperBean = MultiWallpaperBean()
            newMultiWallpaperBean.selectedIndex = wallpaperList.size - 1
            newMultiWallpaperBean.wallpapers = wallpaperList
            setMulticlassWallpaper(activity, newMultiWallpaperBean)
        } else {
            MulticlassWallpaperAct.Launcher.launch(activity, wallpaperBean)
        }
    }

    fun setAutoSetEnabled(enabled: Boolean) {
        SPUtils.getInstance().put(autoSetEnabledKey, enabled)
    }
    /**
     * An empty set returns before any tracking or download. The three tracking calls fire at the
     * start, after the download and after caching.
     */
    fun setMulticlassWallpaper(activity: Activity, multiWallpaperBean: MultiWallpaperBean) {
        if (multiWallpaperBean.wallpapers.isEmpty()) return
        Tag.trackEvent(StringDecoder.decode(""))
        downloadMultiWallpaper(activity, multiWallpaperBean) {
            Tag.trackEvent(StringDecoder.decode(""))
            runIfCached(multiWallpaperBean) {
                Tag.trackEvent(StringDecoder.decode(""))
                launchWallpaperService(activity)
            }
        }
    }

    /**
     * Returns null both when nothing is saved and when the stored JSON fails to parse.
     */
    fun getSavedMultiWallpaper(): MultiWallpaperBean? {
        val json = SPUtils.getInstance().getString(multiWallpaperJsonKey)
        if (TextUtils.isEmpty(json)) return null
        return try {
            GsonUtils.fromJson(json, MultiWallpaperBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * These int codes must match the ones decoded in getAutoMode.
     */
    fun setAutoMode(autoMode: AutoMode) {
        SPUtils.getInstance().put(
            autoModeKey, when (autoMode) {
                AutoMode.DOUBLE_CLICK -> 0
                AutoMode.ONE_HOUR -> 1
                AutoMode.SIX_HOUR -> 2
                AutoMode.TEN_HOUR -> 3
            }
        )
    }

    fun isAutoSetEnabled(): Boolean {
        // When the flag was never set, auto-set counts as enabled.
        return SPUtils.getInstance().getBoolean(autoSetEnabledKey, true)
    }

    fun getAutoMode(): AutoMode {
        // A missing key or an unknown stored code both fall back to DOUBLE_CLICK.
        return when (SPUtils.getInstance().getInt(autoModeKey, 0)) {
            0 -> AutoMode.DOUBLE_CLICK
            1 -> AutoMode.ONE_HOUR
            2 -> AutoMode.SIX_HOUR
            3 -> AutoMode.TEN_HOUR
            else -> AutoMode.DOUBLE_CLICK
        }
    }

}
