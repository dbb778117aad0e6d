/*
 * Builds a landing-style wallpaper from a picked image. initPresenter loads the preview bitmap
 * from the parameters path. performMake saves that bitmap under the cache directory and asks
 * HomePresenter for a LandingBean, which arrives through the LandingView callbacks. onBeanLoaded
 * fills a horizontal list of element groups and loads the first one. Each successful group load
 * goes to the UI thread, where the selected name and group are put into LandingElementStore and a
 * GLSurfaceView driven by LandingRenderer is attached or restarted. Request 400 in
 * onActivityResult persists that selection once a live wallpaper is reported active.
 */
package com.dalritro.pipi.wallpaper.make.landing

import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.preview.ElementGroupAdapter
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

import unnamed.AndroidApi
import unnamed.AppStateManager
import unnamed.DialogBuilder
import unnamed.ElementGroupCallback
import unnamed.ElementGroupLoader
import unnamed.LandingElementStore
import unnamed.LandingRenderer
import unnamed.LandingView
import unnamed.LandingWallpaperHelper
import unnamed.StringDecoder

class MakeLandingActivity :
    MakeBaseActivity(),
    LandingView {

    /**
     * Loaded once in initPresenter; while it is null, startMake and performMake both return
     * without doing anything.
     */
    private var previewBitmap: Bitmap? = null
    /**
     * Cache directory used both as the save location in performMake and as the prefix of the
     * rewritten parameters path in startMake.
     */
    private val pathPrefix: String = WallPaperModuleHelper.instance.cacheFilesDirPath()

    /**
     * Assigned only in onBeanLoaded; startMake returns early while it is still null.
     */
    private var landingBean: LandingBean? = null
    /**
     * Constructed with this activity, and initPresenter also registers the activity as the landing
     * view.
     */
    private var presenter3: HomePresenter = HomePresenter(this)

    /**
     * A non-null renderer means the GL view has already been added to its container.
     */
    private var renderer: LandingRenderer? = null
    private var glSurfaceView: GLSurfaceView? = null

    private val elementGroupAdapter: ElementGroupAdapter = ElementGroupAdapter()

    override fun getMakeMode(): Int = 4

    override fun getLayoutId(): Int = R.layout.activity_make_landing

    override fun initBackTitle() {
        LandingElementStore.clearStoredState(this)
        LandingWallpaperHelper.showSuccessDialog(this)
    }

    override fun getEventName(): String = StringDecoder.decode("")

    override fun getFilePrefix(): String = StringDecoder.decode("")

    override fun getSaveDir(): String = StringDecoder.decode("")

    override fun getMakeType(): String = StringDecoder.decode("")

    override fun getPageName(): String = StringDecoder.decode("")

    /**
     * Ten mebibytes: 1024 * 1024 * 10 = 10,485,760 bytes.
     */
    override fun getMaxSize(): Long = 1024L * 1024 * 10

    override fun initPresenter() {
        super.initPresenter()
        // A null or unreadable path leaves the bitmap null; the toast is shown but the presenter
        // is still wired, and later steps guard on the null bitmap.
        previewBitmap = AndroidApi.loadBitmap(this, getParameters()?.path)
        if (previewBitmap == null
        ) {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
        presenter3.withLandingView(this)
    }

    /**
     * Maps view ids to views; only successful lookups are stored, so a missing id is searched
     * again on every call.
     */
    var viewCache108: MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        viewCache108.clear()
    }

    override fun findCachedView(viewId: Int): View? {
        var rv = viewCache108[viewId]
        if (rv == null) {
            rv = findViewById(viewId)
            if (rv != null) {
                viewCache108[viewId] = rv
            }
        }
        return rv
    }

    override fun initEvents() {
        // 元素组点击事件
        elementGroupAdapter.setOnItemClickListener { _, _, position ->
            if (elementGroupAdapter.selectedPosition == position) return@setOnItemClickListener

            elementGroupAdapter.selectedPosition = position
            loadElements(
                elementGroupAdapter.data[position],
                false
            )
        }
    }

    /**
     * 创建 GLSurfaceView
     */
    private fun createGlView() {
        // Only one GLSurfaceView is ever created, and the GLES 2 context version is set before any
        // renderer is attached.
        if (glSurfaceView == null) {
            glSurfaceView = GLSurfaceView(this)
            glSurfaceView!!.setEGLContextClientVersion(2)
        }
    }

    /**
     * 绑定渲染器
     */
    private fun attachGlView() {
        // The first call creates the renderer, sets it once and adds the view to the container,
        // since a GLSurfaceView accepts setRenderer only once. Later calls pause and resume the
        // existing surface instead of adding another view.
        if (renderer == null) {
            renderer = LandingRenderer(this)
            glSurfaceView!!.setRenderer(renderer)
            val viewContainer = findCachedView(R.id.makeLandingView) as FrameLayout?
            viewContainer?.addView(glSurfaceView)
        } else {
            glSurfaceView?.onPause()
            glSurfaceView?.onResume()
        }
    }

    /**
     * 加载元素图片
     *
     * @param elementGroupBean 元素组
     */
    private fun loadElements(
        elementGroupBean: LandingElementGroupBean,
        isFirst: Boolean
    ) {
        // Both callbacks hide this progress bar, so it is cleared whether the load succeeds or
        // fails.
        AppStateManager.showProgressBar(StringDecoder.decode(""), 1)
        ElementGroupLoader(10, object : ElementGroupCallback {
            override fun onLoadSuccess(position: Int) {
                AppStateManager.hideProgressBar()
                // Success is routed through dispatchShowLanding so the view work runs on the UI
                // thread; isFirst is passed through unchanged.
                dispatchShowLanding(isFirst)
            }

            override fun onLoadFailed(position: Int) {
                AppStateManager.hideProgressBar()
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }).load(elementGroupBean)
    }

    override fun initViews() {
        super.initViews()
        (findCachedView(R.id.makeLandingImage) as ImageView).setImageBitmap(previewBitmap)
        ((findCachedView(R.id.makeLandingInclude)?.findViewById(R.id.labelVip) as ImageView?)!!).visibility =
            View.INVISIBLE
        findCachedView(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findCachedView(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility =
            View.INVISIBLE
        // The GL view is created here but attached only after an element group has loaded.
        createGlView()
    }

    override fun startMake() {
        if (previewBitmap == null || landingBean == null) {
            return
        }

        // The path is rebuilt from the same cache prefix and parameter id that performMake uses
        // for saving, before the base make flow runs.
        getParameters()?.path = pathPrefix + getParameters()?.id + StringDecoder.decode("")

        super.startMake()
    }

    override fun performMake() {
        val bitmap = previewBitmap ?: return
        // The progress bar shown after a successful save is hidden in onBeanLoaded or
        // onLoadFailed.
        val success = AndroidApi.saveBitmap(bitmap, pathPrefix, getParameters()?.id + StringDecoder.decode(""))
        if (success) {
            AppStateManager.showProgressBar(StringDecoder.decode(""), 1)
            presenter3.loadLanding()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * Expects a non-empty elementGroup. The selection is reset to 0 before the new data is set, so
     * the first group is both highlighted and loaded with isFirst set to true.
     */
    override fun onBeanLoaded(bean: LandingBean) {
        landingBean = bean
        landingBean?.userMake = true
        elementGroupAdapter.selectedPosition = 0
        elementGroupAdapter.setNewData(landingBean!!.elementGroup)
        findCachedView(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.adapter =
            elementGroupAdapter
        AppStateManager.hideProgressBar()

        loadElements(
            landingBean?.elementGroup!![0],
            true
        )
    }

    override fun onLoadFailed(code: Int) {
        AppStateManager.hideProgressBar()
        ToastUtils.showShort(StringDecoder.decode(""))
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The selection is persisted and the non-cancelable success dialog is shown only for
        // request 400, and only when a live wallpaper is reported active.
        if (requestCode == 400) {
            if (LandingElementStore.isLiveWallpaperActive(this)) {
                LandingElementStore.saveSelectedName()
                LandingElementStore.saveLandingGroup()
                DialogBuilder.Builder(this)
                    .setCancelable(false)
                    .setCustomDialog(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getMakeType()))
                    .show()
            }
        }
    }

    /**
     * 显示景观内容
     */
    private fun showLandingContent(isFirst: Boolean){
        // The selected name and the group at the adapter's current position are stored first; then
        // the GL view is attached or restarted.
        LandingElementStore.setSelectedName(
            getParameters()?.id + StringDecoder.decode("")
        )
        LandingElementStore.setLandingGroupBean(landingBean!!.elementGroup!![elementGroupAdapter.selectedPosition])

        // 绑定渲染器
        attachGlView()

        // 隐藏预览图
        if (isFirst) {
            // The preview is faded out over 1200 ms only on the first load, so switching groups
            // later leaves it alone.
            AnimationUtils.animate(
                findCachedView(R.id.makeLandingImage) as ImageView,
                AnimationUtils.AnimationState.STATE_HIDDEN, 1200L
            )
        }


        // The element list is revealed once content has been shown.
        findCachedView(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility =
            View.VISIBLE
    }

    /**
     * 在UI线程中显示景观内容
     */
    private fun dispatchShowLanding(
        isFirst: Boolean
    ) {
        // 在主线程中执行
        runOnUiThread {
            showLandingContent(isFirst)
        }
    }

}
