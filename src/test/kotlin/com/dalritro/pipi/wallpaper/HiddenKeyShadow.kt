package com.dalritro.pipi.wallpaper

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Host side of the hidden strings (README): every preference key reads StringDecoder.decode(""), so
 * all of them meet under the empty key, and a read of another type than the last write throws.
 * Under the host such a read of the empty key answers its default; all else is Android's own.
 * Registered in robolectric.properties.
 */
@Implements(className = "android.app.SharedPreferencesImpl")
class HiddenKeyShadow {
    @RealObject
    private lateinit var real: Any

    private fun <T> read(key: String?, defValue: T, get: (PrefsReflector) -> T): T =
        try {
            get(reflector(PrefsReflector::class.java, real))
        } catch (e: ClassCastException) {
            if (key.isNullOrEmpty()) defValue else throw e
        }

    @Implementation
    fun getString(key: String?, defValue: String?): String? = read(key, defValue) { it.getString(key, defValue) }

    @Implementation
    fun getInt(key: String?, defValue: Int): Int = read(key, defValue) { it.getInt(key, defValue) }

    @Implementation
    fun getLong(key: String?, defValue: Long): Long = read(key, defValue) { it.getLong(key, defValue) }

    @Implementation
    fun getFloat(key: String?, defValue: Float): Float = read(key, defValue) { it.getFloat(key, defValue) }

    @Implementation
    fun getBoolean(key: String?, defValue: Boolean): Boolean = read(key, defValue) { it.getBoolean(key, defValue) }

    @ForType(className = "android.app.SharedPreferencesImpl")
    interface PrefsReflector {
        @Direct fun getString(key: String?, defValue: String?): String?
        @Direct fun getInt(key: String?, defValue: Int): Int
        @Direct fun getLong(key: String?, defValue: Long): Long
        @Direct fun getFloat(key: String?, defValue: Float): Float
        @Direct fun getBoolean(key: String?, defValue: Boolean): Boolean
    }
}
