/*
 * Runs an animated live wallpaper whose engine draws with OpenGL ES 2 through a GLSurfaceView.
 * That view renders into the wallpaper's own surface instead of a window. Touch down, move and up
 * events are handed to the renderer on the GL thread. Visibility changes pause or resume
 * rendering.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder

class TouchWallpaperService : WallpaperService() {
    /**
     * Holds only the most recently created engine, because each onCreateEngine call replaces it.
     */
    private var engine: MagicEngine? = null

    override fun onCreateEngine(): Engine {
        engine = MagicEngine()
        return engine!!
    }

    inner class MagicEngine : Engine() {
        private var surfaceView: TouchSurfaceView? = null
        private var renderer: TouchWallpaperRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            val type = TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER
            renderer = TouchWallpaperRenderer(applicationContext, type)

            surfaceView = TouchSurfaceView(applicationContext)
            // GLSurfaceView requires the client version to be set before setRenderer, which starts
            // its GL thread.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        override fun onTouchEvent(event: MotionEvent) {
            super.onTouchEvent(event)
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                // The coordinates are copied out now, because the queued block runs later on the
                // GL thread.
                val x = event.x
                val y = event.y
                // queueEvent keeps renderer state changes on the same thread that draws. Actions
                // other than down, move and up are ignored.
                surfaceView!!.queueEvent { handleTouchMove(this, x, y) }
            } else if (event.action == MotionEvent.ACTION_UP) {
                surfaceView!!.queueEvent { handleTouchUp(this) }
            }
        }

        private fun handleTouchMove(engine: MagicEngine, x: Float, y: Float) {
            try {
                engine.renderer?.onTouchMove(x, y)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun handleTouchUp(engine: MagicEngine) {
            engine.renderer?.onTouchRelease()
        }

        override fun onVisibilityChanged(isVisible: Boolean) {
            super.onVisibilityChanged(isVisible)
            // Pausing stops the GL thread while the wallpaper is hidden.
            if (isVisible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        inner class TouchSurfaceView : GLSurfaceView {
            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            /**
             * Returning the engine's holder makes GLSurfaceView create its EGL surface on the
             * wallpaper surface.
             */
            override fun getHolder(): SurfaceHolder {
                return this@MagicEngine.surfaceHolder
            }
        }
    }
}
