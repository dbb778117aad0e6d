/*
 * Applies a wallpaper through a floating window shown by AccessibilityHelper, but only when the
 * overlay and accessibility permissions are both held. Otherwise it opens
 * PermissionForDecorateViewDialog, whose callback runs the same apply step. Each apply ends with a
 * success dialog that touching outside cannot dismiss.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Context
import android.os.Build
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AccessibilityHelper
import unnamed.DialogBuilder
import unnamed.StringDecoder

class AssortedDecorate(
    val activity: Activity
) {

    fun setDecorate(workBean: WallPaperBean?) {
        // A null bean is ignored, so neither dialog appears.
        if (workBean == null) {
            return
        }
        // 判断是否有权限
        if (canDecorate(activity.applicationContext)) {
            applyWallpaper(workBean)
        } else {
            DialogBuilder.Builder(activity)
                .asCustom(
                    PermissionForDecorateViewDialog(activity) {
                        applyWallpaper(workBean)
                    }
                )
                .show()
        }


    }

    private fun applyWallpaper(workBean: WallPaperBean) {
        // The flags are assigned before showFloatWindow is called, so that call sees them.
        AccessibilityHelper.apply {
            shouldShowView = true
            shouldClickHide = true
            floatAlpha = 100
            showFloatWindow(activity, workBean)
        }
        // 应用成功弹窗
        showSuccessDialog()
    }

    private fun showSuccessDialog() {

        DialogBuilder.Builder(activity)
            .dismissOnTouchOutside(false)
            .asCustom(AssortedSettingSuccessfulDialog(activity, StringDecoder.decode("")))
            .show()
    }


    companion object {

        fun canDecorate(context: Context): Boolean {
            // Both checks must pass, and the permission dialog also uses this to decide when to
            // close and run its callback.
            return isOverlayGranted() && AccessibilityHelper.isAccessibilityEnabled(context)
        }

        private fun isOverlayGranted(): Boolean {
            // Below API 23 (M), drawing overlays needs no runtime grant, so it counts as granted.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                true
            } else PermissionUtils.isGrantedDrawOverlays()
        }
    }
}
