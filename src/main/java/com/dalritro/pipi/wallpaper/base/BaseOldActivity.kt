/*
 * Base Activity that runs a fixed setup order in onCreate, keeps itself in
 * BaseActivity.activityStack from onCreate to onDestroy, and reapplies status bar settings on
 * every onStart. It also tracks a resumed flag: onResume and onPause write it, and setPageResumed
 * can override it.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import com.blankj.utilcode.util.BarUtils
import com.dalritro.pipi.wallpaper.R

/**
 * 围绕 Activity 生命周期的基础抽象，在 onCreate 中依次调用各初始化方法。
 */
abstract class BaseOldActivity : Activity() {

    /**
     * 布局 ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化数据
     */
    open fun initData() {

    }

    /**
     * 初始化视图相关数据
     */
    open fun initView() {

    }

    /**
     * 初始化监听器
     */
    open fun initListeners() {

    }

    /**
     * 沉浸式状态栏字体颜色
     */
    open fun isStatusBarLightMode() = true

    /**
     * 状态栏颜色
     */
    open fun getStatusBarColor() = Color.TRANSPARENT

    /**
     * 是否沉浸式状态栏
     */
    open fun isTransparentStatusBar() = true

    /**
     * 是否加入到栈中
     */
    fun shouldAddToStack() = true

    /**
     * setContentView must come before initView, initListeners and setupBackButton because they
     * look up views. initData runs last, after the views and listeners are ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // shouldAddToStack is not open, so every subclass is added here and removed again in
        // onDestroy.
        if (shouldAddToStack()) {
            BaseActivity.activityStack.add(this)
        }
        setContentView(getLayoutId())
        initView()
        initListeners()
        setupBackButton()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        BaseActivity.activityStack.remove(this)
    }

    override fun onResume() {
        super.onResume()
        isPageResumed = true
    }

    override fun onPause() {
        super.onPause()
        isPageResumed = false
    }

    override fun onStart() {
        super.onStart()
        applyStatusBar()
    }

    /**
     * 应用状态栏设置
     */
    private fun applyStatusBar() {
        BarUtils.setStatusBarColor(this, getStatusBarColor())
        // 设置是否使用浅色状态栏（影响状态栏文字颜色）
        BarUtils.setStatusBarLightMode(this, isStatusBarLightMode())

    }

    /**
     * 设置返回按钮点击事件：点击后关闭当前 Activity
     */

    open fun setupBackButton() {
        // The back title is optional. If the layout has no llBackTitle, nothing is wired.
        findViewById<LinearLayout?>(R.id.llBackTitle)?.setOnClickListener {
            finish()
        }
    }

    /**
     * 当前页面是否处于 resume 状态
     */
    private var isPageResumed = false

    fun isPageResumed() = isPageResumed

    fun setPageResumed(resumed: Boolean) {
        this.isPageResumed = resumed
    }


}
