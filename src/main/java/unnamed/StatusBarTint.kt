/*
 * Switches the status bar between light and dark content through reflection. setLightStatusBar is
 * the entry point. It looks up an Activity method and a LayoutParams field, stores them in the two
 * shared fields, then invokes the method. A version-based path writes either a LayoutParams flag
 * field or the decor view's systemUiVisibility. setLayoutFlag reads the stored field, so it does
 * nothing until setLightStatusBar has stored one.
 */
package unnamed

import android.app.Activity
import android.os.Build
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * 设置状态栏的颜色模式
 */
object StatusBarTint {
    /**
     * Both are reassigned on every setLightStatusBar call rather than looked up once.
     */
    private var setFlagMethod: Method? = null
    private var flagField: Field? = null

    private const val NO_FLAGS = 0

    /**
     * 通过反射读取名为 [name] 的字段位值，并在 LayoutParams 的标志字段中开关这些位
     */
    private fun setWindowFlag(p: WindowManager.LayoutParams, name: String, on: Boolean): Boolean {
        try {
            // Reads the named field's bit mask from the params, then toggles those bits in a
            // second field. True means that field changed. False covers both no change and any
            // reflection failure.
            val field = p.javaClass.getDeclaredField(name)
            field.isAccessible = true
            val bits = field.getInt(p)
            val developerOptions = p.javaClass.getDeclaredField(StringDecoder.decode(""))
            developerOptions.isAccessible = true
            val curDevBits = developerOptions.getInt(p)
            // For example, bits 0x10 with a current value of 0x03 give 0x13 when on. With off,
            // 0x13 goes back to 0x03.
            val newDevBits = if (on) curDevBits or bits else curDevBits and bits.inv()
            // The field is written only on a change, which lets the caller tell a real update from
            // a no-op.
            if (curDevBits != newDevBits) {
                developerOptions.setInt(p, newDevBits)
                return true
            }
        } catch (e: Exception) {
            Log.e(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        }
        return false
    }

    private fun setLayoutFlag(window: Window, start: Int) {
        val attrs = window.attributes
        // This field stays null until setLightStatusBar finds it. Window attributes are reassigned
        // only when the stored value differs from start, because reassigning them applies them to
        // the window again.
        if (flagField != null) {
            try {
                if (flagField!!.getInt(attrs) != start) {
                    flagField!![attrs] = start
                    window.attributes = attrs
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 开关 decorView 的 systemUiVisibility 标志位
     */
    private fun setSystemUiFlag(view: View, on: Boolean): Boolean {
        // Writes systemUiVisibility back only when the combined flags differ from the current
        // value, and returns true either way.
        val current = view.systemUiVisibility
        var flags = current
        flags = if (on) {
            flags or NO_FLAGS
        } else {
            flags and NO_FLAGS.inv()
        }
        if (flags != current) {
            view.systemUiVisibility = flags
        }
        return true
    }

    /**
     * 按系统版本选择设置方式
     */
    private fun setLightStatusBarFlag(window: Window, on: Boolean): Boolean {

        //6.0以下设备通过LayoutParams的标志字段设置
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val layoutParams = window.attributes
            return setWindowFlag(layoutParams, StringDecoder.decode(""), on)
        } else {
            //6.0+设备通过decorView的systemUiVisibility设置
            val decorView = window.decorView
            // The stored layout flag field is reset to 0 before the decor view flags are changed.
            setLayoutFlag(window, 0)
            return setSystemUiFlag(decorView, on)
        }
    }

    /**
     * 设置状态栏模式，成功时返回 true
     */
    fun setLightStatusBar(activity: Activity, on: Boolean): Boolean {
        // Below KitKat nothing is attempted and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // If either lookup fails, the error is logged and false is returned before
                // anything on the window changes.
                setFlagMethod = Activity::class.java.getMethod(
                    StringDecoder.decode(""),
                    Boolean::class.javaPrimitiveType
                )
            } catch (e: NoSuchMethodException) {
                Log.e(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                return false
            }

            try {
                flagField = WindowManager.LayoutParams::class.java.getField(StringDecoder.decode(""))
            } catch (e: NoSuchFieldException) {
                Log.e(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                return false
            }

            if (setFlagMethod != null) {
                try {
                    // The reflected method gets on as its only boolean argument. Any exception it
                    // throws is logged and reported as false.
                    setFlagMethod!!.invoke(activity, on)
                    return true
                } catch (e: Exception) {
                    Log.e(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                    return false
                }

            } else {
                val window = activity.window
                return setLightStatusBarFlag(window, on)
            }

        } else {
            //4.4以下的设备不考虑
            return false
        }
    }
}
