/*
 * Shows a full-screen panel over other apps by adding a view straight to the WindowManager, with
 * no Activity. The constructor inflates the layout and wires its listeners once. show adds the
 * view and then copies stored settings into the checkbox and drag bar. dismiss saves the slider
 * value and removes the view. The progress field carries the slider value from the drag callback
 * to dismiss, and savedProgress holds the value loaded in show for comparison.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.CheckBox
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AccessibilityHelper
import unnamed.AppLaunchAdManager
import unnamed.PetManager
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class PetDialog(var context: Context) {

    private val rootView: ViewGroup
    /**
     * Built lazily, so the overlay parameters are first computed when show adds the view.
     */
    private val layoutParams: LayoutParams by lazy { buildLayoutParams() }


    private val windowManager: WindowManager by lazy {
        context.getSystemService(StringDecoder.decode("")) as WindowManager
    }

    /**
     * Kotlin runs initializers in declaration order, so this runs before progress and
     * savedProgress get their starting values. The listeners only write progress later, when the
     * user drags.
     */
    init {
        rootView =
            LayoutInflater.from(context).inflate(R.layout.layout_pet_dialog, null) as ViewGroup
        init()
    }

    /**
     * Latest slider value reported by the drag bar callback. dismiss persists it.
     */
    private var progress = 50

    /**
     * Value loaded from AccessibilityHelper in syncViewState. dismiss compares it with progress to
     * tell whether the slider moved.
     */
    private var savedProgress = 50

    private fun syncViewState() {
        //同步上次设置的
        val cbVoice = rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice)
        // The checkbox shows the inverse of the stored flag. The change listener is attached in
        // init, so this assignment fires it whenever the new value differs from the current one.
        cbVoice.isChecked = !WallPaperModuleHelper.isSettingEnabled
        savedProgress = AccessibilityHelper.getSavedProgress()
        val progressBar = rootView.findViewById<DragProgressBar>(R.id.dragProgress)
        // The bar takes a fraction, so a stored 50 becomes 0.5.
        progressBar.progress = savedProgress.toFloat() / 100
    }

    private fun buildLayoutParams(): LayoutParams {
        return LayoutParams().apply {
            // TYPE_PHONE is not allowed for app overlays from Android O on, so newer devices use
            // TYPE_APPLICATION_OVERLAY.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                type = LayoutParams.TYPE_PHONE
            }
            // The window never takes key focus, so key input stays with what is underneath. The
            // lock-screen and turn-screen-on flags let the panel appear on a locked device.
            flags = LayoutParams.FLAG_NOT_FOCUSABLE or
                    LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    LayoutParams.FLAG_KEEP_SCREEN_ON or
                    LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                    LayoutParams.FLAG_FULLSCREEN or
                    LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                    LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                    LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    LayoutParams.FLAG_TURN_SCREEN_ON
            format = PixelFormat.RGBA_8888
            alpha = 1F
            // Sized to the whole screen and pinned at the top-left corner, so the panel covers the
            // display.
            width = ScreenUtils.getScreenWidth()
            height = ScreenUtils.getScreenHeight()
            gravity = Gravity.START or Gravity.TOP
            x = 0
            y = 0
        }
    }


    private fun setListeners() {
        rootView.findViewById<ImageView>(R.id.imgPetDialogClose).setOnClickListener { view ->
            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            dismiss()
            // The close and wallpaper buttons resume pets, while the close-pet button below only
            // dismisses.
            PetManager.resumePets()
        }
        rootView.findViewById<ImageView>(R.id.imgPetDialogWallpaper).setOnClickListener { view ->
            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            dismiss()
            PetManager.resumePets()
            val intent = Intent(context, MainActivity::class.java)
            // Needed because context may not be an Activity, and starting an activity from a
            // non-Activity context requires NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        rootView.findViewById<ImageView>(R.id.imgPetDialogClosePet).setOnClickListener { view ->
            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            dismiss()
        }

        rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice).setOnCheckedChangeListener { compoundButton, b ->
            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            // Checked means auto-set is stored as false, matching the inversion in syncViewState.
            // The video service is only touched while AppLaunchAdManager.waitingForResume is true.
            if (b) {
                WallPaperModuleHelper.setAutoSet(false)
                if (AppLaunchAdManager.waitingForResume) {
                    WallPaperModuleHelper.startVideoService(context)
                }
            } else {
                WallPaperModuleHelper.setAutoSet(true)
                if (AppLaunchAdManager.waitingForResume) {
                    WallPaperModuleHelper.launchVideoService(context)
                }

            }
        }

        rootView.findViewById<DragProgressBar>(R.id.dragProgress)
            .setProgressCallBack(object : DragProgressBar.ProgressCallback{
                override fun onProgress(progress: Int) {
                    // Qualified so it writes the class field and not the callback parameter of the
                    // same name.
                    this@PetDialog.progress = progress

                }
            })
    }


    private fun init() {
        setListeners()
    }


    fun dismiss() {
        // A tracking event is sent only when the slider moved from the value loaded in show. The
        // value is saved either way.
        if (savedProgress != this@PetDialog.progress) {
            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        }
        AccessibilityHelper.saveProgress(this@PetDialog.progress)
        windowManager.removeView(rootView)
    }

    fun show(bean: PetBean): PetDialog {
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode(""), contentName = bean.wallpaperName ?: ""))
        // Any exception from addView or syncViewState is swallowed, so show returns this even when
        // nothing appeared.
        try {
            this.windowManager.addView(rootView, layoutParams)
            // Runs after addView, so stored state is reapplied on every show, not just once.
            syncViewState()
        } catch (e: Exception) {

        }
        // Returns the same instance so the caller can keep it for a later dismiss.
        return this@PetDialog
    }

}
