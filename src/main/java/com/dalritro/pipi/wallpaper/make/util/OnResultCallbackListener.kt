/*
 * Abstract activity that also listens for picture selector results. It forwards a non-empty
 * selection to onMediaSelected, together with the request code and class stored by the setters. A
 * null or empty list goes to onCancel instead.
 */
package com.dalritro.pipi.wallpaper.make.util

import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.ResultCallback

abstract class OnResultCallbackListener<T> : BaseActivity(),
    com.luck.picture.lib.interfaces.OnResultCallbackListener<LocalMedia> {
    private var resultClass: Class<*>? = null
    /**
     * Stays -1 unless setRequestCode is called before the result arrives.
     */
    private var requestCode: Int = -1

    override fun onResult(result: ArrayList<LocalMedia>?) {
        // 选择成功后的逻辑
        if (result == null || result.size <= 0) {
            onCancel()
            return
        }

        // resultClass is asserted non-null here, so setResultClass must be given a class before
        // any non-empty result comes back.
        onMediaSelected(requestCode, resultClass!!, result)
    }

    fun setRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }

    fun setResultClass(resultClass: Class<*>?) {
        this.resultClass = resultClass
    }

    abstract fun onMediaSelected(
        requestCode: Int,
        cls: Class<*>,
        selectList: ArrayList<LocalMedia>
    )
}
