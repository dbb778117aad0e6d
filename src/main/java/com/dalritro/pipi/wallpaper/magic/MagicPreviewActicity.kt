/*
 * Shows one magic wallpaper's preview picture with a live GL effect inside the magicPreviewView
 * frame. start() puts the bean and the category into the intent; initPresenter reads them back,
 * and initViews closes the page when no bean arrived or else builds the GLSurfaceView. Touches are
 * forwarded to the renderer on the GL thread, and the surface pauses and resumes together with the
 * activity. The set button hands the bean and the ad container to MagicWallpaperLauncher. The
 * category is kept in a companion field shared by all instances and restored on each resume.
 */
package com.dalritro.pipi.wallpaper.magic

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.ActivityInfoProvider
import unnamed.MagicRenderer
import unnamed.MagicWallpaperLauncher
import unnamed.PermissionChecker
import unnamed.StringDecoder

/**
 * Preview of one magic (touch effect) wallpaper: its picture, the live effect under the finger
 * ([MagicRenderer]) and the button that sets it ([MagicWallpaperLauncher]).
 */
class MagicPreviewActicity : BaseActivity() {

    companion object {
        private const val EXTRA_BEAN = "magic_preview_bean"
        private const val EXTRA_CATEGORY = "magic_preview_category"
        /**
         * onActivityResult matches this request code before it checks the permission and shows the
         * success dialog.
         */
        private const val REQUEST_SET_WALLPAPER = 300

        /** The category the preview on screen was opened from. */
        private var currentCategory: CategoryBean? = null

        @JvmStatic
        fun getCurrentCategory(): CategoryBean? = currentCategory

        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context,
            bean: MagicBean,
            category: CategoryBean? = null,
            pageTag: PageTag = PageTag.UNKNOWN
        ) {
            val intent = Intent(context, MagicPreviewActicity::class.java)
            ActivityInfoProvider.putPageTag(intent, pageTag)
            intent.putExtra(EXTRA_BEAN, bean)
            intent.putExtra(EXTRA_CATEGORY, category)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var bean: MagicBean? = null
    private var category: CategoryBean? = null
    private var glSurfaceView: GLSurfaceView? = null
    private var renderer: MagicRenderer? = null

    override fun getLayoutId(): Int = R.layout.activity_magic_preview

    override fun initPresenter() {
        super.initPresenter()
        // The natural-traffic list hands the bean over under the app's own (hidden) key
        bean = (intent.getSerializableExtra(EXTRA_BEAN) ?: intent.getSerializableExtra(StringDecoder.decode(""))) as? MagicBean
        category = intent.getSerializableExtra(EXTRA_CATEGORY) as? CategoryBean
        currentCategory = category
    }

    override fun initViews() {
        super.initViews()
        val magicBean = bean
        // There is nothing to show without a bean, so the page closes before any views or the GL
        // surface are made.
        if (magicBean == null) {
            finish()
            return
        }
        Glide.with(this).load(magicBean.previewImage).into(findViewById<ImageView>(R.id.magicPreviewImage))
        // Only a vipFeatures value of exactly 1 shows the VIP label; any other value hides it.
        findViewById<View>(R.id.labelVip).visibility = if (magicBean.vipFeatures == 1) View.VISIBLE else View.GONE
        startMagicView()
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            bean?.let { MagicWallpaperLauncher.showMagicWallpaper(this, it, findViewById<FrameLayout>(R.id.flAdContainer)) }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun startMagicView() {
        val view = GLSurfaceView(this)
        // Must come before setRenderer, which starts the GL thread with an OpenGL ES 2.0 context.
        view.setEGLContextClientVersion(2)
        val magicRenderer = MagicRenderer(this)
        view.setRenderer(magicRenderer)
        renderer = magicRenderer
        glSurfaceView = view
        findViewById<FrameLayout>(R.id.magicPreviewView).run {
            // Clears the frame first so it never holds more than one surface.
            removeAllViews()
            addView(view)
        }
        view.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // Reads the coordinates now, on the UI thread, because the MotionEvent can be
                    // recycled before the queued block runs on the GL thread.
                    val x = event.x
                    val y = event.y
                    view.queueEvent { renderer?.touchMove(x, y) }
                    // Returning true for ACTION_DOWN keeps the rest of the gesture, its MOVE and
                    // UP events, coming to this listener.
                    true
                }

                MotionEvent.ACTION_UP -> {
                    view.queueEvent { renderer?.touchUp() }
                    true
                }

                else -> false
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a matching request code with the permission now granted clears the pending request
        // and shows the success dialog.
        if (requestCode == REQUEST_SET_WALLPAPER && PermissionChecker.hasPermission(this)) {
            PermissionChecker.clearPermissionRequest()
            bean?.let { MagicWallpaperLauncher.showSetSuccessDialog(this, it) }
        }
    }

    override fun onResume() {
        super.onResume()
        currentCategory = category
        glSurfaceView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        // GLSurfaceView has to be paused and resumed with the activity so that its GL thread stops
        // while the page is hidden.
        glSurfaceView?.onPause()
    }
}
