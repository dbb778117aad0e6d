package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import android.content.Intent
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandPermissionDialog
import unnamed.DialogBuilder

/**
 * The desktop island's settings: whether it shows, its date and charge displays, its opacity and size,
 * and the button that puts it on the desktop (after the overlay permission).
 */
class DesktopIslandMainActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_desktop_island_main

    /** Where the page was opened from, for its reports. */
    private val source: String
        get() = intent.getStringExtra(EXTRA_SOURCE).orEmpty()

    override fun initViews() {
        bindSwitch(R.id.swShowIsland, DesktopIslandManager.isShowIsland()) { on ->
            if (on) DesktopIslandManager.enableShowIsland() else DesktopIslandManager.disableShowIsland()
        }
        bindSwitch(R.id.swDate, DesktopIslandManager.isDateEnabled()) { on ->
            if (on) DesktopIslandManager.enableDate() else DesktopIslandManager.disableDate()
        }
        bindSwitch(R.id.swCharge, DesktopIslandManager.isChargeEnabled()) { on ->
            if (on) DesktopIslandManager.enableCharge() else DesktopIslandManager.disableCharge()
        }
        bindSeekBar(R.id.sbAlpha, DesktopIslandManager.getIslandAlpha()) { DesktopIslandManager.setIslandAlpha(it) }
        bindSeekBar(R.id.sbScale, DesktopIslandManager.getIslandScale()) { DesktopIslandManager.setIslandScale(it) }
        refreshOpenButton()
    }

    override fun initEvents() {
        findViewById<TextView>(R.id.tvOpenIsland).setOnClickListener {
            DialogBuilder.Builder(this)
                .asCustom(DesktopIslandPermissionDialog(this, source) { openIsland() })
                .show()
        }
    }

    private fun openIsland() {
        DesktopIslandManager.startWithActivity(this)
        DesktopIslandManager.notifyBinderRefresh()
        refreshOpenButton()
    }

    private fun refreshOpenButton() {
        findViewById<TextView>(R.id.tvOpenIsland).isSelected = DesktopIslandManager.isActivated()
    }

    private fun bindSwitch(id: Int, checked: Boolean, onChange: (Boolean) -> Unit) {
        findViewById<CompoundButton>(id).apply {
            isChecked = checked
            setOnCheckedChangeListener { _, on ->
                onChange(on)
                DesktopIslandManager.notifyBinderRefresh()
            }
        }
    }

    /** A 0..100 bar for a 0..1 value. */
    private fun bindSeekBar(id: Int, value: Float, onChange: (Float) -> Unit) {
        findViewById<SeekBar>(id).apply {
            max = 100
            progress = (value * 100).toInt()
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (fromUser) onChange(progress / 100f)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    DesktopIslandManager.notifyBinderRefresh()
                }
            })
        }
    }

    companion object {
        private const val EXTRA_SOURCE = "source"
        private const val EXTRA_WIDGET_CODE = "widget_code"

        /** Opens the settings from the island itself; [selectedUrl] is the island's current pet. */
        @JvmStatic
        fun start(context: Context, selectedUrl: String) {
            context.startActivity(Intent(context, DesktopIslandMainActivity::class.java).apply {
                putExtra(EXTRA_WIDGET_CODE, selectedUrl)
                if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }

        @JvmStatic
        fun launchSimple(context: Context) {
            context.startActivity(Intent(context, DesktopIslandMainActivity::class.java))
        }

        /** Opens the settings from a list ([source] page) for the island widget [widgetCode]. */
        @JvmStatic
        fun launchWithArgs(context: Context, source: String, widgetCode: String) {
            context.startActivity(Intent(context, DesktopIslandMainActivity::class.java).apply {
                putExtra(EXTRA_SOURCE, source)
                putExtra(EXTRA_WIDGET_CODE, widgetCode)
            })
        }
    }
}
