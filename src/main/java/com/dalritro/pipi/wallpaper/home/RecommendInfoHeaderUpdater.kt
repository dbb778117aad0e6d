/*
 * When invoked as a no-argument function, it casts the presenter's view to PagedListView and shows
 * the day-recommendation info held in the shared reference.
 */
package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo

import kotlin.jvm.internal.Ref

import unnamed.PagedListView
import unnamed.StringDecoder

/**
 * 功能描述：把每日推荐信息交给首页视图显示
 */
class RecommendInfoHeaderUpdater(private val presenter: HomePresenter,
                                 private val response: Ref.ObjectRef<HomeDayRecommendInfo>
): () -> Unit {

    override fun invoke() {
        // A null view throws NullPointerException, and a non-null view of another type fails the
        // cast.
        with(
            presenter.presenterView as PagedListView? ?: throw NullPointerException(StringDecoder.decode(""))
        ) {
            // The reference must be filled before invoke, or !! throws.
            showDayRecommendInfo(response.element!!)
        }

    }
}
