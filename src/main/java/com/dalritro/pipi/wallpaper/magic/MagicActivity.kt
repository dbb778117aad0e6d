/*
 * Shows a tabbed list of categories, with one MagicItemFragment per category, using the tab
 * handling in BaseTabActivity. Categories are requested once in initEvents through a lazily
 * created HomePresenter. showCategories passes them to updateTabs, and onLoadError shows the
 * no-network state.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategoryView2
import unnamed.StringDecoder

class MagicActivity : BaseTabActivity(), CategoryView2 {
    val homePresenter by lazy { HomePresenter(this) }
    override fun getLayoutId(): Int {
        return R.layout.activity_magic2
    }

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
    }

    override fun initEvents() {
        homePresenter.loadCategories(3)
    }


    override fun onLoadError(position: Int) {
        showNoNet()
    }


    override fun createFragment(bean: CategoryBean): BaseFragment {
        return MagicItemFragment(bean)
    }


    override fun createSelectedFragment(bean: CategoryBean): BaseFragment {
        return MagicItemFragment(bean)
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        updateTabs(categories)
        // Counted after updateTabs: four categories hide the more-options icon, while five leave
        // it as the layout sets it.
        if (getCategories().size <= 4) {
            findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).visibility = View.GONE
        }
    }
}
