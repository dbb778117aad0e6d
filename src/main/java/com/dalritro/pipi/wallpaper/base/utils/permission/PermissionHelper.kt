/*
 * Gates the storage and camera runtime permissions behind a denial count saved in SPUtils. If the
 * permission is already held, the caller's callback fires at once. Otherwise, while the stored
 * count is below denyThreshold, a pre-request dialog leads into the system request through
 * PermissionUtils, and a hint dialog stays on screen until the result arrives. Each denial raises
 * the count, so later calls skip the system prompt and go straight to a dialog whose confirm
 * button opens the app's settings screen. The hint dialog is shared state held in hintDialogRef,
 * so showing a new one dismisses any previous one.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import java.lang.ref.WeakReference
import unnamed.AppStateManager
import unnamed.DialogBuilder
import unnamed.StringDecoder

/**
 * 描述=权限请求辅助类
 */
object PermissionHelper {

    /**
     * Preference key for the stored storage denial count; it is read and written only through
     * getRwRequestCount and incrementRwRequestCount.
     */
    @JvmField
    val rwRequestCountKey=StringDecoder.decode("")
    @JvmField
    val cameraRequestCountKey=StringDecoder.decode("")

    /**
     * At a value of 1, a single recorded denial is enough to switch later requests from the system
     * prompt to the settings dialog.
     */
    private val denyThreshold: Int = 1

    /**
     * Held weakly so this singleton does not keep a hint dialog alive after its context goes away;
     * every read must allow for a cleared reference.
     */
    private var hintDialogRef: WeakReference<PermissionHintDialog>? = null

    /**
     * Passed to startActivityForResult when settings are opened, so the caller's onActivityResult
     * can tell which permission the return is for.
     */
    object RequestCode {
        var rwRequestCode: Int = 65537

        var cameraRequestCode: Int = 65538
    }


    @Keep
    data class Params(val scene: FunctionScene, var fromPage: PageTag)



