/*
 * Turns an image picked by the user into an interactive magic wallpaper preview. initPresenter
 * loads the bitmap from the passed path and registers with EventBus. initEvents caches the bitmap
 * under basePath and asks HomePresenter to load a MagicBean. applyMagicBean marks a received bean
 * as user-made and binds it to MagicPresenter. When onMagicStarted fires, startMagicView builds an
 * OpenGL ES 2 surface with a MagicRenderer, forwards touches to it and starts one MagicController.
 * Errors from either path hide the progress bar and show a toast.
 */
package com.dalritro.pipi.wallpaper.make.magic

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AndroidApi
import unnamed.AppStateManager
import unnamed.DialogBuilder
import unnamed.ElementGroupCallback
import unnamed.IntTag
import unnamed.MagicController
import unnamed.MagicDetailView
import unnamed.MagicPresenter
import unnamed.MagicRenderer
import unnamed.MagicWallpaperLauncher
import unnamed.PermissionChecker
import unnamed.StringDecoder

class MakeMagicActivity : MakeBaseActivity(), MagicDetailView, ElementGroupCallback {


    private var magicBean: MagicBean? = null

    /**
     * Computed once, when the activity object is built; startMake and initEvents both build file
     * names under this root.
     */
    private val basePath = WallPaperModuleHelper.cacheRootPath()
    private var homePresenter: HomePresenter = HomePresenter(this)
    private var magicPresenter: MagicPresenter = MagicPresenter(this)

    override fun getLayoutId(): Int {
        return R.layout.activity_make_magic
    }

    override fun getMaxSize(): Long {
        // Evaluates to 10 × 1024 × 1024 = 10,485,760; the Long suffix keeps the product in Long
        // arithmetic.
        return 1024 * 1024 * 10L
    }

    override fun getFilePrefix(): String {
        return StringDecoder.decode("")
    }

    override fun getEventName(): String {
        return StringDecoder.decode("")
    }

    override fun getPageName(): String {
        return StringDecoder.decode("")
    }

    override fun getMakeType(): String {
        return StringDecoder.decode("")
    }

    override fun getMakeMode(): Int {
        return 3
    }
    override fun getSaveDir(): String {
        return StringDecoder.decode("")
    }

    private var imageBitmap: Bitmap? = null
    /**
     * Shows whatever imageBitmap holds at this point, so it relies on initPresenter having already
     * loaded it; otherwise the ImageView gets null.
     */
    override fun initViews() {
        super.initViews()
        val img = findViewById<ImageView>(R.id.makeMagicImage)
        img.setImageBitmap(imageBitmap)
    }

