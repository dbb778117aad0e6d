/*
 * Builds the desktop island settings page: a live preview from DesktopIslandManager, switches and
 * seek bars that write straight to the manager, and a horizontal pet list. initPresenter reads two
 * intent extras. The source is passed on to both dialogs, and the code preselects a pet and
 * becomes the selected url. The set button runs applyIsland at once when overlay permission is
 * granted, else only through the permission dialog's callback.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandPermissionDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.desktop.pet.IslandMainPetAdapter
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import unnamed.DialogBuilder

/**
 * The desktop island's page: a preview of the island, its switches (island, date, charge), its pet,
 * its look (transparency, size), and the button that starts it over other apps.
 */
class DesktopIslandMainActivity : BaseActivity() {

    companion object {
        private const val EXTRA_SOURCE = "island_source"
        private const val EXTRA_CODE = "island_code"

        /** Opens the page for the island that [code] (a widget code or the selected island's address) names. */
        @JvmStatic
        fun start(context: Context, code: String) {
            launchWithArgs(context, "", code)
        }

        @JvmStatic
        fun launchSimple(context: Context) {
            launchWithArgs(context, "", "")
        }

        @JvmStatic
        fun launchWithArgs(context: Context, source: String?, code: String?) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(EXTRA_SOURCE, source ?: "")
            intent.putExtra(EXTRA_CODE, code ?: "")
            // A context that is not an Activity, such as a service or the application, has no task
            // to start into, so FLAG_ACTIVITY_NEW_TASK is added.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val petAdapter = IslandMainPetAdapter()
    private var source = ""
    private var code = ""
    /**
     * -1 means the user has picked nothing and no pet matched the code; selectedPet then falls
     * back to the pet the manager has enabled.
     */
    private var pickedPet = -1

    override fun getLayoutId(): Int = R.layout.activity_desktop_island_main

    override fun initPresenter() {
        super.initPresenter()
        source = intent.getStringExtra(EXTRA_SOURCE) ?: ""
        code = intent.getStringExtra(EXTRA_CODE) ?: ""
    }

    override fun initViews() {
        super.initViews()
        val preview = findViewById<FrameLayout>(R.id.flIslandPreview)
        // Clearing first keeps a single island view in the preview if initViews runs again.
        preview.removeAllViews()
        preview.addView(DesktopIslandManager.createIslandView(this))

        bindSwitch(R.id.swIsland, DesktopIslandManager.isShowIsland()) { checked ->
            if (checked) DesktopIslandManager.enableShowIsland() else DesktopIslandManager.disableShowIsland()
        }
        bindSwitch(R.id.swDate, DesktopIslandManager.isDateEnabled()) { checked ->
            if (checked) DesktopIslandManager.enableDate() else DesktopIslandManager.disableDate()
        }
        bindSwitch(R.id.swCharge, DesktopIslandManager.isChargeEnabled()) { checked ->
            if (checked) DesktopIslandManager.enableCharge() else DesktopIslandManager.disableCharge()
        }

        bindSeekBar(R.id.sbAlpha, DesktopIslandManager.getIslandAlpha()) { DesktopIslandManager.setIslandAlpha(it) }
        bindSeekBar(R.id.sbScale, DesktopIslandManager.getIslandScale()) { DesktopIslandManager.setIslandScale(it) }

        // One bean per enum value, Null included, so list positions follow IslandPetEnum.values()
        // order.
        val pets = IslandPetEnum.values().map { pet -> IslandPetBean().apply { this.pet = pet } }
        findViewById<RecyclerView>(R.id.rvPet).run {
            layoutManager = LinearLayoutManager(this@DesktopIslandMainActivity, RecyclerView.HORIZONTAL, false)
            adapter = petAdapter
        }
        petAdapter.setList(pets)
        // Null is skipped because its widgetCode is empty and would otherwise match the empty code
        // that launchSimple and launchWithArgs with null pass.
        val chosen = pets.indexOfFirst { it.pet != IslandPetEnum.Null && it.pet.widgetCode == code }
        if (chosen >= 0) {
            petAdapter.setSelectedPosition(chosen)
            pickedPet = chosen
        }
        petAdapter.setOnItemClickListener { _, _, position ->
            petAdapter.setSelectedPosition(position)
            pickedPet = position
        }
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<TextView>(R.id.tvSetIsland).setOnClickListener {
            if (Settings.canDrawOverlays(this)) {
                applyIsland()
            } else {
                DialogBuilder.Builder(this)
                    .asCustom(DesktopIslandPermissionDialog(this, source) { applyIsland() })
                    .show()
            }
        }
    }

    private fun applyIsland() {
        // getOrNull covers an empty list or an out-of-range index. A missing pet or Null leaves
        // the enabled pet as it is.
        val pet = petAdapter.data.getOrNull(selectedPet())?.pet ?: IslandPetEnum.Null
        if (pet != IslandPetEnum.Null) {
            DesktopIslandManager.enablePet(pet)
        }
        // An empty code, as from launchSimple, leaves the selected url unchanged.
        if (code.isNotEmpty()) {
            DesktopIslandManager.setSelectedUrl(code)
        }
        // The island is enabled before the service starts, and the success dialog comes last with
        // a no-op callback.
        DesktopIslandManager.enableShowIsland()
        DesktopIslandManager.startWithActivity(this)
        DialogBuilder.Builder(this)
            .asCustom(DesktopIslandSettingSuccessfulDialog(this, source) {})
            .show()
    }

    private fun selectedPet(): Int {
        val pets = petAdapter.data
        if (pickedPet >= 0) return pickedPet
        // coerceAtLeast(0) turns -1 (no enabled pet) into position 0, the first list item.
        return pets.indexOfFirst { it.pet != IslandPetEnum.Null && DesktopIslandManager.isPetEnabled(it.pet) }
            .coerceAtLeast(0)
    }

    private fun bindSwitch(id: Int, checked: Boolean, onChanged: (Boolean) -> Unit) {
        findViewById<CompoundButton>(id).run {
            isChecked = checked
            setOnCheckedChangeListener { _, isChecked ->
                onChanged(isChecked)
                // The running island is refreshed through the binder after the manager has stored
                // the change, on every toggle.
                DesktopIslandManager.notifyBinderRefresh()
            }
        }
    }

    private fun bindSeekBar(id: Int, value: Float, onChanged: (Float) -> Unit) {
        findViewById<SeekBar>(id).run {
            max = 100
            // Progress is the stored value times 100, truncated, e.g. 0.755 shows as 75. A drag to
            // 40 stores 0.4.
            progress = (value * 100).toInt()
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Only user drags write to the manager. The progress set above happens before
                    // this listener exists and is not written back.
                    if (fromUser) onChanged(progress / 100f)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // The island is refreshed once per drag, on release, rather than on every
                    // progress step.
                    DesktopIslandManager.notifyBinderRefresh()
                }
            })
        }
    }
}
