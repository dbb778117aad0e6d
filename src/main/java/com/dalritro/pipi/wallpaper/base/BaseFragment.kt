/*
 * Base fragment that inflates the subclass layout. In onViewCreated it runs the view and listener
 * hooks on every new view, but the presenter and data hooks only on the first. The viewCreated
 * flag on the fragment instance decides this. A fragment whose view is destroyed and rebuilt, such
 * as one returning from the back stack, rebinds its views without reloading data.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder

abstract class BaseFragment : Fragment() {

    var userVisible = false
    /**
     * Never reset in onDestroyView, so it records that a view was created once in this instance's
     * life.
     */
    var viewCreated = false

    /** 布局 ID（子类以 getLayoutId 或 layoutId 任一名字给出） */
    open fun getLayoutId(): Int = layoutId()

    open fun layoutId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return LayoutInflater.from(context).inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!viewCreated) {
            initPresenter()
        }
        initViews()
        initListeners()
        if (!viewCreated) {
            initData()
            postData()
            lazyLoadData()
        }
        viewCreated = true
    }

    open fun logClassName() {
        Tag.log(StringDecoder.decode("") + this.javaClass.simpleName)
    }

    open fun initPresenter() {

    }

    /**
     * View 控件 /
     */
    open fun initViews() = initView()

    open fun initView() {}

    /**
     * 数据填充
     */
    open fun initData() {

    }

    /**
     * 懒加载数据填充
     */
    open fun lazyLoadData() = onLazyLoadData()

    open fun onLazyLoadData() {}

    /**
     * 请求页面数据，首次创建视图时在 initData 之后调用一次
     */
    open fun postData() {}

    open fun onUserVisible() {

    }

    open fun onDataRefresh() {
    }

    open fun clearViewCache() {}

    /** 所在的主页Tab被选中 */
    open fun reportPageSelected(page: Int) {}


    /**
     * 事件绑定
     */
    open fun initListeners() = initEvents()

    open fun initEvents() = initEvent()

    open fun initEvent() {}

    /**
     * Null before onCreateView and after the view is destroyed.
     */
    open fun findCachedView(id: Int): View? = view?.findViewById(id)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