    override fun initEvents() {
        // Does nothing when loading failed. On a failed save, only a toast is shown and no bean is
        // requested, so startMake can never get past its guard.
        imageBitmap?.let {
            if (AndroidApi.saveBitmap(it, basePath, getParameters()?.id.toString() + StringDecoder.decode(""))) {
                AppStateManager.showProgressBar(StringDecoder.decode(""), Toast.LENGTH_LONG)
                homePresenter?.loadMagicBean()
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        // A null result leaves imageBitmap null, which later blocks both initEvents and startMake.
        imageBitmap = AndroidApi.loadBitmap(this, getParameters()?.path)
        if (imageBitmap == null) {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
        // Balanced by the unregister in onDestroy; without it onMessageEvent would never be
        // delivered.
        EventBus.getDefault().register(this)
        homePresenter?.withMagicDetailView(this)
    }

    // Only proceeds once both the source image and the magic template are available
    override fun startMake() {
        if (imageBitmap != null && magicBean != null) {
            // Rewrites the shared parameters so the base make step works on a file built from
            // basePath and the id, the same parts initEvents used when saving.
            getParameters()?.path = basePath + getParameters()?.id + StringDecoder.decode("")
            super.startMake()
        }
    }


    /**
     * Presenter errors and make errors share one handler.
     */
    override fun showError(code: Int) = onMakeError(code)

    override fun onMakeError(code: Int) {
        AppStateManager.hideProgressBar()
        ToastUtils.showShort(StringDecoder.decode(""))
    }


    override fun performMake() {
        // The permission request and the success dialog run back to back. Requires magicBean to be
        // set, or the !! throws.
        PermissionChecker.requestPermission(this)
        MagicWallpaperLauncher.showSetSuccessDialog(this, magicBean!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 300 marks the return from the permission screen. The success set-up dialog,
        // which cannot be cancelled, is shown only if permission was actually granted.
        if (requestCode == 300) {
            if (PermissionChecker.hasPermission(this)) {
                PermissionChecker.clearPermissionRequest()
                DialogBuilder.Builder(this)
                        .setCancelable(false)
                        .setContent(MakeWallpaperSetUpDialog(this@MakeMagicActivity, SetUpDialogType.success, null, getMakeType()))
                        .show()
            }
        }
    }

    override fun applyMagicBean(bean: MagicBean?) {
        // A null bean stays null, and the !! on the next line then throws; a non-null one is
        // flagged as user-made before binding.
        magicBean = bean?.apply {
            userMake = true
        }
        magicPresenter.bindBean(magicBean!!)
    }

    private var magicController: MagicController? = null

    private fun initMagicView() {
        // The null check builds the controller only once, even if startMagicView runs again. Needs
        // an elementGroup on magicBean and an existing glSurfaceView, so it must run after the
        // surface is created.
        if (magicController == null) {
            findViewById<View>(R.id.makeMagicInclude).findViewById<ImageView>(R.id.labelVip).visibility = View.INVISIBLE
            magicController = MagicController(findViewById(R.id.makeMagicInclude), magicBean?.elementGroup!!, glSurfaceView!!).apply {
                start()
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IntTag) {
        val config = AdManager.adConfig
        // Falls back to 30 when either the config or its probability is missing.
        val rate = config?.closedInsetScreensProbability ?: 30
        val random = (Math.random() * 100).toInt()

        Tag.log(StringDecoder.decode("") + random + StringDecoder.decode("") + rate)

        // random is 0 to 99, so with rate 30 only values 0 to 29 pass, a 30 in 100 chance of
        // showing the insert ad in flLoadDetailAd2.
        if (random < rate) {
            AdController.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.INSERT)
                    .withSkipChecks()
                    .withContainer(AdContainer().apply {
                        setContainer(findViewById<RelativeLayout>(R.id.flLoadDetailAd2))
                    })
                    .build()
                    .show(this)
        }
    }

    private var glSurfaceView: GLSurfaceView? = null

    private var renderer: MagicRenderer? = null

    @SuppressLint("ClickableViewAccessibility")
    private fun startMagicView() {
        AppStateManager.hideProgressBar()
        val id = getParameters()?.id?.toString() + StringDecoder.decode("")
        // Needs at least one element whose materialNo is non-null, otherwise this line throws.
        PermissionChecker.reportMaterialUse(id, magicBean!!.elementGroup[0].materialNo!!)
        glSurfaceView = GLSurfaceView(this)
        // Must be set before setRenderer, which starts the GL thread.
        glSurfaceView!!.setEGLContextClientVersion(2)
        renderer = MagicRenderer(this)
        glSurfaceView!!.setRenderer(renderer)
        findViewById<FrameLayout>(R.id.makeMagicView).removeView(glSurfaceView)
        findViewById<FrameLayout>(R.id.makeMagicView).addView(glSurfaceView)
        glSurfaceView!!.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // The coordinates are copied now because the MotionEvent may be recycled
                    // before the queued block runs on the GL thread.
                    val x = event.x
                    val y = event.y
                    glSurfaceView!!.queueEvent {
                        renderer?.touchMove(x, y);
                    }
                    // Consuming DOWN is what makes later MOVE and UP events reach this listener;
                    // other actions return false.
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_UP -> {
                    glSurfaceView!!.queueEvent {
                        renderer?.touchUp()
                    }
                    return@setOnTouchListener true
                }
            }
            return@setOnTouchListener false
        }
        initMagicView()
        // Fades out the static source image over a duration of 1200 once the live view is in
        // place.
        AnimationUtils.animate(findViewById<ImageView>(R.id.makeMagicImage), AnimationUtils.AnimationState.STATE_HIDDEN, 1200)
    }

    override fun onMagicStarted(templateId: Int) {
        // runOnUiThread lets this callback be invoked from any thread, since it touches views.
        runOnUiThread {
            startMagicView()
        }
    }

    override fun onMagicError(code: Int) {
        runOnUiThread {
            AppStateManager.hideProgressBar()
            Toast.makeText(this@MakeMagicActivity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

}
