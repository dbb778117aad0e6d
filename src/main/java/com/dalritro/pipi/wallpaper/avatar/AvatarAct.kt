/*
 * Hosts the avatar screen: it inflates its layout and, during view setup, adds one AvatarFragment
 * into the container view that holds all of the screen's content.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseActivity
import dev.utils.R

class AvatarAct : BaseActivity() {

    override fun getLayoutId(): Int = com.dalritro.pipi.wallpaper.R.layout.activity_avatar_personalized

    override fun initViews() {
        super.initViews()
        // State loss is allowed, so the add goes through even if the activity has already saved
        // its state.
        supportFragmentManager
            .beginTransaction()
            .add(R.id.container, AvatarFragment())
            .commitAllowingStateLoss()
    }

    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context,AvatarAct::class.java))
        }
    }
}
