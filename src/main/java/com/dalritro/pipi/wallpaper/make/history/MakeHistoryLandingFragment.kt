/*
 * Acts as a history tab that first loads the landing list and, after a bean is selected, loads
 * that bean's items for the current page. Before passing the items to the base class, it copies
 * the selected bean's elementGroup onto each one.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.util.Log
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import unnamed.LandingView
import unnamed.StringDecoder

class MakeHistoryLandingFragment : LandingItemFragment(), LandingView {
    private var selectedBean: LandingBean? = null

    /**
     * Expects onItemSelected to have run first, because the !! throws while selectedBean is still
     * null; apply changes each item in place, so newData holds the same objects as data.
     */
    override fun onListLanding(data: ArrayList<LandingBean>) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode(""))
        val newData = ArrayList<LandingBean>()
        data.forEach {
            newData.add( it.apply { elementGroup = selectedBean!!.elementGroup })
        }
        Log.e(StringDecoder.decode(""), StringDecoder.decode(""))
        super.onListLanding(newData)
    }

    override fun initPresenter() {
        super.initPresenter()
        // Registers this fragment as the landing view, so the presenter's results reach
        // onListLanding.
        presenter.withLandingView(this)
    }

    override fun onItemSelected(selectedBean: LandingBean) {
        this.selectedBean = selectedBean
        presenter.loadLandingItems(page)
    }

    /**
     * On lazy load, the landing list is fetched when nothing is selected; otherwise the items for
     * the current page are fetched again.
     */
    override fun lazyLoadData() {
        if (selectedBean == null) {
            presenter.loadLanding()
        } else {
            presenter.loadLandingItems(page)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
