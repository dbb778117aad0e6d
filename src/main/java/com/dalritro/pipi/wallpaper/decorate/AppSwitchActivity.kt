/*
 * Binds three switches to the charge-animation and decorate managers. Each switch starts from the
 * manager's current state and writes every user toggle straight back to it.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.widget.CompoundButton
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import unnamed.WallpaperDecorateManager

/**
 * The feature switches: the charge animation and its sound, and the decorate overlay over chat apps.
 */
class AppSwitchActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_app_switch

    override fun initViews() {
        super.initViews()
        bindSwitch(R.id.swCharge, ChargeManager.isChargeEnabled()) { checked ->
            if (checked) ChargeManager.enableCharge() else ChargeManager.disableCharge()
        }
        bindSwitch(R.id.swChargeVoice, ChargeManager.isVoiceOn()) { checked ->
            if (checked) ChargeManager.unmuteVoice() else ChargeManager.muteVoice()
        }
        // With no decorate wallpaper bean, the decorate switch is disabled and starts unchecked,
        // whatever the stored shown flag says.
        val hasDecorate = WallpaperDecorateManager.getWallPaperBean() != null
        findViewById<CompoundButton>(R.id.swDecorate).isEnabled = hasDecorate
        bindSwitch(R.id.swDecorate, hasDecorate && WallpaperDecorateManager.isDecorateShown()) { checked ->
            WallpaperDecorateManager.setDecorateShown(checked)
            // The shown flag is stored first on every toggle. Switching on then restores the
            // decorate state before showing the view, while switching off only removes the view.
            if (checked) {
                WallpaperDecorateManager.restoreIfNeeded(this)
                WallpaperDecorateManager.showDecorateView()
            } else {
                WallpaperDecorateManager.removeDecorateView()
            }
        }
    }

    private fun bindSwitch(id: Int, checked: Boolean, onChanged: (Boolean) -> Unit) {
        findViewById<CompoundButton>(id).run {
            // isChecked is set before the listener is attached, so putting in the start state does
            // not call onChanged.
            isChecked = checked
            setOnCheckedChangeListener { _, isChecked -> onChanged(isChecked) }
        }
    }
}
