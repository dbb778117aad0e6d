/*
 * Pins home-screen shortcuts for installed apps one at a time, draining a shared queue of
 * AppInfoBean entries. requestShortcut and enqueueAll replace the queue and call processQueue,
 * which pins the head entry and arms a 1.5 s main-thread timer that shows a toast if it fires. The
 * receiver registered by register catches the broadcast sent back through the pin PendingIntent,
 * cancels that timer and pins the next entry. Once nothing is pinned, a toast is shown and a
 * ShortcutEvent is posted on EventBus. register must run before queuing, because processNext
 * reports false without the weakly held context, which ends the queue at once.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.NullIcon4ThemeAct

import java.lang.ref.WeakReference
import java.util.Collections

import org.greenrobot.eventbus.EventBus

import unnamed.ShortcutEvent
import unnamed.StringDecoder

object ShortcutsManager {
    /**
     * Action of the broadcast the pin PendingIntent sends and the action the receiver's filter
     * matches, so this one value links each pin result back to the receiver.
     */
    private var pinAction = StringDecoder.decode("")
    /**
     * FIFO of apps still to pin; processNext removes from index 0, and both entry points clear it
     * before adding.
     */
    private val pendingApps = Collections.synchronizedList(mutableListOf<AppInfoBean>())
    /**
     * Below O, getInstalledApps keeps only apps whose requested permissions include this value.
     */
    var permission = StringDecoder.decode("")
    /**
     * Weak, so the singleton does not keep the context alive; set by register, cleared by
     * unregister.
     */
    private var contextRef: WeakReference<Context>? = null

    /**
     * Builds a shortcut for one app and asks the launcher to pin it, passing pinAction as the
     * callback broadcast.
     */
    private fun createPinShortcut(context: Context, bean: AppInfoBean) {
        // Empty when no matching launch activity is found in the package.
        val activityName = findActivityName(context, bean.packageName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
            // If pinning is unsupported, nothing is requested and no result broadcast follows.
            if (shortcutManager.isRequestPinShortcutSupported) {
                // Points at ShortcutsTransitAct with the package and activity name as extras,
                // which that activity reads to start the real app.
                val intent = Intent(context, ShortcutsTransitAct::class.java).apply {
                    action = StringDecoder.decode("")
                    addCategory(StringDecoder.decode(""))
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra(StringDecoder.decode(""), bean.packageName)
                    putExtra(StringDecoder.decode(""), activityName)
                }
                // The id concatenates themeId and packageName, so themeId 7 with "com.example.app"
                // gives "7com.example.app"; the same app under the same theme reuses one id.
                val shortcutInfoBuilder = ShortcutInfo.Builder(context, "${bean.themeId}${bean.packageName}")
                    .setShortLabel(bean.label.toString())
                // On Vivo ROMs the shortcut is built without setActivity.
                if(!RomUtils.isVivo()){
                    shortcutInfoBuilder.setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                }
                val shortcutInfo = shortcutInfoBuilder.setIcon(Icon.createWithBitmap(ConvertUtils.drawable2Bitmap(bean.icon)))
                    .setIntent(intent)
                    .build()

                // Fixed request code 1000 with FLAG_UPDATE_CURRENT means every request shares one
                // PendingIntent instead of creating a new one each time.
                val pin = PendingIntent.getBroadcast(
                    context,
                    1000,
                    Intent(pinAction),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )

                shortcutManager.requestPinShortcut(shortcutInfo, pin.intentSender)
            }
        } else if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            val intent = Intent().apply {
                action = StringDecoder.decode("")
                setClassName(bean.packageName, activityName)
                addCategory(StringDecoder.decode(""))
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra(StringDecoder.decode(""), false)
            }

            val shortcutInfo = ShortcutInfoCompat.Builder(context, "${bean.themeId}${bean.packageName}")
                .setShortLabel(" ${bean.label} ")
                .setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                .setIcon(IconCompat.createWithBitmap(ConvertUtils.drawable2Bitmap(bean.icon)))
                .setIntent(intent)
                .build()

            val pin = PendingIntent.getBroadcast(
                context,
                1000,
                Intent(pinAction),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            // Any exception from the request is dropped, and then no result broadcast follows.
            try {
                ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, pin.intentSender)
            } catch (_: Exception) {
            }
        }
    }

    // Fires when no pin-result broadcast arrived within the delay
    private val handler = object : Handler(Looper.getMainLooper()) {
        // Any message shows the toast; the what code is not checked.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            showToast()
        }
    }

    /**
     * Shows nothing once the registered context has been collected or unregistered.
     */
    private fun showToast() {
        contextRef?.get()?.let {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * Starts draining: with nothing pinned it finishes immediately, otherwise it replaces any
     * earlier timeout with a fresh one so only one is pending.
     */
    private fun processQueue() {
        if (!processNext()) {
            ToastUtils.showShort(StringDecoder.decode(""))
            EventBus.getDefault().post(ShortcutEvent())
        } else {
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessageDelayed(0x1000, 1500)
        }
    }

    /**
     * Replaces whatever was queued with this single app.
     */
    fun requestShortcut(bean: AppInfoBean) {
        pendingApps.clear()
        pendingApps.add(bean)
        processQueue()
    }

    /**
     * Lists installed apps with label, package and icon, skipping system apps that have no launch
     * intent.
     */
    fun getInstalledApps(context: Context): List<AppInfoBean> {
        val apps = mutableListOf<AppInfoBean>()
        val pm = context.packageManager
        val installedPackages: List<PackageInfo> = pm.getInstalledPackages(0)
        for (packageInfo in installedPackages) {
            // Infix and binds tighter than !=, so this tests (flags and FLAG_SYSTEM) != 0.
            val isSystemApp = packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
            if (isSystemApp && pm.getLaunchIntentForPackage(packageInfo.applicationInfo.packageName) == null) {
                // System app without launcher activity, skip it
                continue
            }
            // A second lookup per package, made only to read its requested permissions.
            val pi = pm.getPackageInfo(packageInfo.applicationInfo.packageName, PackageManager.GET_PERMISSIONS)
            // On O and later every remaining app passes; below O a null requestedPermissions
            // counts as not having it.
            val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                true
            } else {
                pi.requestedPermissions?.any { it == permission } == true
            }
            if (hasPermission) {
                apps.add(
                    AppInfoBean(
                        label = pm.getApplicationLabel(packageInfo.applicationInfo).toString(),
                        packageName = packageInfo.applicationInfo.packageName,
                        icon = packageInfo.applicationInfo.loadIcon(pm)
                    )
                )
            }
        }
        return apps
    }

    /**
     * Removes the head entry and pins it; returns false when the context is gone or the queue is
     * empty. Both receivers call this.
     */
    fun processNext(): Boolean {
        val context = contextRef?.get() ?: return false
        return if (pendingApps.isNotEmpty()) {
            val bean = pendingApps.removeAt(0)
            createPinShortcut(context, bean)
            true
        } else {
            false
        }
    }


    /**
     * Returns the name of an activity in packageName that matches the query intent, or "" when
     * none matches or the query throws.
     */
    @SuppressLint("WrongConstant")
    fun findActivityName(context: Context, packageName: String): String {
        var activityName = ""
        try {
            val intent = Intent()
            intent.action = StringDecoder.decode("")
            intent.addCategory(StringDecoder.decode(""))
            val packageManager: PackageManager = context.packageManager
            val resolveInfos = packageManager.queryIntentActivities(
                intent,
                PackageManager.GET_ACTIVITIES
            )
            // Later matches overwrite earlier ones, so the last matching entry in the result list
            // wins.
            for (resolveInfo in resolveInfos) {
                if (TextUtils.equals(resolveInfo.activityInfo.packageName, packageName)) {
                    activityName = resolveInfo.activityInfo.name
                }
            }
        } catch (e: Exception) {
        }
        return activityName
    }

    /**
     * Pair with unregister on the same context; receiver and filter are created lazily on this
     * first call.
     */
    fun register(context: Context) {
        contextRef = WeakReference(context)
        context.registerReceiver(receiver, filter)
    }

    fun unregister(context: Context) {
        context.unregisterReceiver(receiver)
        contextRef = null
    }

    /**
     * Replaces the queue with only the apps that have an icon, keeping their order.
     */
    fun enqueueAll(list: List<AppInfoBean>) {
        pendingApps.clear()
        // An app whose icon failed to load has none to pin
        pendingApps.addAll(list.filter { it.icon != null })
        processQueue()
    }

    /**
     * On each pin result, cancels the pending timeout and pins the next entry, ending with the
     * same toast and ShortcutEvent as processQueue once nothing is pinned.
     */
    private val receiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                handler.removeCallbacksAndMessages(null)
                if (!processNext()) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                    EventBus.getDefault().post(ShortcutEvent())
                }
            }
        }
    }

    /**
     * Matches only pinAction, the action the pin PendingIntent broadcasts.
     */
    private val filter by lazy {
        IntentFilter().apply {
            addAction(pinAction)
        }
    }
}
