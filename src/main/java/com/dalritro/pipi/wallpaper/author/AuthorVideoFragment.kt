/*
 * Reuses the author picture list for video wallpapers, changing only how an item is opened and how
 * the search is made.
 */
package com.dalritro.pipi.wallpaper.author

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailArgs

class AuthorVideoFragment : AuthorPictureFragment {
    
    constructor(authorName: String) : super(authorName) { 
        
    } 

    constructor() : super() { 
        
    } 
    
    /**
     * Passes the whole list and the tapped index to the detail screen, tagged as coming from the
     * author page.
     */
    override fun openDetail(homeWallPaperList: ArrayList<WallPaperBean>, index: Int) {
        DetailPresenter.launch(
                requireContext(),
                DetailArgs(homeWallPaperList, index),
                pageTag = PageTag.AUTHOR_VIEW,
                sourceType = 0)
    }
    override fun lazyLoadData() {
        homePresenter.searchWallPapers(page, authorName, 0)
    }
}
