/*
 * Bottom popup that shows a theme's author and offers VIP access. onCreate fills the avatar and
 * name from themeBean.author. It then wires the close button to dismiss and the grant button to
 * launch the VIP flow before dismissing. Views are looked up in the layout named by
 * getImplLayoutId.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper

import de.hdodenhof.circleimageview.CircleImageView

import com.bumptech.glide.Glide
import unnamed.VipLauncher

class OpenVip4ThemeDialog(var mContext: Context, var themeBean: ThemeBean) :
    BaseBottomPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()
        // With a null author, or a null headUrl or name, those views keep their layout defaults.
        themeBean.author?.let {
            it.headUrl?.let {
                Glide.with(mContext).load(it).into(findViewById<CircleImageView>(R.id.imgAuthorPhoto))
            }
            it.name?.let {
                findViewById<TextView>(R.id.tvAuthorName).text = it
            }
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            this.dismiss()
        }
        findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            // The VIP flow is launched first, then the popup closes itself.
            VipLauncher.launch(mContext, EventHelper())
            this.dismiss();
        }
    }

    /**
     * Names the layout whose view ids the lookups in onCreate expect.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_vip_for_theme
    }
}
