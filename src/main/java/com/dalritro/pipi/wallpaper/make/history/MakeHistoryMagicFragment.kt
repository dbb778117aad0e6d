/*
 * Shows a magic item list in which every loaded item takes the element group of one magic bean. If
 * that bean is not yet known, it is fetched first, and setMagicBean then starts the list load.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import unnamed.MagicDetailView

class MakeHistoryMagicFragment : MagicItemFragment(), MagicDetailView {

    override fun setMagicBean(magicBean: MagicBean?) {
        this.magicBean = magicBean
        presenter.loadMagicList(page)
    }

    override fun onDataLoaded(list: ArrayList<MagicBean>) {
        val magicList = ArrayList<MagicBean>()
        list.forEach {
            // This needs magicBean already set. Each item is given its group before the list
            // reaches the base class.
            it.elementGroup = magicBean!!.elementGroup
            magicList.add(it)
        }
        super.onDataLoaded(magicList)
    }

    private var magicBean: MagicBean? = null
    private var presenter2 = HomePresenter(this)


    override fun initPresenter() {
        super.initPresenter()
        presenter2.withMagicDetailView(this)
    }

    override fun lazyLoadData() {
        // Without a bean the items would have no group to copy, so the bean is requested through
        // the second presenter, which was registered as the MagicDetailView in initPresenter.
        if (magicBean != null)
            presenter.loadMagicList(page)
        else presenter2.loadMagicBean()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
