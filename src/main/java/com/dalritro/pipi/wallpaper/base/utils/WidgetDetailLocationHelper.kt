/*
 * Shows a hint dialog, requests the permission named by StringDecoder.decode through
 * PermissionUtils, and on grant fetches one location with LocationFetcher, passing it to
 * locationConsumer or error value 400 to errorConsumer. When the rationale dialog returns 1, the
 * consumers are parked and a resume observer replays requestLocation once the permission is
 * granted. That observer is registered only when the context is a FragmentActivity.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.AreaLocationRationaleDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.LocationFetcher
import unnamed.DialogBuilder
import unnamed.ResultCallback3
import unnamed.SettingsNavigator
import unnamed.StringDecoder

/**
 * 申请位置信息辅助类
 */
class WidgetDetailLocationHelper(private val context: Context) {

    /**
     * True from onGranted until LocationFetcher answers; requestLocation returns silently while it
     * is set, so a second caller gets neither callback.
     */
    private var isFetching: Boolean = false
    /**
     * Set when the user is sent to settings from the rationale dialog; consumed on the next resume
     * where the permission is granted.
     */
    private var pendingLocation: Boolean = false

    init {
        if (context is FragmentActivity) {
            // pendingLocation is initialized above this block, so it is already false should
            // ON_RESUME reach the observer during addObserver.
            context.lifecycle.addObserver(object : LifecycleObserver {
                // 从设置页返回且已授权时重新请求位置
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    if (pendingLocation && PermissionUtils.isGranted(StringDecoder.decode(""))) {
                        pendingLocation = false

                        // pendingLocation is cleared first, so a missing stored consumer drops the
                        // replay rather than retrying on later resumes.
                        val lc = locationCallback ?: return
                        val ec = errorCallback ?: return
                        requestLocation(lc, ec)

                        // The new request keeps its own references to lc and ec, so clearing these
                        // fields does not affect it.
                        locationCallback = null
                        errorCallback = null
                    }
                }
            })
        }
    }

    private var locationCallback: Consumer<LocationBean>? = null
    private var errorCallback: Consumer<Int>? = null

    fun requestLocation(locationConsumer: Consumer<LocationBean>, errorConsumer: Consumer<Int>) {
        if (isFetching) return

        PermissionHintDialog.show(context, StringDecoder.decode(""))
        PermissionUtils.permission(StringDecoder.decode(""))
            .rationale { activity: UtilsTransActivity,
                         request: PermissionUtils.OnRationaleListener.ShouldRequest ->
                PermissionHintDialog.dismiss()
                DialogBuilder.Builder(activity).setCancelable(false)
                    .setDialog(AreaLocationRationaleDialog(context, ResultCallback3 { o ->
                        when (o.toInt()) {
                            // Result 1 opens settings and parks both consumers with
                            // pendingLocation set; nothing is delivered now, and the resume
                            // observer delivers later.
                            1 -> {
                                request.again(false)
                                SettingsNavigator.open(context, 200)
                                pendingLocation = true
                                locationCallback = locationConsumer
                                errorCallback = errorConsumer
                            }
                            else -> {
                                // Any other result reports 400 right away.
                                request.again(false)
                                errorConsumer.accept(400)
                            }
                        }
                    }))
                    .show()
            }
            .callback(object : PermissionUtils.SimpleCallback {
                //申请成功
                override fun onGranted() {
                    PermissionHintDialog.dismiss()
                    isFetching = true
                    LocationFetcher(context).requestLocation { result: Result<LocationBean> ->
                        isFetching = false
                        result.getOrNull()?.let { location ->
                            locationConsumer.accept(location)
                        } ?: errorConsumer.accept(400)
                    }
                }

                //申请失败回调
                override fun onDenied() {
                    PermissionHintDialog.dismiss()
                    errorConsumer.accept(400)
                }
            }).request()
    }
}
