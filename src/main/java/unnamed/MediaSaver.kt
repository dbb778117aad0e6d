/*
 * Downloads an image or video from a URL into the external cache, passes the file to MediaSaver2
 * and reports the outcome through a MediaSaveCallback. Each public method first requests
 * read/write permission, then calls downloadFile. On success, downloadFile saves the file, signals
 * the callback and deletes the cached copy. Failures are reported as PERMISSION_DETAIN,
 * DOWNLOAD_FAILED or SAVE_FAILED.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError
import com.dalritro.pipi.wallpaper.base.utils.media.MediaTyeInfo
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import java.io.File

/**
 * 媒体保存工具
 */
object MediaSaver {
    
    /** 下载视频 */
    fun downloadVideo(context: Context, url: String, callback: MediaSaveCallback) {
        checkPermissionThenDownload(context, url, MediaTyeInfo.VIDEO, callback)
    }

    /** 下载图片 */
    fun downloadImage(context: Context, url: String, callback: MediaSaveCallback) {
        checkPermissionThenDownload(context, url, MediaTyeInfo.IMAGE, callback)
    }
    
    /**
     * 检查权限后下载，非 Activity 的 context 直接忽略
     */
    private fun checkPermissionThenDownload(context: Context, url: String, info: MediaTyeInfo, callback: MediaSaveCallback) {
        // When the context is not an Activity the method returns here, so neither callback method
        // is ever called.
        val activity = context as? Activity ?: return
        PermissionHelper.requestReadWritePermission(activity, object : PermissionHelper.PermissionCallback {
            
            override fun onGranted() {
                // The context is the same Activity, captured from the outer call.
                downloadFile(context, url, info, callback)
            }

            override fun onDenied() {
                ToastUtils.showShort(StringDecoder.decode(""))
                callback.onFailure(MediaSaveError.PERMISSION_DETAIN)
            }
        })
    }

    private fun downloadFile(context: Context, url: String, info: MediaTyeInfo, callback: MediaSaveCallback) {
        // The path is computed once and reused for both the download and the later delete.
        val targetPath = buildTargetPath(context, info, url)

        DownloadHelper.download(url, targetPath, object : ProgressCallback<String> {
            // Progress is ignored; only the final outcome reaches the caller.
            override fun onProgress(current: Int, total: Int) {}

            override fun onSuccess(path: String) {
                val saved = when (info) {
                    MediaTyeInfo.IMAGE -> MediaSaver2.saveImageFile(context, path)
                    MediaTyeInfo.VIDEO -> MediaSaver2.saveVideoFile(context, path)
                }
                if (saved) {
                    callback.onSuccess()
                } else {
                    callback.onFailure(MediaSaveError.SAVE_FAILED)
                }
                // The delete follows the callback and runs whether or not the save succeeded.
                FileUtils.delete(targetPath)
            }

            override fun onError() {
                callback.onFailure(MediaSaveError.DOWNLOAD_FAILED)
            }
        })
    }
    
    /**
     * Joins the cache directory, a subfolder and a file name stamped with the current
     * milliseconds, so repeated downloads get distinct names unless two of them start in the same
     * millisecond.
     */
    private fun buildTargetPath(context: Context, info: MediaTyeInfo, url: String) : String {
        return StringBuilder().apply {
            append(context.externalCacheDir?.absolutePath)
            append(File.separator)
            append(StringDecoder.decode(""))
            append(File.separator)
            append(when (info) {
                MediaTyeInfo.VIDEO -> (StringDecoder.decode("") + System.currentTimeMillis() + StringDecoder.decode(""))
                MediaTyeInfo.IMAGE -> (StringDecoder.decode("") + System.currentTimeMillis() + StringDecoder.decode(""))
            })
        }.toString()
    }
    
}
