package com.dalritro.pipi.wallpaper.base

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * Keeps the app's long-running services (widgets, text lock, decorate, earbuds) in the foreground
 * under one shared ongoing notification that opens the app.
 */
object MyForegroundService {

    private const val CHANNEL_ID = "foreground_service"
    private const val NOTIFICATION_ID = 10086

    @JvmStatic
    fun start(service: Service) {
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val label = service.applicationInfo.loadLabel(service.packageManager).toString()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, label, NotificationManager.IMPORTANCE_MIN)
            )
        }
        val launch = service.packageManager.getLaunchIntentForPackage(service.packageName)
        val content = launch?.let {
            PendingIntent.getActivity(service, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        val notification: Notification = NotificationCompat.Builder(service, CHANNEL_ID)
            .setSmallIcon(service.applicationInfo.icon)
            .setContentTitle(label)
            .setContentIntent(content)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .build()
        try {
            service.startForeground(NOTIFICATION_ID, notification)
        } catch (e: Exception) {
            // Android 12+ refuses a foreground start from the background; the service runs on unpinned.
        }
    }
}
