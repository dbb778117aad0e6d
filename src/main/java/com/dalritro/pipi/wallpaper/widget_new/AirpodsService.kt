/*
 * Forwards Bluetooth device events to AirpodsManager for as long as this service lives. onCreate
 * starts the foreground service and registers one receiver on the application instance for two
 * actions, and onDestroy unregisters that same receiver. The receiver passes the BluetoothDevice
 * from one action to handleDeviceConnected, and calls release for the other.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.StringDecoder

class AirpodsService : Service() {

    /**
     * Created once with the service, so the object registered in onCreate is the one unregistered
     * in onDestroy; unregistering an object that was never registered throws
     * IllegalArgumentException.
     */
    private val receiver = BluetoothConnectReceiver()

    /**
     * Returning null means clients cannot bind; the service can only be started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.start(this)
        // Registered on the application instance, so onDestroy must unregister from that same
        // instance and not from the service.
        MainApplication.instance.registerReceiver(receiver, IntentFilter().apply {
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
        })
        Tag.log(StringDecoder.decode(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        MainApplication.instance.unregisterReceiver(receiver)
        Tag.log(StringDecoder.decode(""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class BluetoothConnectReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A broadcast without an intent is ignored.
            intent ?: return
            when (intent.action) {
                StringDecoder.decode("") -> {
                    // If the device extra is absent, handling stops and the manager is not called.
                    val device = intent.getParcelableExtra<BluetoothDevice>(StringDecoder.decode("")) ?: return
                    AirpodsManager.instance.handleDeviceConnected(device)
                }
                // The second action releases the manager's state and needs no extra.
                StringDecoder.decode("") -> {
                    AirpodsManager.instance.release()
                }
                else -> return
            }
        }
    }

}
