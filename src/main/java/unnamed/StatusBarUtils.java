/*
 * Switches status bar icons between light and dark and sets decor-view layout flags, choosing the
 * mechanism by ROM type. setStatusBarMode dispatches on DeviceUtils2.getRomType(). Type 1 uses the
 * platform flags when getMiuiVersion() is at least 7 and MIUI reflection otherwise, type 2 tries
 * Meizu reflection, type 3 uses the platform flags, and any other value changes nothing. Both
 * reflection paths first apply setSystemUiFlags and fall back to setDefaultStatusBarMode when
 * reflection throws.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * Sets the decor view layout flags for the given overlay/light combination.
     *
     * @param activity 当前的activity
     */
    private static void setSystemUiFlags(Activity activity, boolean isOverlay, boolean light) {
        // The layout flags used below exist only from API 16, so older devices are left untouched.
        if (Build.VERSION.SDK_INT < 16) {
            return;
        }
        // Only three of the four combinations set flags: overlay with light gets LAYOUT_STABLE
        // alone, both non-overlay cases get LAYOUT_FULLSCREEN plus LAYOUT_STABLE, and overlay
        // without light leaves visibility as it was.
        if (isOverlay && light) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            if (!isOverlay && !light) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                if (!isOverlay && light) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
        }
    }

    /**
     * Applies {@link #setStatusBarMode} on API 23 and above only.
     */
    public static void setStatusBarLightMode(Activity activity, boolean isOverlay, boolean isLightBar, boolean setWindow, boolean setStatusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarMode(activity, isOverlay, isLightBar, setWindow, setStatusBar);
        }
    }

    /**
     * Sets the Meizu dark status bar icon flag through reflection. Falls back to the
     * default mode when reflection fails or the reported version is 7 or higher.
     */
    private static boolean setMeizuStatusBarMode(Activity activity, boolean isOverlay, boolean dark, boolean setWindow, boolean setStatusBar) {
        boolean result = false;
        // A null activity returns false without changing anything.
        if (activity != null) {
            setSystemUiFlags(activity, isOverlay, dark);
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field, so no instance is needed. It is ORed in or
                // masked out of meizuFlags, leaving other bits intact; for example, value 0b0100
                // with bit 0b0001 becomes 0b0101 when setStatusBar is true.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (setStatusBar) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing the params back with setAttributes is what applies the changed field to
                // the window.
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {
                // Missing fields or access failures send the call down the platform-flag path, and
                // false is returned even if that path succeeds.
                setDefaultStatusBarMode(activity, isOverlay, dark, setWindow, setStatusBar);
                return false;
            }
            try {
                // From Flyme 7 on, the platform flags are applied after the reflection flag and
                // result stays true. An exception while reading the version also takes the
                // platform path.
                if (DeviceUtils2.getFlymeVersion() >= 7) {
                    setDefaultStatusBarMode(activity, isOverlay, dark, setWindow, setStatusBar);
                }
            } catch (Exception e) {
                setDefaultStatusBarMode(activity, isOverlay, dark, setWindow, setStatusBar);
            }
            return result;
        }
        return false;
    }

    /**
     * With setWindow set, changes happen only from API 21, and the light-status-bar flag is added
     * only when setDark is true on API 23 or later. Without setWindow, the whole visibility is
     * replaced by LIGHT_STATUS_BAR or VISIBLE, which clears any layout flags set earlier. All
     * exceptions are swallowed.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setDefaultStatusBarMode(Activity activity, boolean isOverlay, boolean isLightBar, boolean setWindow, boolean setDark) {
        try {
            if (setWindow) {
                Window window = activity.getWindow();
                int version = Build.VERSION.SDK_INT;
                if (version >= 21) {
                    if (isOverlay && isLightBar) {
                        if (setDark && version >= 23) {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        }
                    } else {
                        // Overlay without a light bar matches no branch here and keeps the current
                        // flags.
                        if (!isOverlay && !isLightBar) {
                            if (setDark && version >= 23) {
                                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                            } else {
                                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                            }
                        } else {
                            if (!isOverlay && isLightBar) {
                                if (setDark && version >= 23) {
                                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                } else {
                                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                }
                            }
                        }
                    }
                }
            } else {
                // This branch ignores isOverlay and isLightBar entirely.
                View decorView = activity.getWindow().getDecorView();
                if (setDark && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * @param setDark  是否深色
     */
    public static void setStatusBarDarkIcon(Activity activity, boolean setDark) {
        // Passing setWindow false means that on the platform path only the icon flag or VISIBLE is
        // set. On the reflection paths, setSystemUiFlags still applies FULLSCREEN plus STABLE.
        setStatusBarMode(activity, false, false, false, setDark);
    }

    public static void setStatusBarMode(Activity activity, boolean isOverlay, boolean isLightBar, boolean setWindow, boolean setDarkIcon) {
        switch (DeviceUtils2.getRomType()) {
            case 1:
                if (DeviceUtils2.getMiuiVersion() >= 7) {
                    setDefaultStatusBarMode(activity, isOverlay, isLightBar, setWindow, setDarkIcon);
                } else {
                    // The third parameter of setMiuiStatusBarMode receives isLightBar here and
                    // passes it to setSystemUiFlags as its light argument.
                    setMiuiStatusBarMode(activity, isOverlay, isLightBar, setWindow, setDarkIcon);
                }
                break;
            case 2:
                setMeizuStatusBarMode(activity, isOverlay, isLightBar, setWindow, setDarkIcon);
                break;
            case 3:
                setDefaultStatusBarMode(activity, isOverlay, isLightBar, setWindow, setDarkIcon);
                break;
        }
    }

    /**
     * Sets the MIUI dark status bar flag through reflection and falls back to the
     * default mode on failure.
     *
     * @return 设置是否成功
     */
    private static boolean setMiuiStatusBarMode(Activity activity, boolean isOverlay, boolean setDarkIcon, boolean setWindow, boolean setStatusBar) {
        boolean result = false;
        // Layout flags are set before reflection, so they remain even when the fallback runs.
        setSystemUiFlags(activity, isOverlay, setDarkIcon);
        Class clazz = activity.getWindow().getClass();
        try {
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // EXTRA_FLAG_STATUS_BAR_DARK_MODE is static, so the object passed to getInt plays no
            // part in the read.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (setStatusBar) {
                // Both calls pass darkModeFlag as the second argument; only the first argument
                // switches between the flag and 0 depending on setStatusBar.
                extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);//设置黑色字体
            } else {
                extraFlagField.invoke(activity.getWindow(), 0, darkModeFlag);//清除黑色字体
            }
            result = true;
        } catch (Exception e) {
            result = false;
            // Any failure to find the class, field or method takes the platform-flag path and
            // returns false.
            setDefaultStatusBarMode(activity, isOverlay, setDarkIcon, setWindow, setStatusBar);
        }
        return result;
    }
}
