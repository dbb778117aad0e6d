/*
 * Reuses the picture history grid, paging, refresh and empty handling, but loads pages with the
 * topic wallpaper call and opens the detail page with type 0.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailArgs

class MakeHistoryVideoFragment : MakeHistoryPictureFragment() {

    override fun lazyLoadData() {
        // The page is read through getPage because the field is private to the parent, whose
        // callbacks still advance it and reset it.
        getPresenter().loadTopicWallPapers(getPage())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun openDetail(list: ArrayList<WallPaperBean>, i: Int) {
        DetailPresenter.toDetailPage(
            requireContext(), DetailArgs(list,i), sourcePage = PageTag.MAKE_FOR_MINE, type = 0
        )
    }

}
