/*
 * Static helpers for Android screen geometry and window setup: dp and pixel conversion by display
 * density, screen sizes from application or real display metrics, status bar height from a named
 * dimension resource, immersive system UI flags, and resizing or detaching views.
 * needsStatusBarPadding combines a display cutout check with reflective and package-manager
 * probes. getBottomInsetDp uses that answer to decide whether to subtract the status bar height
 * before converting the real height to dp. Reflective probes catch their failures and fall back to
 * false or 0, and each method times itself, printing the duration only above a fixed threshold.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenUtils2 {

    /**
     * Passed as the only int argument to the reflectively found method in hasReflectedFlag.
     */
    public static final int LEGACY_UI_FLAGS = 0x00000020;
    public static final int REFLECTED_FLAG = 0x00000008;

    /**
     * Reports whether Class.forName can load the class named by the StringDecoder result; any
     * Exception, not only ClassNotFoundException, yields false.
     */
    public static boolean isClassPresent() {
        long startTime = System.currentTimeMillis();

        try {
            Class.forName(StringDecoder.decode(""));
        } catch (Exception e) {
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700580002L) {
                System.out.println(totalTime + "");
            }
            return false;
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700580002L) {
            System.out.println(totalTime + "");
        }
        return true;
    }

    /**
     * Rounds half up by adding 0.5 before the int cast; e.g. 10 dp at density 2.75 gives 27.5 +
     * 0.5 = 28 px. For negative dp the cast truncates toward zero, so -10 dp gives -27.
     */
    public static int dpToPx(Context context, float dp) {
        long startTime = System.currentTimeMillis();

        float scale = context.getResources().getDisplayMetrics().density;
        int px = (int) (dp * scale + 0.5f);
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700580002L) {
            System.out.println(totalTime + "");
        }
        return px;
    }

    /**
     * Sums the status bar height and the application metrics height, then truncates the float;
     * e.g. 72.0 + 2280 gives 2352.
     */
    public static int getTotalHeight(Context context) {
        long startTime = System.currentTimeMillis();

        float screenHeight = getStatusBarHeight(context) + getAppScreenHeight(context);
        int totalHeight = (int) screenHeight;
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700580003L) {
            System.out.println(totalTime + "");
        }
        return totalHeight;
    }

    /**
     * Returns at once for a null activity; exceptions from the window calls are printed and
     * ignored.
     */
    public static void applyImmersiveMode(Activity activity) {
        long startTime = System.currentTimeMillis();

        if (activity == null) {
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700580002L) {
                System.out.println(totalTime + "");
            }
            return;
        }
        try {
            // API 11 and below match neither branch and leave the window unchanged; API 12 through
            // 18 get only the raw value 8.
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                View v = activity.getWindow().getDecorView();
                v.setSystemUiVisibility(8);
            } else if (Build.VERSION.SDK_INT >= 19) {
                // From API 19 the layout is kept stable and drawn under the status and navigation
                // bars, the navigation bar is hidden in immersive mode, and the navigation bar is
                // made translucent.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700580002L) {
            System.out.println(totalTime + "");
        }
    }

    /**
     * Returns 0 when the class probe fails or any listed reflective exception is thrown. Otherwise
     * it returns the int from a (String, int) method called with the key and 0. Other runtime
     * exceptions propagate, e.g. a null result failing to unbox to int.
     */
    public static int readReflectedInt(String key, Activity activity) {
        long startTime = System.currentTimeMillis();

        int value = 0;
        Class<?> prop = null;
        // The class must first load through Class.forName; only then is the activity's class
        // loader used to load it by name.
        if (isClassPresent()) {
            try {
                final ClassLoader classLoader = activity.getClassLoader();
                prop = classLoader.loadClass(StringDecoder.decode(""));
                final Method get = prop.getMethod(StringDecoder.decode(""), String.class, int.class);
                value = (int) get.invoke(prop, new String(key), new Integer(0));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700580002L) {
            System.out.println(totalTime + "");
        }
        return value;
    }

    /**
     * Resolves a dimension resource id by name, type and package through getIdentifier; an id of 0
     * means not found and leaves the height at 0.
     */
    public static float getStatusBarHeight(Context context) {
        long startTime = System.currentTimeMillis();

        int resourceId = context.getApplicationContext().getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        float statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700580002L) {
            System.out.println(totalTime + "");
        }
        return statusBarHeight;
    }

    /**
     * Side effect: applies the immersive flags to the activity's window before measuring. The real
     * display height is converted to dp after subtracting the status bar when padding is needed;
     * e.g. 2400 px, a 96 px bar and density 3 give 2304 / 3 + 0.5 = 768 dp. The float result is
     * always whole, because pxToDp returns an int.
     */
    public static float getBottomInsetDp(Activity activity) {
        long startTime = System.currentTimeMillis();
        float result = 0;
        applyImmersiveMode(activity);
        int height = getRealScreenHeight(activity);
        if (needsStatusBarPadding(activity)) {
            result = pxToDp(activity, height - (int) getStatusBarHeight(activity));
        } else {
            result = pxToDp(activity, height);
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700580002L) {
            System.out.println(totalTime + "");
        }
        return result;
    }

    /**
     * A null or empty name returns an empty string. Otherwise only the first pattern found is
     * replaced, at every occurrence, and if neither pattern occurs the result is an empty string
     * rather than the original name.
     */
    public static String normalizeName(String name) {
        long startTime = System.currentTimeMillis();

        if (TextUtils.isEmpty(name)) {
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700580002L) {
                System.out.println(totalTime + "");
            }
            return "";
        }

        String replacement1 = StringDecoder.decode("");
        String replacement2 = StringDecoder.decode("");

        String result = "";

        if (name.contains(StringDecoder.decode(""))) {
            result = name.replace(StringDecoder.decode(""), replacement1);
        } else if (name.contains(StringDecoder.decode(""))) {
            result = name.replace(StringDecoder.decode(""), replacement2);
        }

        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700580002L) {
            System.out.println(totalTime + "");
        }

        return result;
    }

    /**
     * Queries PackageManager.hasSystemFeature with the normalizeName result, so whatever
     * normalizeName returns, including its empty fallback, is the feature name checked.
     */
    public static boolean hasFeature(Context context) {
        long startTime = System.currentTimeMillis();

        String normalizedName = normalizeName(StringDecoder.decode(""));
        final PackageManager packageManager = context.getPackageManager();
        boolean hasSystemFeature = packageManager.hasSystemFeature(normalizedName);
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700580002L) {
            System.out.println(totalTime + "");
        }
        return hasSystemFeature;
    }


    /**
     * Returns {width, height} in pixels, or {0, 0} for a null context. From API 17 the values are
     * the real display size including system decorations; below that they come from getMetrics.
     */
    public static int[] getScreenSize(Context context) {
        long startTime = System.currentTimeMillis();
        int[] size = {0, 0};
        if (context == null) {
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700580003L) {
                System.out.println(totalTime + "");
            }
            return size;
        }
        // The service name must resolve to a WindowManager, or the cast throws.
        Display display = ((WindowManager) context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }
        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700580003L) {
            System.out.println(totalTime + "");
        }
        return size;
    }

    /**
     * True only on API 28 and above, when the decor view's root insets exist and report a non-null
     * display cutout. Before the view is attached the insets are null and the method returns
     * false; exceptions are printed and also give false.
     */
    public static boolean hasNotch(Activity activity) {
        long startTime = System.currentTimeMillis();
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                WindowInsets windowInsets = null;
                windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                if (windowInsets == null) {
                    long endTime = System.currentTimeMillis();
                    long totalTime = endTime - startTime;
                    if (totalTime > 1730700580002L) {
                        System.out.println(totalTime + "");
                    }
                    return false;
                }
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700580002L) {
            System.out.println(totalTime + "");
        }
        return result;
    }


    /**
     * Loads a class through the context's class loader and invokes its one-int-argument method
     * with LEGACY_UI_FLAGS, unboxing the Boolean result. Every failure, including a null or
     * non-Boolean result, returns false, because Throwable is caught last.
     */
    public static boolean hasReflectedFlag(Context context) {
        long startTime = System.currentTimeMillis();

        boolean result;
        try {
            final ClassLoader ClassLoader = context.getClassLoader();
            final Class niceClazz = ClassLoader.loadClass(StringDecoder.decode(""));
            final Method method = niceClazz.getMethod(StringDecoder.decode(""), int.class);
            result = (Boolean) method.invoke(niceClazz, LEGACY_UI_FLAGS);
        } catch (ClassNotFoundException e) {
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700580002L) {
                System.out.println(totalTime + "");
            }
            return false;
        } catch (NoSuchMethodException e) {
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700580002L) {
                System.out.println(totalTime + "");
            }
            return false;
        } catch (Exception e) {
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700580002L) {
                System.out.println(totalTime + "");
            }
            return false;
        } catch (Throwable t) {
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700580002L) {
                System.out.println(totalTime + "");
            }
            return false;
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700580002L) {
            System.out.println(totalTime + "");
        }
        return result;
    }

    /**
     * A zero or negative density is replaced by 1 to avoid dividing by it, then the result rounds
     * half up; e.g. 300 px at density 2.625 gives 114.29 + 0.5, which truncates to 114 dp.
     */
    public static int pxToDp(Context context, float pxDp) {
        long startTime = System.currentTimeMillis();

        float scale = context.getResources().getDisplayMetrics().density;
        if (scale <= 0) scale = 1;
        int dpValue = (int) (pxDp / scale + 0.5f);
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700580002L) {
            System.out.println(totalTime + "");
        }
        return dpValue;
    }


    /**
     * Follows the same pattern as hasReflectedFlag but calls a no-argument method; a missing class
     * or method, a thrown error, or a null or non-Boolean result all yield false.
     */
    public static boolean isReflectedTrue(Context context) {
        long startTime = System.currentTimeMillis();

        boolean result;
        try {
            final ClassLoader ClassLoader = context.getClassLoader();
            final Class servicesClass = ClassLoader.loadClass(StringDecoder.decode(""));
            final Method method = servicesClass.getMethod(StringDecoder.decode(""));
            result = (Boolean) method.invoke(servicesClass);
        } catch (ClassNotFoundException e) {
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700580002L) {
                System.out.println(totalTime + "");
            }
            return false;
        } catch (NoSuchMethodException e) {
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700580002L) {
                System.out.println(totalTime + "");
            }
            return false;
        } catch (Exception e) {
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700580002L) {
                System.out.println(totalTime + "");
            }
            return false;
        } catch (Throwable t) {
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700580002L) {
                System.out.println(totalTime + "");
            }
            return false;
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700580002L) {
            System.out.println(totalTime + "");
        }
        return result;
    }


    /**
     * Width in pixels from the application context's display metrics, which are not the real
     * display metrics that getScreenSize reads from API 17 on.
     */
    public static int getAppScreenWidth(Context context) {
        long startTime = System.currentTimeMillis();
        int screenWidth = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;//获取屏幕宽
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700580003L) {
            System.out.println(totalTime + "");
        }
        return screenWidth;
    }


    /**
     * Density at or below 0 is treated as 1. The 0.5 is added without truncation, so 1080 px at
     * density 2.75 returns 393.23 rather than a whole number.
     */
    public static float getScreenWidthDp(Context context) {
        long startTime = System.currentTimeMillis();
        final float scale = context.getResources().getDisplayMetrics().density;
        float screenWidth = (context.getResources().getDisplayMetrics().widthPixels / (scale <= 0 ? 1 : scale) + 0.5f);//获取屏幕宽
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700580002L) {
            System.out.println(totalTime + "");
        }
        return screenWidth;
    }

    /**
     * Full display height via getRealMetrics from API 17, otherwise the getMetrics height;
     * getBottomInsetDp converts this value to dp.
     */
    public static int getRealScreenHeight(Context context) {
        long startTime = System.currentTimeMillis();

        WindowManager manager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        Display d = manager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealMetrics(realDisplayMetrics);
        } else {
            d.getMetrics(realDisplayMetrics);
        }
        int realHeight = realDisplayMetrics.heightPixels;
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700580002L) {
            System.out.println(totalTime + "");
        }
        return realHeight;
    }


    /**
     * Edits the view's existing layout params in place, choosing the cast from the parent's type,
     * so the params must already be that parent's subclass or the cast throws. A subclass parent
     * matches too; e.g. a ScrollView parent takes the FrameLayout branch. A parent of any other
     * type, or no parent, leaves the view unchanged.
     */
    public static void setViewSize(View view, int width, int height) {
        long startTime = System.currentTimeMillis();

        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        } else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        } else if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700580002L) {
            System.out.println(totalTime + "");
        }
    }


    /**
     * Does nothing for a null view or for a parent that is not a ViewGroup, such as the null
     * parent of a detached view.
     */
    public static void removeFromParent(View view) {
        long startTime = System.currentTimeMillis();

        if (view != null) {
            ViewParent viewParent = view.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(view);
            }
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700580003L) {
            System.out.println(totalTime + "");
        }
    }

    /**
     * Height in pixels from the application display metrics; getTotalHeight adds the status bar
     * height to this value.
     */
    public static int getAppScreenHeight(Context context) {
        long startTime = System.currentTimeMillis();
        int screenHeight = context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;//获取屏幕高
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700580003L) {
            System.out.println(totalTime + "");
        }
        return screenHeight;
    }

    /**
     * Padding is needed when any probe answers yes: a display cutout, a reflected int equal to 1,
     * either reflective boolean, or the package feature. Only when all five answer no is false
     * returned.
     */
    public static boolean needsStatusBarPadding(Activity activity) {
        long startTime = System.currentTimeMillis();

        boolean notch = hasNotch(activity);
        boolean needsPadding = true;
        // The checks short-circuit: later ones only run while earlier ones fail.
        if (!notch && readReflectedInt(StringDecoder.decode(""), activity) != 1
                && !isReflectedTrue(activity) && !hasFeature(activity) && !hasReflectedFlag(activity)) {
            needsPadding = false;
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700580002L) {
            System.out.println(totalTime + "");
        }
        return needsPadding;
    }
}
