/*
 * Before the video-making flow starts, this activity makes sure the app may draw over other apps,
 * asking through a popup and the system permission request when it may not. It keeps the video
 * maker's layout and relabels its set-wallpaper button. performMake builds a bean marked as a
 * user-made wallpaper, hands it to ChargeManager, and then shows a success popup that cannot be
 * cancelled.
 */
package com.dalritro.pipi.wallpaper.make.chargeo

import android.os.Build
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import unnamed.DialogBuilder
import unnamed.StringDecoder

class MakeChargeoActivity : MakeVideoActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_make_video
    }

    /**
     * The same type value is passed to the success popup in performMake.
     */
    override fun getMakeType() = StringDecoder.decode("")

    override fun initViews() {
        super.initViews()
        findViewById<BoomTextView>(R.id.tvSetWallpaper).text = StringDecoder.decode("")
    }

    /**
     * Before Android M the overlay permission is granted at install time, so the base flow starts
     * at once; from M on it starts only once overlay drawing is allowed.
     */
    override fun startMake() {
        //悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                super.startMake()
            } else {
                // Confirming the popup opens the system overlay request; a denial only shows a
                // toast, and making does not start.
                DialogBuilder.Builder(this)
                    .asCustom(RequestFloatPermissionDialog(this, object : RequestFloatPermissionDialog.Callback {
                        override fun onConfirm() {
                            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                                override fun onGranted() {
                                    // The qualified super call runs the base flow directly;
                                    // calling startMake here would run this permission check
                                    // again.
                                    super@MakeChargeoActivity.startMake()
                                }

                                override fun onDenied() {
                                    ToastUtils.showShort(StringDecoder.decode(""))
                                }
                            })
                        }
                    })).show()
            }
        } else {
            super.startMake()
        }
    }

    override fun performMake() {
        val bean = WallPaperBean().apply {
            userMakeWallpaper = true
            // The id comes from the base class's buildFileName.
            userMakeWallpaperId = buildFileName()
        }
        ChargeManager.applyWallPaper(this, bean)
        // The popup cannot be cancelled, so the user has to leave it through its own controls.
        DialogBuilder.Builder(this)
            .setCancelable(false)
            .asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getMakeType()))
            .show()
    }
}
