/*
 * Applies a wallpaper through ChargeManager, then shows a non-cancelable success dialog. From
 * Android M on, it first needs the draw-over-other-apps permission. If that is granted, it applies
 * at once. If not, it shows a dialog whose confirm action calls AppLaunchAdManager.setSkipAd and
 * requests the permission. It then applies the wallpaper on grant or shows a toast on denial.
 * Below M it applies directly.
 */
package unnamed

import android.app.Activity
import android.os.Build
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class WallPaperApplier(val activity: Activity) {
    private fun showSuccessDialog() {
        DialogBuilder.Builder(activity)
            .setCancelable(false)
            .asCustom(AssortedSettingSuccessfulDialog(activity, StringDecoder.decode("")))
            .show()
    }

    /**
     * A null wallpaper does nothing.
     */
    fun applyWallPaper(wallPaper: WallPaperBean?) {
        if (wallPaper == null) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                ChargeManager.applyWallPaper(activity, wallPaper)
                showSuccessDialog()
            } else {
                DialogBuilder.Builder(activity)
                    .asCustom(
                        RequestFloatPermissionDialog(
                            activity,
                            object : RequestFloatPermissionDialog.Callback {
                                override fun onConfirm() {
                                    // Runs before the request, so it happens whether or not
                                    // permission is then granted.
                                    AppLaunchAdManager.setSkipAd()
                                    PermissionUtils.requestDrawOverlays(object :
                                        PermissionUtils.SimpleCallback {
                                        override fun onGranted() {
                                            ChargeManager.applyWallPaper(activity, wallPaper)
                                            showSuccessDialog()
                                        }

                                        override fun onDenied() {
                                            // Denial only shows a toast; the wallpaper is not
                                            // applied and no retry follows.
                                            ToastUtils.showShort(StringDecoder.decode(""))
                                        }
                                    })
                                }
                            })
                    )
                    .show()
            }
        } else {
            // Below M, draw-over-apps comes with the manifest permission, so no runtime check is
            // made.
            ChargeManager.applyWallPaper(activity, wallPaper)
            showSuccessDialog()
        }
    }
}
