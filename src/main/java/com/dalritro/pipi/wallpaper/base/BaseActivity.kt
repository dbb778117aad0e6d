/*
 * Base activity that keeps every created instance in a shared stack and runs a fixed set of
 * overridable setup hooks in onCreate. It reapplies status bar styling in each onStart and may
 * open MainActivity after a back press. Subclasses give a layout through any one of getLayoutId,
 * getLayout or layout, each default delegating to the next.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.ActivityInfoProvider
import unnamed.IntentChecker
import unnamed.StringDecoder

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Stays UNKNOWN until onCreate resolves it from the intent's int extra.
     */
    var pageTag: PageTag = PageTag.UNKNOWN
    /**
     * True only between onResume and onPause.
     */
    var resumed = false

    companion object {
        /**
         * Activity管理容器
         */
        @JvmField
        var activityStack: ArrayList<Activity> = ArrayList()

        fun getActivityStack(): ArrayList<Activity> = activityStack

        /**
         * The last entry is the most recently created instance not yet destroyed; null when the
         * stack is empty.
         */
        fun getTopActivity(): Activity? {
            return if (activityStack.size > 0) {
                activityStack[activityStack.size - 1]
            } else null
        }
    }

    /**
     * 是否加入堆栈
     *
     * @return 是否加入堆栈
     */
    val isAddToStack: Boolean
        get() = true

    open fun canBackPress(): Boolean = true

    /**
     * layout 布局（子类以 getLayoutId、getLayout 或 layout 任一名字给出）
     */
    open fun getLayoutId(): Int = getLayout()

    open fun getLayout(): Int = layout()

    open fun layout(): Int = 0

    open fun clearViewCache() {}

    /**
     * No cache here: each call does a fresh findViewById.
     */
    open fun findCachedView(id: Int): View? = findViewById(id)

    /**
     * Reads -1 when the intent lacks the extra.
     */
    private val extraId: Int
        get() = intent.getIntExtra(StringDecoder.decode(""), -1)

    open val statusBarColor: Int
        get() = 0
    open fun isStatusBarLightMode(): Boolean = true

    /** 是否全屏（隐藏状态栏） */
    open fun isFullScreen(): Boolean = false

    /**
     * Runs from onStart, so colour and light mode are applied again each time the activity becomes
     * visible; the bar is hidden only in full screen mode.
     */
    private fun initStatusBar() {
        BarUtils.setStatusBarColor(this, statusBarColor)
        BarUtils.setStatusBarLightMode(this, isStatusBarLightMode())
        if (isFullScreen()) BarUtils.setStatusBarVisibility(this, false)
    }

    /**
     * Presenter
     */
    open fun initPresenter() {}

    /**
     * View 控件 /
     */
    open fun initViews() = initView()

    open fun initView() {}

    /**
     * 事件绑定
     */
    open fun initEvents() = initEvent()

    open fun initEvent() {}

    /**
     * 数据填充
     */
    open fun initData() {}

    /**
     * 加载（分页）数据：创建时在 postData 之后调用一次（首页），其后由子类在需要时调用
     */
    open fun loadData() {}

    /**
     * 请求页面数据，创建时在 initData 之后调用一次
     */
    open fun postData() {}

    /**
     * Layouts without llBackTitle are skipped; its click goes through onBackPressed, so the
     * return-to-main check still applies.
     */
    open fun initBackTitle() {
        val llBackTitle = findViewById<LinearLayout>(R.id.llBackTitle)
        if (llBackTitle != null) {
            llBackTitle.setOnClickListener { onBackPressed() }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Checked after the default back handling, so MainActivity is started after it.
        if (IntentChecker.shouldReturnToMain(intent)) {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isAddToStack) {
            activityStack.add(this)
        }

        pageTag = ActivityInfoProvider.pageTagFor(extraId)
        // pageTag is set before any hook runs; initData runs before initViews, then postData and
        // loadData each run once, for the first page.
        val layoutId = getLayoutId() //获取当前-activity的layout
        setContentView(layoutId) //加载视图

        initPresenter() //初始化-中间人
        initData()
        initViews() //初始化-view控件

        initBackTitle() //标题栏
        initEvents() //事件绑定
        postData()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Keeps the stack holding only activities not yet destroyed.
        activityStack.remove(this)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onStart() {
        super.onStart()
        initStatusBar()
    }
}
