package com.dalritro.pipi.wallpaper.theme.tutoria

import android.content.Context
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/** Shows how a theme's widgets are put on the desktop by hand. */
class ThemeSetupTutorialDialog(context: Context) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_theme_setup_tutorial

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvKnow).setOnClickListener { dismiss() }
    }
}
