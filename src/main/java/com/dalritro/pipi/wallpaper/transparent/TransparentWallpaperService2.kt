/*
 * Live wallpaper service whose engine draws through an OpenGL ES 2 view driven by CameraRenderer.
 * The view and renderer are created when the engine's surface appears. The view is resumed or
 * paused as the wallpaper is shown or hidden, and preview engines are left running.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.CameraRenderer
import unnamed.StringDecoder

class TransparentWallpaperService2 : WallpaperService() {
    private var engine: CameraEngine? = null

    override fun onCreate() {
        super.onCreate()
        Tag.log(StringDecoder.decode(""))
    }

    override fun onCreateEngine(): Engine {
        Tag.log(StringDecoder.decode(""))
        engine = CameraEngine()
        // Each call replaces the field, so only the most recently created engine stays referenced.
        return engine!!
    }

    inner class CameraEngine : Engine() {
        private var mView: CameraeEngineView? = null
        private var mRenderer: CameraRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            mView = CameraeEngineView(applicationContext)
            // GLSurfaceView requires the client version to be set before setRenderer, which also
            // starts its render thread.
            mView!!.setEGLContextClientVersion(2)
            mRenderer = CameraRenderer(applicationContext, mView)
            mView!!.setRenderer(mRenderer)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            // Visibility changes that arrive before onSurfaceCreated are ignored.
            if (mView == null) {
                return
            }

            if (isPreview) {
                // 预览时不处理
                return
            }

            if (visible) {
                mView?.onResume()
            } else {
                // Hiding releases the renderer before pausing the GL thread, while showing only
                // resumes the view.
                mRenderer?.release()
                mView?.onPause()
            }
        }

        inner class CameraeEngineView : GLSurfaceView {

            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            /**
             * Hands back the engine's surface holder, so GL draws onto the wallpaper surface
             * instead of a window the view never joins.
             */
            override fun getHolder(): SurfaceHolder {
                return this@CameraEngine.getSurfaceHolder()
            }
        }

    }
}
