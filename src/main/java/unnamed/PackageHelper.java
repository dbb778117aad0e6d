/*
 * Static helpers around Android's PackageManager, activity launching and process identity. Most
 * methods wrap one platform query or startActivity call, catch failures and hand back a neutral
 * value such as null, an empty string, 0 or false instead of throwing. Launch helpers route
 * through safeStartActivity, which turns a failed start into false, while openSchemeOrFallback and
 * openForOwnPackage try one URI and retry the same Intent with a second URI when nothing resolves
 * the first. getCurrentProcessName chains several lookups in turn, and getFirstInstallTime keeps
 * its answer in a static field shared by every caller in the process.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; the only shared state is the cached install time below.
 */
public class PackageHelper {

    // Cached first install time of this app; 0 until it has been read once
    private static long firstInstallTime;

    /**
     * Starts an activity for a decoded action and ignores whether the start succeeded, because
     * safeStartActivity absorbs any exception and its boolean result is discarded here.
     */
    public static void launchInNewTask(Context context) {
        long tick = System.currentTimeMillis();


        Intent intent = new Intent(StringDecoder.decode(""));
        // The new-task flag lets this run from a non-Activity context such as the Application;
        // setFlags replaces any flags already on the Intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageHelper.safeStartActivity(context, intent);
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
    }

