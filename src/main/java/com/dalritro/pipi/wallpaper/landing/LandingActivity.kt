/*
 * Sets the landing screen title from a decoded string and adds a LandingWallpaperFragment into
 * landingContainer when the views are initialised.
 */
package com.dalritro.pipi.wallpaper.landing

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_landing.*
import unnamed.StringDecoder

class LandingActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_landing
    }

    override fun initViews() {
        tvTitle.text = StringDecoder.decode("")
        supportFragmentManager
            .beginTransaction()
            .add(R.id.landingContainer, LandingWallpaperFragment())
            .commit()
    }
}
