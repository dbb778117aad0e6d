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
    var viewCreated = false

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!viewCreated) {
            initPresenter()
        }
        initViews()
        initListeners()
        initEvent()
        if (!viewCreated) {
            initData()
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
    open fun initViews() {

    }

    /**
     * 数据填充
     */
    open fun initData() {

    }

    /**
     * 懒加载数据填充
     */
    open fun lazyLoadData() {
        postData()
    }

    /**
     * 请求数据
     */
    open fun postData() {
    }

    open fun onUserVisible() {

    }

    open fun onDataRefresh() {
    }


    /**
     * 事件绑定
     */
    open fun initListeners() {

    }

    open fun initEvent() {
    }

    open fun clearViewCache() {}

    open fun findCachedView(id: Int): View? = view?.findViewById(id)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
