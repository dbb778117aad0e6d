/*
 * Picks a tutorial video dialog type from the device ROM and shows it through one shared helper.
 * Each public show method either passes a fixed CourseType or runs a when chain over RomUtils
 * checks, where the first match wins, and then calls showCourseDialog, which wraps a
 * CourseVideoDialog in a DialogBuilder. The object holds no state, so the ROM is checked again on
 * every call.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.RomUtils
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * 集中管理教程弹窗的启动方法，按ROM厂商选择对应教程
 */
object CourseDialogLauncher {

    /**
     * 根据ROM信息判断属于哪个厂商，获取对应权限教程
     */
    private val romCourseType: CourseType?
        get() = when {
            // Branch order decides the result: a device that passes isHuawei never reaches the
            // decoded-name comparison below. Any ROM outside these five checks yields null instead
            // of a default, and showPermissionCourse then shows nothing.
            RomUtils.isHuawei() -> CourseType.PERMISSION_FOR_DECORATE_HW
            // Matches only when the ROM info name equals the decoded string exactly.
            StringDecoder.decode("") == RomUtils.getRomInfo().name -> CourseType.PERMISSION_FOR_DECORATE_HONOR
            RomUtils.isOppo() -> CourseType.PERMISSION_FOR_DECORATE_OPPO
            RomUtils.isVivo() -> CourseType.PERMISSION_FOR_DECORATE_VIVO
            RomUtils.isXiaomi() -> CourseType.PERMISSION_FOR_DECORATE_XM
            else -> null
        }

    /**
     * Every public method ends here. The dialog is always built with cancelable set to false. Only
     * the outside-touch flag comes from the caller, and each public method defaults it to false.
     */
    private fun showCourseDialog(context: Context, type: CourseType, canceledOnTouchOutside: Boolean) {
        DialogBuilder.Builder(context)
            .setCancelable(false)
            .setCanceledOnTouchOutside(canceledOnTouchOutside)
            .setDialog(CourseVideoDialog(context, type))
            .show()
    }

    fun showSuperWidget(context: Context, canceledOnTouchOutside: Boolean = false) {
        val type = when {
            // Unlike the permission lookup, a ROM that matches none of the four checks falls back
            // to the HW course type, so it still gets a dialog.
            RomUtils.isHuawei() -> CourseType.NEW_SUPER_WIDGET_FOR_HW
            RomUtils.isOppo() -> CourseType.NEW_SUPER_WIDGET_FOR_OPPO
            RomUtils.isVivo() -> CourseType.NEW_SUPER_WIDGET_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.NEW_SUPER_WIDGET_FOR_XM
            else -> CourseType.NEW_SUPER_WIDGET_FOR_HW
        }
        showCourseDialog(context, type, canceledOnTouchOutside)
    }

    fun showBluetooth(context: Context, canceledOnTouchOutside: Boolean = false) {
        val type = when {
            // Uses the same four-vendor order and HW fallback as showSuperWidget.
            RomUtils.isHuawei() -> CourseType.NEW_BLUETOOTH_FOR_HW
            RomUtils.isOppo() -> CourseType.NEW_BLUETOOTH_FOR_OPPO
            RomUtils.isVivo() -> CourseType.NEW_BLUETOOTH_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.NEW_BLUETOOTH_FOR_XM
            else -> CourseType.NEW_BLUETOOTH_FOR_HW
        }
        showCourseDialog(context, type, canceledOnTouchOutside)
    }

    fun showMulticlassWallpaper(context: Context, canceledOnTouchOutside: Boolean = false) {
        showCourseDialog(context, CourseType.MULTICLASS_WALLPAPER, canceledOnTouchOutside)
    }

    fun showAssorted(context: Context, canceledOnTouchOutside: Boolean = false) {
        showCourseDialog(context, CourseType.ASSORTED, canceledOnTouchOutside)
    }

