/*
 * When invoked, it tells the presenter's view, cast to SuggestView, that a submission succeeded,
 * throwing NullPointerException if the view is null.
 */
package com.dalritro.pipi.wallpaper.home

import unnamed.StringDecoder
import unnamed.SuggestView

/**
 * 功能描述：提交建议成功后通知视图
 */
class SuggestViewUpdater(private val presenter: HomePresenter): () -> Unit {

    override fun invoke() {
        with(presenter.presenterView as SuggestView? ?: throw NullPointerException(StringDecoder.decode(""))) {
            onSubmitSuccess()
        }
    }

}