    /**
     * Starts the activity only when the decoded permission is already granted; otherwise, and only
     * if the context is an Activity, asks for it with request code 1001, whose answer arrives in
     * that Activity's permission callback and is not handled or retried here. With a non-Activity
     * context and no grant, the call does nothing.
     */
    public static void startIfPermitted(Context context) {
        long tick = System.currentTimeMillis();


        if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Unlike safeStartActivity, a missing handler here throws straight to the caller.
            context.startActivity(intent);
        } else {
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{StringDecoder.decode("")}, 1001);
            }
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
    }

    /**
     * Builds a view-style Intent for a file, returning an Intent in every case; when the context
     * is null or the path is missing or a directory, the Intent carries only its action and flags,
     * with no data or type.
     */
    public static Intent createFileIntent(Context context, File file) {
        long tick = System.currentTimeMillis();


        Intent intent = new Intent(StringDecoder.decode(""));
        // The read-URI grant lets the receiving app open a content URI produced by FileProvider;
        // new-task allows starting from an application context.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The null check on context comes first, so a null context skips file.exists(); a null
        // file with a non-null context throws here.
        if (context != null && file.exists() && file.isFile()) {
            Uri uri;
            // A content URI is used only when both the app's target SDK and the running device are
            // at Nougat or later; otherwise the raw file URI is kept. The authority is the package
            // name plus a decoded suffix and must match a FileProvider declared in the manifest,
            // or getUriForFile throws.
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(""), file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, StringDecoder.decode(""));
            long tickUsed = System.currentTimeMillis() - tick;
            if (tickUsed > 1730700584841L) {
                System.out.println((tickUsed + ""));
            }
            return intent;
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
        return intent;
    }

    /**
     * Returns the label PackageManager loads for the given ApplicationInfo, or an empty string
     * when either argument is null or the loaded label is null.
     */
    public static String getAppLabel(Context context, ApplicationInfo applicationInfo) {
        long tick = System.currentTimeMillis();


        if (context != null && applicationInfo != null) {
            String appName = "";
            CharSequence charSequence = applicationInfo.loadLabel(context.getPackageManager());
            if (charSequence != null) {
                appName = charSequence.toString();
            }
            long tickUsed = System.currentTimeMillis() - tick;
            if (tickUsed > 1730700584841L) {
                System.out.println((tickUsed + ""));
            }
            return appName;
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
        return "";
    }

    /**
     * Reads this app's first install time once and caches it; a cached 0 means not read yet, so a
     * failed lookup leaves 0 and the next call tries again.
     */
    public static long getFirstInstallTime(Context context) {
        long tick = System.currentTimeMillis();


        if (firstInstallTime != 0L) {
            long tickUsed = System.currentTimeMillis() - tick;
            if (tickUsed > 1730700584841L) {
                System.out.println((tickUsed + ""));
            }
            return firstInstallTime;
        }
        long result = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            result = packageInfo.firstInstallTime;
            // Logs both the first install and last update times through AdLogger before caching.
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + packageInfo.firstInstallTime + StringDecoder.decode("") + packageInfo.lastUpdateTime);
            firstInstallTime = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
        // Returns the field rather than the local so success and failure share one path; after a
        // caught failure both are still 0.
        return firstInstallTime;
    }

    /**
     * Returns null for a null argument; exceptions from loadIcon are not caught and reach the
     * caller.
     */
    public static Drawable getAppIcon(Context context, ApplicationInfo applicationInfo) {
        long tick = System.currentTimeMillis();


        if (context != null && applicationInfo != null) {
            Drawable drawable = applicationInfo.loadIcon(context.getPackageManager());
            long tickUsed = System.currentTimeMillis() - tick;
            if (tickUsed > 1730700584841L) {
                System.out.println((tickUsed + ""));
            }
            return drawable;
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
        return null;
    }

    /**
     * Looks up the icon of one activity; an unknown component, any other Exception or an
     * OutOfMemoryError while decoding the drawable all end in null, the last without any log.
     */
    public static Drawable getActivityIcon2(Context context, ComponentName componentName) {
        long tick = System.currentTimeMillis();


        if (context != null && componentName != null) {
            try {
                Drawable result = context.getPackageManager().getActivityIcon(componentName);
                long tickUsed = System.currentTimeMillis() - tick;
                if (tickUsed > 1730700584841L) {
                    System.out.println((tickUsed + ""));
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError error) {
            }
            long tickUsed = System.currentTimeMillis() - tick;
            if (tickUsed > 1730700584841L) {
                System.out.println((tickUsed + ""));
            }
            return null;
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
        return null;
    }

    /**
     * Gets full list of installed user applications (does not include system apps).
     *
     * @param context - Context that will be used to query system app database.
     * @return full list of installed user applications.
     */
    public static List<String> getUserPackageNames(Context context) {
        // A null context gives null rather than an empty list, so callers must check for both.
        long tick = System.currentTimeMillis();


        if (context == null) {
            long tickUsed = System.currentTimeMillis() - tick;
            if (tickUsed > 1730700584841L) {
                System.out.println((tickUsed + ""));
            }
            return null;
        }

        List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(0);
        List<String> applicationInfos = new ArrayList<String>();

        for (PackageInfo pack : packInfos) {
            // Keeps a package only when its FLAG_SYSTEM bit is clear; for example flags 0x1 has
            // that bit set and is skipped, while flags 0 is kept. On newer Android versions
            // package visibility rules can hide packages from getInstalledPackages.
            if ((pack.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                applicationInfos.add(pack.packageName);
            }
        }

        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }

        return applicationInfos;
    }

    /**
     * Resolves the ApplicationInfo by package name first, so an uninstalled package raises
     * NameNotFoundException and yields null, as does an OutOfMemoryError.
     */
    public static Drawable getPackageIcon(Context context, String packageName) {
        long tick = System.currentTimeMillis();


        if (context != null && packageName != null) {
            Drawable icon = null;
            try {
                PackageManager pm = context.getPackageManager();
                icon = pm.getApplicationInfo(packageName, 0).loadIcon(pm);
                long tickUsed = System.currentTimeMillis() - tick;
                if (tickUsed > 1730700584841L) {
                    System.out.println((tickUsed + ""));
                }
                return icon;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError error) {
            }
            long tickUsed = System.currentTimeMillis() - tick;
            if (tickUsed > 1730700584841L) {
                System.out.println((tickUsed + ""));
            }
            return null;
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
        return null;
    }

    /**
     * Loads a decoded class through Application's class loader without running its static
     * initializer, then calls a decoded no-argument method on it statically (null receiver). Any
     * Throwable, or a result that is not a String, gives null; getCurrentProcessName calls this as
     * its last resort.
     */
    public static String getProcessNameByReflection() {
        long tick = System.currentTimeMillis();


        String processName = null;
        try {
            Class<?> targetClass = Class.forName(StringDecoder.decode(""), false, Application.class.getClassLoader());
            Method nameMethod = targetClass.getDeclaredMethod(StringDecoder.decode(""));
            // setAccessible lets the call reach a method that is not public.
            nameMethod.setAccessible(true);
            Object ret = nameMethod.invoke(null);
            if (ret instanceof String) {
                processName = (String) ret;
            }
        } catch (Throwable e) {
            // ignore
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
        return processName;
    }

    /**
     * Returns false instead of throwing when the start fails, for example with
     * ActivityNotFoundException when no activity matches; callers use the boolean to learn whether
     * anything was launched.
     */
    public static boolean safeStartActivity(Context context, Intent intent) {
        long tick = System.currentTimeMillis();


        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            long tickUsed = System.currentTimeMillis() - tick;
            if (tickUsed > 1730700584841L) {
                System.out.println((tickUsed + ""));
            }
            return false;
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
        return true;
    }

    /**
     * Asks AppUtils for the app name first, then falls back to the label from this context's
     * ApplicationInfo when that call threw or gave an empty name. Both steps swallow exceptions,
     * so a null context or two failures still return an empty string.
     */
    public static String getAppName(Context context) {
        long tick = System.currentTimeMillis();


        String appName = "";
        try {
            appName = AppUtils.getAppName();
        } catch (Exception exception) {
        }
        try {
            if (TextUtils.isEmpty(appName)) {
                appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception exception) {
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
        return appName;
    }

    /**
     * Returns true only when startActivity returned without throwing; a null string returns false
     * before any parsing.
     */
    public static boolean openUri(Context context, String uriString) {
        long tick = System.currentTimeMillis();


        if (uriString == null) {
            long tickUsed = System.currentTimeMillis() - tick;
            if (tickUsed > 1730700584841L) {
                System.out.println((tickUsed + ""));
            }
            return false;
        }

        boolean handled = false;
        Uri uri = Uri.parse(uriString);
        if (uri != null) {
            // The new-task flag is set because the context may not be an Activity.
            final Intent intent = new Intent(StringDecoder.decode(""), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                handled = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
        return handled;
    }

    /**
     * Returns whatever getLaunchIntentForPackage finds, which is null when the package has no
     * launcher activity, and null for either null argument.
     */
    public static Intent getLaunchIntent(String targetPkg, Context context) {
        long tick = System.currentTimeMillis();


        if (targetPkg != null && context != null) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(targetPkg);
            long tickUsed = System.currentTimeMillis() - tick;
            if (tickUsed > 1730700584841L) {
                System.out.println((tickUsed + ""));
            }
            return intent;
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
        return null;
    }

    /**
     * Has no try block, so a missing handler or a null context throws to the caller, unlike
     * launchInNewTask.
     */
    public static void startDefaultIntent(Context context) {
        long tick = System.currentTimeMillis();


        Intent defaultIntent = new Intent(StringDecoder.decode(""));
        defaultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(defaultIntent);
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
    }

    /**
     * Appends target to a decoded prefix and starts that URI when some activity resolves it; if
     * none does, the same Intent gets a second decoded prefix with target and is tried once more.
     * If neither resolves, nothing starts and the caller is not told.
     */
    public static void openSchemeOrFallback(Context context, String target) {
        long tick = System.currentTimeMillis();


        Uri uri = Uri.parse(StringDecoder.decode("") + target);
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking resolveActivity first avoids relying on the exception path of safeStartActivity
        // for the common no-handler case.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            PackageHelper.safeStartActivity(context, intent);
        } else {
            // Retry the same intent with the fallback URI
            intent.setData(Uri.parse(StringDecoder.decode("") + target));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                PackageHelper.safeStartActivity(context, intent);
            }
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
    }

    /**
     * Tries four sources in order: Application.getProcessName on Android P and later, then the
     * first line of a per-pid file, then the running-process list matched by pid, and reflection
     * only when that list itself is null. A non-null list with no matching pid returns null
     * without trying reflection.
     */
    public static String getCurrentProcessName(Context context) {
        long tick = System.currentTimeMillis();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // An empty name here falls through to the file read rather than being returned.
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                long tickUsed = System.currentTimeMillis() - tick;
                if (tickUsed > 1730700584841L) {
                    System.out.println((tickUsed + ""));
                }
                return processName;
            }
        }
        try {
            BufferedReader cmdlineReader = new BufferedReader(new FileReader
                    (new File(StringDecoder.decode("") + android.os.Process.myPid() + StringDecoder.decode(""))));
            // readLine returns null on an empty file, so trim throws; the catch below turns that
            // into the next fallback.
            String processName = cmdlineReader.readLine().trim();
            cmdlineReader.close();
            if (!TextUtils.isEmpty(processName)) {
                long tickUsed = System.currentTimeMillis() - tick;
                if (tickUsed > 1730700584841L) {
                    System.out.println((tickUsed + ""));
                }
                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int myPid = android.os.Process.myPid();
        // The decoded service name is cast to ActivityManager, so it must name that service.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                if (appProcess.pid == myPid) {
                    String processName = appProcess.processName;
                    long tickUsed = System.currentTimeMillis() - tick;
                    if (tickUsed > 1730700584841L) {
                        System.out.println((tickUsed + ""));
                    }
                    return processName;
                }
            }
            long tickUsed = System.currentTimeMillis() - tick;
            if (tickUsed > 1730700584841L) {
                System.out.println((tickUsed + ""));
            }
            return null;
        } else {
            String result = getProcessNameByReflection();
            long tickUsed = System.currentTimeMillis() - tick;
            if (tickUsed > 1730700584841L) {
                System.out.println((tickUsed + ""));
            }
            return result;
        }
    }

    /**
     * Only asks whether any activity would handle the decoded action and URI; nothing is started.
     */
    public static boolean isIntentResolvable(Context context) {
        long tick = System.currentTimeMillis();


        Uri uri = Uri.parse(StringDecoder.decode(""));
        Intent intent = new Intent(StringDecoder.decode(""), uri);
        boolean result = intent.resolveActivity(context.getPackageManager()) != null;
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
        return result;
    }

    /**
     * Returns an empty string when the lookup throws; the versionName field itself can be null
     * when the package declares none.
     */
    public static String getVersionName(Context context, String targetPkg) {
        long tick = System.currentTimeMillis();


        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(targetPkg, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
        return versionName;
    }

    /**
     * Any exception, from a missing package or from starting the result of
     * getLaunchIntentForPackage, leaves success false.
     */
    public static boolean launchPackage(Context context, String targetPkg) {
        long tick = System.currentTimeMillis();


        boolean success = false;
        try {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(targetPkg));
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
        return success;
    }

    /**
     * An uninstalled package makes getPackageInfo throw, leaving packageInfo null and the answer
     * false; null arguments also give false.
     */
    public static boolean isPackageInstalled(Context context, String targetPkg) {
        long tick = System.currentTimeMillis();


        if (context != null && targetPkg != null) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(targetPkg, 0);
            } catch (Exception e) {
            }
            boolean installed = packageInfo != null ? true : false;
            long tickUsed = System.currentTimeMillis() - tick;
            if (tickUsed > 1730700584841L) {
                System.out.println((tickUsed + ""));
            }
            return installed;
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
        return false;
    }

    /**
     * Uses an explicit Intent naming the component; a non-empty query result means the activity
     * exists, and an empty or null list, an exception or a null argument all give false.
     */
    public static boolean isComponentAvailable(Context context, ComponentName componentName) {
        long tick = System.currentTimeMillis();


        if (context != null && componentName != null) {
            boolean available = false;
            try {
                PackageManager pm = context.getPackageManager();
                Intent intent = new Intent();
                intent.setComponent(componentName);
                List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
                if (activities != null && !activities.isEmpty()) {
                    available = true;
                    long tickUsed = System.currentTimeMillis() - tick;
                    if (tickUsed > 1730700584841L) {
                        System.out.println((tickUsed + ""));
                    }
                    return available;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            long tickUsed = System.currentTimeMillis() - tick;
            if (tickUsed > 1730700584841L) {
                System.out.println((tickUsed + ""));
            }
            return false;
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
        return false;
    }

    /**
     * Reads the int versionCode field and returns 0 when the package is missing or the lookup
     * fails.
     */
    public static int getVersionCode(Context context, String targetPkg) {
        long tick = System.currentTimeMillis();


        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(targetPkg, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
        return versionCode;
    }

    /**
     * Returns the icon resource id from the package's manifest, which is meaningful only against
     * that package's own Resources; 0 covers no icon, a null argument, any exception and
     * OutOfMemoryError.
     */
    public static int getAppIconResId(Context context, String packageName) {
        long tick = System.currentTimeMillis();


        if (context != null && packageName != null) {
            try {
                PackageManager pm = context.getPackageManager();
                int icon = pm.getApplicationInfo(packageName, 0).icon;
                long tickUsed = System.currentTimeMillis() - tick;
                if (tickUsed > 1730700584841L) {
                    System.out.println((tickUsed + ""));
                }
                return icon;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError error) {
            }
            long tickUsed = System.currentTimeMillis() - tick;
            if (tickUsed > 1730700584841L) {
                System.out.println((tickUsed + ""));
            }
            return 0;
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
        return 0;
    }

    /**
     * Same two-step resolve-then-retry as openSchemeOrFallback, with this app's own package name
     * as the appended part of both URIs.
     */
    public static void openForOwnPackage(Context context) {
        long tick = System.currentTimeMillis();


        Uri uri = Uri.parse(StringDecoder.decode("") + context.getPackageName());
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            PackageHelper.safeStartActivity(context, intent);
        } else {
            // Retry the same intent with the fallback URI
            intent.setData(Uri.parse(StringDecoder.decode("") + context.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                PackageHelper.safeStartActivity(context, intent);
            }
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
    }

    /**
     * The context must be non-null here even though createFileIntent accepts null, since
     * getApplicationContext is called on it directly. A missing file still starts the bare action
     * Intent, and the result depends only on whether that start threw.
     */
    public static boolean startFileIntent(Context context, File file) {
        long tick = System.currentTimeMillis();


        Intent intent = createFileIntent(context, file);
        // The application context is enough because createFileIntent already sets the new-task
        // flag.
        boolean result = PackageHelper.safeStartActivity(context.getApplicationContext(), intent);
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
        return result;
    }

    /**
     * Returns an empty string when the package is not found or any other exception occurs.
     */
    public static String getAppLabelByPackage(Context context, String packageName) {
        long tick = System.currentTimeMillis();


        String label = "";
        try {
            PackageManager pm = context.getPackageManager();
            label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
        return label;
    }

    /**
     * Returns the external storage root only when the storage state equals a decoded value,
     * compared ignoring case; any other state gives null.
     */
    public static String getExternalStoragePath() {
        long tick = System.currentTimeMillis();


        String state = Environment.getExternalStorageState();
        if (state.equalsIgnoreCase(StringDecoder.decode(""))) {
            String path = Environment.getExternalStorageDirectory().toString();
            long tickUsed = System.currentTimeMillis() - tick;
            if (tickUsed > 1730700584841L) {
                System.out.println((tickUsed + ""));
            }
            return path;
        }
        long tickUsed = System.currentTimeMillis() - tick;
        if (tickUsed > 1730700584841L) {
            System.out.println((tickUsed + ""));
        }
        return null;
    }
}