    fun showAccessible(context: Context, canceledOnTouchOutside: Boolean = false) {
        val type = when {
            // This chain also has the decoded-name branch, so it has five vendor cases before the
            // HW fallback.
            RomUtils.isHuawei() -> CourseType.ACCESSIBLE_FOR_HW
            StringDecoder.decode("") == RomUtils.getRomInfo().name -> CourseType.ACCESSIBLE_FOR_HONOR
            RomUtils.isOppo() -> CourseType.ACCESSIBLE_FOR_OPPO
            RomUtils.isVivo() -> CourseType.ACCESSIBLE_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.ACCESSIBLE_FOR_XM
            else -> CourseType.ACCESSIBLE_FOR_HW
        }
        showCourseDialog(context, type, canceledOnTouchOutside)
    }

    fun showCustomIcon(context: Context, canceledOnTouchOutside: Boolean = false) {
        showCourseDialog(context, CourseType.CUSTOM_ICON, canceledOnTouchOutside)
    }

    fun showFloat(context: Context, canceledOnTouchOutside: Boolean = false) {
        val type = when {
            // Uses the same five-way order as romCourseType, but an unmatched ROM gets
            // FLOAT_FOR_HW instead of null.
            RomUtils.isHuawei() -> CourseType.FLOAT_FOR_HW
            StringDecoder.decode("") == RomUtils.getRomInfo().name -> CourseType.FLOAT_FOR_HONOR
            RomUtils.isOppo() -> CourseType.FLOAT_FOR_OPPO
            RomUtils.isVivo() -> CourseType.FLOAT_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.FLOAT_FOR_XM
            else -> CourseType.FLOAT_FOR_HW
        }
        showCourseDialog(context, type, canceledOnTouchOutside)
    }

    fun showTextLock(context: Context, canceledOnTouchOutside: Boolean = false) {
        showCourseDialog(context, CourseType.TEXT_LOCK, canceledOnTouchOutside)
    }

    fun showPushWidget(context: Context, canceledOnTouchOutside: Boolean = false) {
        // Only vivo is tested. Every other ROM, Huawei included, gets the XM push widget course.
        val type = if (RomUtils.isVivo()) CourseType.PUSH_WIDGET_FOR_VIVO else CourseType.PUSH_WIDGET_FOR_XM
        showCourseDialog(context, type, canceledOnTouchOutside)
    }

    fun showWidget(context: Context, canceledOnTouchOutside: Boolean = false) {
        // A non-vivo ROM gets the generic WIDGET type, not a vendor variant.
        val type = if (RomUtils.isVivo()) CourseType.WIDGET_FOR_VIVO else CourseType.WIDGET
        showCourseDialog(context, type, canceledOnTouchOutside)
    }

    fun showPermissionCourse(context: Context, canceledOnTouchOutside: Boolean = false) {
        // The getter re-runs the ROM checks on each read. Reading it once here means the log line
        // and the dialog use the same type.
        val courseType = romCourseType
        if (courseType == null) {
            // When no ROM matches, only an error-level log is written and no dialog opens.
            Tag.e(StringDecoder.decode(""))
        } else {
            // Logs the chosen course's url before the dialog is shown.
            Tag.e(StringDecoder.decode("") + courseType.url)
            showCourseDialog(context, courseType, canceledOnTouchOutside)
        }
    }

    fun showTheme(context: Context, canceledOnTouchOutside: Boolean = false) {
        showCourseDialog(context, CourseType.THEME, canceledOnTouchOutside)
    }

    fun showNewWidget(context: Context, canceledOnTouchOutside: Boolean = false) {
        val type = when {
            // There is no decoded-name branch here, so a device matched only by that comparison
            // elsewhere gets the HW type.
            RomUtils.isHuawei() -> CourseType.NEW_WIDGET_FOR_HW
            RomUtils.isOppo() -> CourseType.NEW_WIDGET_FOR_OPPO
            RomUtils.isVivo() -> CourseType.NEW_WIDGET_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.NEW_WIDGET_FOR_XM
            else -> CourseType.NEW_WIDGET_FOR_HW
        }
        showCourseDialog(context, type, canceledOnTouchOutside)
    }
}
