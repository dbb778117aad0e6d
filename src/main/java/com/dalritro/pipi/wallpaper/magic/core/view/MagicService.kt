/*
 * Runs a live wallpaper whose frames come from MagicRenderer, drawn through a GLSurfaceView that
 * uses the wallpaper engine's own surface. When the engine's surface is created, the engine builds
 * the renderer and the view. After that, touch events are handed to the renderer on the GL thread,
 * and visibility changes pause or resume the view's render thread. The renderer and view exist
 * only once onSurfaceCreated has run, so the other callbacks rely on that order.
 */
package com.dalritro.pipi.wallpaper.magic.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import unnamed.MagicRenderer

class MagicService : WallpaperService(){

    private var engine: MagicEngine? = null
    override fun onCreateEngine(): Engine {
        // The new engine is returned to the system and also kept in the service's field.
        return MagicEngine().also { engine = it }
    }

    //Engine是整个WallpaperService的核心所在
    inner class MagicEngine : WallpaperService.Engine(){

        private var renderer:MagicRenderer? = null
        private var surfaceView:MagicSurfaceView? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)

            //initialize renderer
            val magicRenderer = MagicRenderer(applicationContext)
            renderer = magicRenderer

            surfaceView = MagicSurfaceView(applicationContext).apply {
                // The OpenGL ES 2 client version has to be set before setRenderer, because
                // GLSurfaceView fixes its EGL setup when the renderer is attached.
                setEGLContextClientVersion(2)
                setRenderer(magicRenderer)
            }
        }

        override fun onTouchEvent(event: MotionEvent) {
            super.onTouchEvent(event)
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                // Coordinates are copied into plain values here so the queued runnable does not
                // read the event object later.
                val x = event.x
                val y = event.y
                // queueEvent runs the runnable on the GL rendering thread, so renderer state is
                // only touched from the thread that draws.
                surfaceView!!.queueEvent(Runnable {
                    renderer?.handleTouch(x, y)
                })
            } else if (event.action == MotionEvent.ACTION_UP) {
                surfaceView!!.queueEvent(Runnable {
                    renderer?.handleRelease()
                })
            }
        }

        // 可见时恢复渲染，不可见时暂停渲染
        override fun onVisibilityChanged(visibility: Boolean) {
            super.onVisibilityChanged(visibility)
            if (visibility) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        inner class MagicSurfaceView :GLSurfaceView{

            // 使用壁纸引擎的SurfaceHolder进行渲染
            override fun getHolder(): SurfaceHolder {
                // Returning the engine's holder makes GLSurfaceView build its EGL surface on the
                // wallpaper surface, because this view is not added to any layout here.
                return surfaceHolder
            }
            constructor(context: Context?):super(context){

            }

            constructor(context: Context?, attrs: AttributeSet?):super(context,attrs){

            }
        }
    }
}
