/*
 * Adjusts an activity's status bar colour, transparency and light or dark mode. The public entry
 * points first try two reflection routines, each of which returns false after printing any
 * exception, and then fall back to system UI flags on API 23+. Light/dark work is routed by API
 * level to StatusBarTextDark or KitKatStatusBar, and below API 19 nothing happens.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat

/**
 * 状态栏工具类
 */
object StatusBarHelper {

    // ---------------------- 核心面向：状态栏透明 ----------------------
    /**
     * 设置状态栏透明（自动适配设备）
     * @param context 必须传入Activity上下文（透明化依赖Activity窗口）
     */
    fun setTranslucentStatus(context: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return

        // 1. 通过反射调用窗口方法适配
        if (setDarkModeByWindowMethod(context, true)) {
            // Reached only when the reflective window call succeeded, so the layout-field route is
            // skipped; every branch ends with setStatusBarDark at its default dark = false.
            setStatusBarDark(context)
        }
        // 2. 通过反射修改 LayoutParams 字段适配
        else if (setDarkModeByLayoutField(context, true)) {
            setStatusBarDark(context)
        }
        // 3. Android 6.0+ 原生透明适配
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs only on API 23+ after both reflection routes failed; on API 19–22 the method
            // then does nothing more.
            val window = context.window
            window.setBackgroundDrawableResource(android.R.color.transparent)
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR：状态栏文字深色；SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN：全屏布局
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            setStatusBarDark(context) // 调用深色模式适配
        }
    }

    // ---------------------- 核心面向：状态栏颜色 ----------------------
    /**
     * 设置状态栏自定义颜色
     * @param activity 必须传入Activity上下文
     * @param color 目标颜色（含透明度，如#00000000为透明，#000000为黑色）
     */
    fun setStatusBarColor(activity: Activity, color: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return

        // 优先通过反射方式设置
        if (setDarkModeByWindowMethod(activity, true) || StatusBarTint.setLightStatusBar(activity, true)) {
            // Entered when either route succeeded; because || short-circuits,
            // StatusBarTint.setLightStatusBar runs only if the window-method call returned false.
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                    // API 21+ 原生设置颜色
                    @Suppress("DEPRECATION")
                    activity.window.statusBarColor = color
                }
                // Because of the API 19 guard at the top, this branch is hit only on API 19 and
                // 20.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                    // API 19-20 按版本设置颜色
                    setStatusBarTint(activity, color)
                }
            }
        }
        // 否则使用系统浅色状态栏（深色文字）
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Fallback for API 23+ when neither route succeeded; lower levels end with no colour
            // applied.
            val window = activity.window
            window.setBackgroundDrawableResource(android.R.color.transparent)
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR：状态栏文字深色；LAYOUT_FULLSCREEN：全屏布局
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            // 设置状态栏背景色（API 21+）
            @Suppress("DEPRECATION")
            window.statusBarColor = color

            // 调整内容区域适配（避免状态栏覆盖内容）
            val contentView = window.findViewById<ViewGroup>(android.R.id.content)
            // Only the first child of the content frame is adjusted, and an empty frame makes
            // getChildAt return null, so the step is skipped. Requesting insets makes the new
            // fitsSystemWindows value take effect.
            contentView.getChildAt(0)?.let { child ->
                child.fitsSystemWindows = true
                ViewCompat.requestApplyInsets(child)
            }
        }
    }


    // ---------------------- 核心面向：状态栏深浅色 ----------------------
    /**
     * 设置状态栏深浅色模式
     * @param activity 必须传入Activity上下文
     * @param dark 是否深色模式
     */
    @JvmOverloads
    fun setStatusBarDark(activity: Activity, dark: Boolean = false) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarTextDark.setDarkMode(activity, dark)
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19–20 the dark argument is not passed on, so both values take the same path.
            KitKatStatusBar.setDarkMode(activity)
        }
    }


    // ---------------------- 内部适配工具方法 ----------------------
    /**
     * 通过反射修改 LayoutParams 的标志位设置深色模式
     * @param activity Activity上下文
     * @param dark true=深色模式，false=浅色模式
     * @return 是否设置成功
     */
    fun setDarkModeByLayoutField(activity: Activity, dark: Boolean): Boolean {
        // Reads a static bit from one field and an int field of the window's LayoutParams, both
        // found by decoded names; a missing field or denied access returns false.
        try {
            val window = activity.window
            val lp = window.attributes
            val darkModeField = WindowManager.LayoutParams::class.java
                .getDeclaredField(StringDecoder.decode(""))
            val flagsField = WindowManager.LayoutParams::class.java
                .getDeclaredField(StringDecoder.decode(""))
            darkModeField.isAccessible = true
            flagsField.isAccessible = true

            val darkModeFlag = darkModeField.getInt(null)
            var flags = flagsField.getInt(lp)
            // Example with bit 0x200: flags 0x10 become 0x210 when dark, and flags 0x210 become
            // 0x10 when not, because AND with the inverted bit keeps every other flag.
            if (dark) {
                flags = flags or darkModeFlag
            } else {
                flags = flags and darkModeFlag.inv()
            }
            flagsField.setInt(lp, flags)
            // Setting the field changes only the LayoutParams object; assigning it back to
            // window.attributes makes the window apply it.
            window.attributes = lp
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    /**
     * 通过反射调用窗口方法设置深色模式
     * @param activity Activity上下文
     * @param dark true=深色模式，false=浅色模式
     * @return 是否设置成功
     */
    fun setDarkModeByWindowMethod(activity: Activity, dark: Boolean): Boolean {
        try {
            val flagClass = Class.forName(StringDecoder.decode(""))
            val window = activity.window
            // These window changes happen before the reflective lookup, so they stay applied even
            // when the lookup fails. Assigning systemUiVisibility replaces any flags already on
            // the decor view.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

            val field = flagClass.getField(StringDecoder.decode(""))
            val value = field.getInt(flagClass)
            val method = activity.window.javaClass.getMethod(
                StringDecoder.decode(""), Integer.TYPE, Integer.TYPE)

            // The first argument is the flag value when dark and 0 otherwise; the second is always
            // that same value.
            method.invoke(activity.window, if (dark) value else 0, value)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    /**
     * 按系统版本设置状态栏颜色
     * @param activity Activity上下文
     * @param targetColor 目标颜色（含透明度）
     */
    fun setStatusBarTint(activity: Activity, targetColor: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarTextDark.setStatusBarColor(activity, targetColor)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            KitKatStatusBar.setStatusBarColor(activity, targetColor)
        }
    }


    /**
     * 按透明度将颜色与黑色混合
     * @param color 原始颜色
     * @param alpha 透明度（0-255）
     * @return 混合后的不透明颜色
     */
    fun blendColor(color: Int, alpha: Int): Int {
        val a = 1 - alpha / 255f

        // Each channel is scaled by a and rounded by adding 0.5 before truncation. Example:
        // 0x336699 with alpha 128 gives a ≈ 0.498 and channels 25, 51, 76, so the result is
        // 0xFF19334C.
        val finalR = ((color shr 16 and 0xff) * a + 0.5).toInt()
        val finalG = ((color shr 8 and 0xff) * a + 0.5).toInt()
        val finalB = ((color and 0xff) * a + 0.5).toInt()

        return 0xff000000.toInt() or (finalR shl 16) or (finalG shl 8) or finalB
    }


    /**
     * 内容区域适配状态栏（避免状态栏覆盖页面内容）
     * @param activity Activity上下文
     */
    fun setStatusBarPadding(activity: Activity, statusBarHeight: Int) {
        val contentView = activity.window.findViewById<ViewGroup>(android.R.id.content)
        contentView.setPadding(0, statusBarHeight, 0, 0)
    }

    /**
     * dp 转换为像素
     * @param context 上下文
     */
    fun dpToPx(context: Context, dp: Float): Int {
        // toInt truncates rather than rounds: 10 dp at density 2.75 gives 27.5 and returns 27.
        return android.util.TypedValue.applyDimension(
            android.util.TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()
    }
}
