package com.dalritro.pipi.wallpaper.decorate

import android.widget.CompoundButton
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.lock.TextLockManager

/**
 * The switches of the app's effects in one place: the charging animation, the text lock, the desktop
 * island and the sound of video wallpapers.
 */
class AppSwitchActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_app_switch

    override fun initViews() {
        bindSwitch(R.id.swChargeAnim, ChargeManager.isChargeEnabled()) { on ->
            if (on) ChargeManager.enableCharge() else ChargeManager.disableCharge()
        }
        bindSwitch(R.id.swTextLock, TextLockManager.isTextLockEnabled()) { on ->
            if (on) TextLockManager.enableTextLock() else TextLockManager.disableTextLock()
        }
        bindSwitch(R.id.swDesktopIsland, DesktopIslandManager.isShowIsland()) { on ->
            if (on) DesktopIslandManager.enableShowIsland() else DesktopIslandManager.disableShowIsland()
            DesktopIslandManager.notifyBinderRefresh()
        }
        bindSwitch(R.id.swWallpaperVoice, !WallPaperModuleHelper.isSettingEnabled()) { on ->
            WallPaperModuleHelper.setAutoSet(!on)
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
    }

    private fun bindSwitch(id: Int, checked: Boolean, onChange: (Boolean) -> Unit) {
        findViewById<CompoundButton>(id).apply {
            isChecked = checked
            setOnCheckedChangeListener { _, on -> onChange(on) }
        }
    }
}