    /**
     * Example: a stored count of 0 is below 1, so the pre-request dialog and the system prompt
     * run. A denial raises the count to 1, which meets the threshold, so the settings dialog
     * appears at once instead of onDenied. A later call, finding count 1, goes straight to the
     * settings dialog.
     */
    fun requestReadWritePermission(activity: Activity, callback: PermissionCallback) {
        if (PermissionUtils.isGranted(StringDecoder.decode(""),StringDecoder.decode("")) ) {
            callback.onGranted()
        } else {
            if (getRwRequestCount() < denyThreshold) {
                showBeforeRequestDialog(activity,StringDecoder.decode(""), StringDecoder.decode("")) {
                    // Shown before request() so the hint sits over the system prompt; both result
                    // branches dismiss it first.
                    showHintDialog(activity, StringDecoder.decode(""))
                    PermissionUtils.permission(StringDecoder.decode(""),StringDecoder.decode(""))
                        .callback(object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                dismissHintDialog()
                                callback.onGranted()

                            }

                            override fun onDenied() {
                                dismissHintDialog()
                                incrementRwRequestCount()
                                if (getRwRequestCount() >= denyThreshold) {
                                    showRequestDialog(
                                        activity,
                                        StringDecoder.decode(""), StringDecoder.decode(""),
                                        RequestCode.rwRequestCode,
                                        callback
                                    )
                                } else {
                                    callback.onDenied()

                                }
                            }
                        }).request()
                }
            } else {
                showRequestDialog(
                    activity,
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    RequestCode.rwRequestCode,
                    callback
                )
            }
        }
    }


    /**
     * Follows the storage flow, except that a denial in the prompt reports onDenied while the
     * incremented count is 0 or 1; only a count of 2 or more leads to the settings dialog from
     * here. With a threshold of 1, the first denial gives count 1 and onDenied, and the next call,
     * finding count 1, shows the settings dialog directly.
     */
    fun requestCameraPermission(activity: Activity, scene: Params, callback: PermissionCallback) {
        if (PermissionUtils.isGranted(StringDecoder.decode(""))) {
            callback.onGranted()
        } else {
            if (getCameraRequestCount() < denyThreshold) {
                showBeforeRequestDialog(activity,StringDecoder.decode(""), StringDecoder.decode("")) {
                    showHintDialog(activity, StringDecoder.decode(""))
                    PermissionUtils.permission(StringDecoder.decode(""))
                        .callback(object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                dismissHintDialog()
                                callback.onGranted()

                            }

                            override fun onDenied() {
                                dismissHintDialog()
                                incrementCameraRequestCount()
                                val count = getCameraRequestCount()
                                if (count == 1 || count==0) {
                                    callback.onDenied()
                                } else {
                                    showRequestDialog(
                                        activity,
                                        StringDecoder.decode(""), StringDecoder.decode(""),
                                        RequestCode.cameraRequestCode,
                                        callback
                                    )
                                }
                            }
                        }).request()
                }
            } else {
                showRequestDialog(
                    activity,
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    RequestCode.cameraRequestCode,
                    callback
                )
            }
        }
    }


    /**
     * Any exception from building the intent or starting the activity is printed and swallowed, so
     * in that case the caller gets neither a result nor a callback.
     */
    fun openAppSettings(activity: Activity, requestCode: Int) {
        try {
            val intent = Intent(StringDecoder.decode(""))
            intent.data = Uri.fromParts(StringDecoder.decode(""), activity.packageName, null)
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 获取拒绝存储权限次数 */
    fun getRwRequestCount() = SPUtils.getInstance().getInt(rwRequestCountKey, 0)

    /** 记录拒绝存储权限次数 */
    fun incrementRwRequestCount() {
        // The stored value defaults to 0 when the key is absent, so the first denial stores 1.
        val new = getRwRequestCount() + 1
        SPUtils.getInstance().put(rwRequestCountKey, new)
    }

    /** 获取拒绝相机权限次数 */
    fun getCameraRequestCount() = SPUtils.getInstance().getInt(cameraRequestCountKey, 0)

    /** 记录拒绝相机权限次数 */
    fun incrementCameraRequestCount() {
        val new = getCameraRequestCount() + 1
        SPUtils.getInstance().put(cameraRequestCountKey, new)
    }

    /**
     * When AppStateManager.isLoggedIn() is false, no dialog is shown and onResult(true) runs
     * immediately, so the flow moves straight to the system prompt.
     */
    private fun showBeforeRequestDialog(activity: Activity, title: String, message: String, onResult: (Boolean) -> Unit) {
        if (!AppStateManager.isLoggedIn()) {
            onResult(true)
            return
        }
        DialogBuilder.Builder(activity)
            .asCustom(Before2RequestPermissionDialog(activity, title, message) { result ->
                onResult(result)
            })
            .show()
    }

    private fun showHintDialog(context: Context, message: String) {
        // Dismisses any hint still on screen so only one is open at a time.
        hintDialogRef?.get()?.dismiss()

        hintDialogRef = WeakReference(PermissionHintDialog(context, message))
        DialogBuilder.Builder(context)
            .offsetY(0)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(hintDialogRef!!.get()!!)
            .show()
    }


    /**
     * Confirm leaves the callback pending, since the outcome is known only when the settings
     * screen returns with requestCode; cancel reports onDenied right away.
     */
    private fun showRequestDialog(activity: Activity, title: String, message: String, requestCode: Int, callback: PermissionCallback) {
        RequestPermissionDialog.show(activity, title, message, object : RequestPermissionDialog.Callback {
            override fun onConfirm() {
                openAppSettings(activity, requestCode)
            }

            override fun onCancel() {
                callback.onDenied()
            }
        })
    }

    private fun dismissHintDialog() {
        hintDialogRef?.get()?.dismiss()
    }

    /**
     * Each request path ends in at most one of these calls; a path that ends with the user
     * confirming the settings dialog calls neither.
     */
    interface PermissionCallback {
        fun onGranted()

        fun onDenied()
    }
}
