package com.pipi.wallpaper.base

import android.os.Build
import com.blankj.utilcode.util.DeviceUtils
import unnamed.AppCore
import unnamed.DeviceInfo2

/**
 * The device facts the app sends with its requests and events: the device id the SDK gave (or the one
 * worked out on the device), OAID, Android id, IMEI, brand, maker, model and Android version.
 */
object DeviceInformation {

    @JvmStatic
    fun getDeviceId(): String = AppCore.getDeviceIdentifier(AppCore.getApplication()).orEmpty()

    @JvmStatic
    fun deviceIdentifier(): String = getDeviceId()

    @JvmStatic
    fun getOaid(): String = AppCore.getParams()?.getOaid().orEmpty()

    @JvmStatic
    fun getAndroidId(): String = DeviceUtils.getAndroidID().orEmpty()

    @JvmStatic
    fun getImei(): String = DeviceInfo2.getImei(AppCore.getApplication()).orEmpty()

    @JvmStatic
    fun getBrand(): String = Build.BRAND.orEmpty()

    @JvmStatic
    fun getDeviceBrand(): String = getBrand()

    @JvmStatic
    fun getManufacturer(): String = DeviceUtils.getManufacturer().orEmpty()

    @JvmStatic
    fun getModel(): String = DeviceUtils.getModel().orEmpty()

    @JvmStatic
    fun getDeviceModel(): String = getModel()

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE.orEmpty()

    /** Brand, model and Android version in one string, for ids built from the device. */
    @JvmStatic
    fun getDeviceInfo(): String = getBrand() + "_" + getModel() + "_" + getOsVersion()
}
