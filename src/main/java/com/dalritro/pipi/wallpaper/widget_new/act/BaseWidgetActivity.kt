/*
 * Base for widget pages that take their type, title and subtitle from intent extras. readExtras
 * runs in initPresenter and again in onNewIntent, so these fields follow the latest intent. A
 * missing extra becomes defaultType or an empty string. The companion holds extra keys shared with
 * subclasses, and bindVipIcon picks the badge on an AddWidgetButton from VIP and ad state.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AppStateManager
import unnamed.StringDecoder

abstract class BaseWidgetActivity : BaseActivity() {

    var type = ""
    var pageTitle = ""
    var subtitle = ""

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        readExtras(intent)
    }

    /**
     * Subclasses override this to supply a type when the intent carries none.
     */
    open val defaultType get() = ""

    fun readExtras(intent: Intent) {
        type = intent.getStringExtra(EXTRA_TYPE) ?: defaultType
        pageTitle = intent.getStringExtra(EXTRA_TITLE) ?: ""
        subtitle = intent.getStringExtra(EXTRA_SUBTITLE) ?: ""
    }

    override fun initPresenter() {
        super.initPresenter()
        readExtras(intent)
    }

    companion object {
        @JvmField
        val EXTRA_TITLE = StringDecoder.decode("")
        @JvmField
        val EXTRA_TYPE = StringDecoder.decode("")
        @JvmField
        val EXTRA_SUBTITLE = StringDecoder.decode("")

        /**
         * These keys are not read by this class; it reads only the first three.
         */
        @JvmField
        val EXTRA_WIDGET_ID = StringDecoder.decode("")
        @JvmField
        val EXTRA_SOURCE = StringDecoder.decode("")
        @JvmField
        val EXTRA_ACTION = StringDecoder.decode("")
        @JvmField
        val EXTRA_PACKAGE = StringDecoder.decode("")
        @JvmField
        val EXTRA_POSITION = StringDecoder.decode("")
        @JvmField
        val EXTRA_CATEGORY = StringDecoder.decode("")
    }

    /**
     * The checks run in order, and the first match wins. Any VIP hides the icon whatever the data
     * says. Otherwise, when the manager is enabled and vipStatus is 0, the play icon shows. A
     * vipStatus of 1 shows the VIP icon only when ads cannot be shown. For example, a non-VIP user
     * with the manager disabled and vipStatus 0 matches none of these, so the icon is hidden.
     */
    fun bindVipIcon(data: WidgetInfoBean, button: AddWidgetButton) {
        val appState = AppStateManager
        if (appState.hasAnyVip()) {
            button.setIconVisible(View.GONE)
        } else if (NewAppWidgetManager.isEnabled() && data.vipStatus == 0) {
            button.setIconVisible(View.VISIBLE)
            button.setIcon(R.mipmap.icon_play_widget_detail)
        } else if (data.vipStatus == 1 && appState.canShowAds().not()) {
            button.setIconVisible(View.VISIBLE)
            button.setIcon(R.mipmap.icon_vip_widget_detail)
        } else {
            button.setIconVisible(View.GONE)
        }
    }
}
