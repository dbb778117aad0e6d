/*
 * Provides a live wallpaper that draws through OpenGL ES 2. Each engine waits for its surface to
 * be created, then builds a LandingRenderer and a GLSurfaceView subclass whose holder is the
 * engine's own surface. The engine then follows wallpaper visibility to pause or resume GL
 * rendering.
 */
package com.dalritro.pipi.wallpaper.landing.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.View

import androidx.annotation.IdRes

import unnamed.LandingRenderer

open class LandingService: WallpaperService() {
    /**
     * Keeps only the most recently created engine, and each onCreateEngine call replaces it.
     */
    private var engine: LandingEngine? = null
    override fun onCreateEngine(): Engine {
        engine = LandingEngine()
        return engine!!
    }

    inner class LandingEngine: Engine() {
        inner class LandingSurfaceView : GLSurfaceView {
            @JvmField
            val viewCache: MutableMap<Int, View> = LinkedHashMap()

            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            // Draws into the wallpaper engine's surface instead of the view's own
            override fun getHolder(): SurfaceHolder {
                return surfaceHolder
            }

            fun findCachedView(@IdRes id: Int): View? {
                // A missing id returns null without caching it, so the lookup is retried on the
                // next call.
                return viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }
            }

            fun clearViewCache() {
                viewCache.clear()
            }

        }

        private var renderer: LandingRenderer? = null
        private var surfaceView:LandingSurfaceView? = null

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // Resuming and pausing the GLSurfaceView starts and stops its render thread. The safe
            // calls make visibility changes before the surface exists do nothing.
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = LandingRenderer(applicationContext)
            surfaceView = LandingSurfaceView(applicationContext).also {
                // GLSurfaceView needs the client version set before setRenderer, which starts its
                // render thread.
                it.setEGLContextClientVersion(2)
                it.setRenderer(renderer)
            }
        }
    }
}
