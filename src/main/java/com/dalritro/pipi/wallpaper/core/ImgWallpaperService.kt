/*
 * Provides a live wallpaper that shows one static image. applyWallpaper stores a WallPaperBean as
 * JSON in SPUtils. If this service is already the active wallpaper, it sends an intent that makes
 * the current engine redraw; otherwise it starts a system activity for result with this service's
 * component. The engine reads the stored bean, resolves it to a file, scales the image to cover
 * the screen with a centered horizontal crop, and draws it when the surface is created or on a
 * redraw request. After a redraw request it posts a TypeCode event on EventBus.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.SurfaceHolder
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import java.io.File
import unnamed.AppLaunchAdManager
import unnamed.StringDecoder
import unnamed.StringMatcher
import unnamed.TypeCode

class ImgWallpaperService : WallpaperService() {
    /**
     * Holds only the most recently created engine, and onStartCommand redraws only that one.
     */
    private var engine: WallpaperEngine? = null

    inner class WallpaperEngine : Engine() {

        /**
         * Returns null when no bean is stored, the file does not exist, or anything throws,
         * including a failed decode, because the catch covers the whole body.
         */
        private fun loadScaledBitmap(): Bitmap? {
            return try {
                val bean = loadBean() ?: return null
                // A missing localPathBean gives type 0 with an empty path, so File("") fails the
                // exists check and null is returned.
                val type = bean.localPathBean?.type ?: 0
                val path = bean.localPathBean?.path ?: ""
                // 0: file path, 1: uri
                val file =
                    when (type) {
                        0 -> {
                            File(path)
                        }
                        1 -> {
                            UriUtils.uri2File(Uri.parse(path))
                        }
                        else -> {
                            File("")
                        }
                    }
                if (!file.exists()) {
                    return null
                }
                val srcBitmap = BitmapFactory.decodeFile(file.path)
                val srcW = srcBitmap.width.toFloat()
                val srcH = srcBitmap.height.toFloat()
                val dstW = ScreenUtils.getScreenWidth().toFloat()
                val dstH = ScreenUtils.getScreenHeight().toFloat()
                val scaleW = dstW / srcW
                val scaleH = dstH / srcH
                val scale: Float
                val translateX: Float
                // Uses the larger scale factor so that both sides fill the screen. Example: a
                // 1000x2000 image on a 1080x1920 screen gives scaleW 1.08 and scaleH 0.96, so
                // scale is 1.08 and translateX is 0.
                if (scaleW > scaleH) {
                    scale = scaleW
                    translateX = 0.toFloat()
                } else {
                    scale = scaleH
                    // Example: a 2000x1000 image on a 1080x1920 screen gives scale 1.92 and
                    // translateX (3840-1080)/2 = 1380 screen pixels, so the overflow is split
                    // equally between both sides.
                    translateX = (srcW * scale - dstW) / 2
                }

                val matrix = Matrix()
                matrix.postScale(scale, scale)
                matrix.postTranslate(translateX, 0f)
                // The crop is in source pixels. In the second example, x is 1380/1.92 = 718 and
                // width is 1080/1.92 = 562, a centered slice that the matrix scales to about
                // screen size. In the first example, the crop is the full width of 1000.
                Bitmap.createBitmap(srcBitmap, (translateX / scale).toInt(), 0, (dstW / scale).toInt(), srcBitmap.height, matrix, true)
            } catch (e: Exception) {
                null
            }


        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            holder ?: return
            // If nothing can be loaded, the surface is left undrawn.
            val bitmap = loadScaledBitmap() ?: return
            val canvas = holder.lockCanvas()
            canvas.drawBitmap(bitmap, 0f, 0f, Paint())
            holder.unlockCanvasAndPost(canvas)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
        }

        fun drawWallpaper() {
            if (surfaceHolder == null) {
                return
            }
            val bitmap = loadScaledBitmap() ?: return
            val canvas = surfaceHolder.lockCanvas()
            canvas.drawBitmap(bitmap, 0f, 0f, Paint())
            surfaceHolder.unlockCanvasAndPost(canvas)
            // The TypeCode event is posted only after this redraw, not when the surface is
            // created.
            EventBus.getDefault().run {
                post(TypeCode())
            }
        }
    }


    override fun onCreateEngine(): Engine {
        return WallpaperEngine().also {
            engine = it
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Redraws only when an engine exists and the extra equals the value that
        // startWallpaperService puts in; every intent still reaches super.
        if (intent != null && engine != null && TextUtils.equals(
                intent.getStringExtra(StringDecoder.decode("")),
                StringDecoder.decode("")
            )
        ) {
            engine?.drawWallpaper()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        const val REQUEST_CODE: Int = 100

        fun applyWallpaper(activity: Activity, bean: WallPaperBean) {
            saveBean(bean)
            // If this service is already active, the wallpaper is updated in place. Otherwise the
            // result comes back to the activity under REQUEST_CODE.
            if (isWallpaperActive(activity)) {
                startWallpaperService(activity)
            } else {
                val intent = Intent(StringDecoder.decode(""))
                val computeName = ComponentName(activity.application, ImgWallpaperService::class.java)
                // This service's component is passed as an extra so that the started screen can
                // target it.
                intent.putExtra(StringDecoder.decode(""), computeName)
                AppLaunchAdManager.setSkipAd()
                activity.startActivityForResult(intent, REQUEST_CODE)
            }
        }

        fun isWallpaperActive(context: Context?): Boolean {
            val wallpaperManager = WallpaperManager.getInstance(context)
            val wallpaperInfo = wallpaperManager?.wallpaperInfo
            // Both the service class name and the package must match, ignoring case; a null
            // context or no live wallpaper gives false.
            return wallpaperInfo != null && context != null && StringMatcher.equalsIgnoreCase(
                ImgWallpaperService::class.java.name,
                wallpaperInfo.serviceName,
                ignoreCase = true
            ) && StringMatcher.equalsIgnoreCase(context.packageName, wallpaperInfo.packageName, true)
        }

        private fun saveBean(bean: WallPaperBean) {
            val json = GsonUtils.toJson(bean)
            // Overwrites any earlier bean; loadBean reads the same key.
            SPUtils.getInstance().put(StringDecoder.decode(""), json)
        }

        /**
         * Any exception while reading or parsing the stored JSON gives null, which makes
         * loadScaledBitmap draw nothing.
         */
        private fun loadBean(): WallPaperBean? = try {
            GsonUtils.fromJson(
                SPUtils.getInstance().getString(StringDecoder.decode("")),
                WallPaperBean::class.java
            )
        } catch (e: Exception) {
            null
        }

        private fun startWallpaperService(context: Context) {
            val intent = Intent(context, ImgWallpaperService::class.java)
            // This key and value must match the check in onStartCommand, or the service starts
            // without redrawing.
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startService(intent)
        }
    }
}
