/*
 * Holds the storage path pieces and directory paths for the app. Most string constants come from
 * StringDecoder.decode when their type is first loaded, and the separator comes from
 * ConfigConstants. StoragePaths keeps mutable static paths that start from the external storage
 * root and chain from one another. updateScopedPaths rebuilds all of them under a documents
 * directory when scoped storage applies and all-files access is missing. Code that reads the paths
 * should therefore run after that update. PathSegments and PathKeys only hold further decoded
 * constants.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;

/**
 * 存储常量接口，定义应用程序中使用的存储路径和目录结构。
 */
public interface StorageConstants {

    /**
     * Each segment is decoded once at interface initialization, so changing one means changing the
     * argument given to StringDecoder.decode.
     */
    String STORAGE_ROOT = StringDecoder.decode("");

    String DATA_SEGMENT = StringDecoder.decode("");

    String APP_SEGMENT = StringDecoder.decode("");

    String FILES_SEGMENT = StringDecoder.decode("");

    /**
     * 路径分隔符，从配置常量中获取
     */
    String SEPARATOR = ConfigConstants.fileSeparator;

    /**
     * 存储路径工具类，用于管理应用程序的存储路径。
     * 包含各种目录路径常量和相关的工具方法。
     */
    class StoragePaths {

        /**
         * 外部存储根目录路径，初始化为设备的外部存储根目录
         * 在Android 11及以上版本中可能会通过updateScopedPaths方法更新为文档目录
         */
        public static String externalRoot = Environment.getExternalStorageDirectory().getPath();

        /**
         * 基础目录路径，位于外部存储根目录下
         */
        public static String baseDir = externalRoot + SEPARATOR + StringDecoder.decode("");

        /**
         * 数据目录路径，位于基础目录下
         */
        public static String dataDir = baseDir + SEPARATOR + StringDecoder.decode("");

        /**
         * 应用程序目录路径，位于基础目录下
         */
        public static String appDir = baseDir + SEPARATOR + AppUtils.getAppPackageName() + StringDecoder.decode("");

        /**
         * 文件目录路径，位于基础目录下
         */
        public static String filesDir = baseDir + SEPARATOR + StringDecoder.decode("");

        /**
         * 更新作用域存储路径，用于处理Android 11及以上版本的作用域存储。
         * <p>
         * 当应用程序目标SDK版本大于等于30（Android 11）且未获得外部存储管理权限时，
         * 将外部存储根目录更改为文档目录。
         * </p>
         *
         * @param context 上下文对象
         */
        @TargetApi(Build.VERSION_CODES.R)
        public static void updateScopedPaths(Context context) {

            long t;

            t = System.currentTimeMillis();

            // 检查应用程序目标SDK版本和设备版本是否满足条件
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // 检查是否已经获得外部存储管理权限
                if (!Environment.isExternalStorageManager()) {
                    // 更新外部存储根目录为文档目录
                    externalRoot = FileUtils2.getExternalDir(context, Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
                    // 更新所有路径
                    baseDir = externalRoot + SEPARATOR + StringDecoder.decode("");
                    // The derived paths were built by static concatenation when the class loaded
                    // and do not follow externalRoot, so each must be rebuilt here from the new
                    // baseDir. Leaving one out would leave it under the old device root.
                    dataDir = baseDir + SEPARATOR + StringDecoder.decode("");
                    // The package name from AppUtils puts each app in its own directory under
                    // baseDir.
                    appDir = baseDir + SEPARATOR + AppUtils.getAppPackageName() + StringDecoder.decode("");
                    filesDir = baseDir + SEPARATOR + StringDecoder.decode("");
                }
            }

            t = System.currentTimeMillis() - t;

            if (t > 1730700584807L) {
                System.out.println(t + "");
            }

        }

    }

    /**
     * Further path segment constants, each decoded once when this nested interface is first used.
     */
    interface PathSegments {

        String SEGMENT_01 = StringDecoder.decode("");

        String SEGMENT_02 = StringDecoder.decode("");

        String SEGMENT_03 = StringDecoder.decode("");

        String SEGMENT_04 = StringDecoder.decode("");

        String SEGMENT_05 = StringDecoder.decode("");

        String SEGMENT_06 = StringDecoder.decode("");

        String SEGMENT_07 = StringDecoder.decode("");

        String SEGMENT_08 = StringDecoder.decode("");

        String SEGMENT_09 = StringDecoder.decode("");

        String SEGMENT_10 = StringDecoder.decode("");

        String SEGMENT_11 = StringDecoder.decode("");

        String SEGMENT_12 = StringDecoder.decode("");

        String SEGMENT_13 = StringDecoder.decode("");

        String SEGMENT_14 = StringDecoder.decode("");

        String SEGMENT_15 = StringDecoder.decode("");

        String SEGMENT_16 = StringDecoder.decode("");

        String SEGMENT_17 = StringDecoder.decode("");

        String SEGMENT_18 = StringDecoder.decode("");

        String SEGMENT_19 = StringDecoder.decode("");

        String SEGMENT_20 = StringDecoder.decode("");

        String SEGMENT_21 = StringDecoder.decode("");

        String SEGMENT_22 = StringDecoder.decode("");

        String SEGMENT_23 = StringDecoder.decode("");

        String SEGMENT_24 = StringDecoder.decode("");

        String SEGMENT_25 = StringDecoder.decode("");

        String SEGMENT_26 = StringDecoder.decode("");

        String SEGMENT_27 = StringDecoder.decode("");

        String SEGMENT_28 = StringDecoder.decode("");

    }

    /**
     * Key constants, decoded once in the same way as the segments.
     */
    interface PathKeys {

        String KEY_01 = StringDecoder.decode("");

        String KEY_02 = StringDecoder.decode("");

        String KEY_03 = StringDecoder.decode("");

        String KEY_04 = StringDecoder.decode("");

        String KEY_05 = StringDecoder.decode("");

        String KEY_06 = StringDecoder.decode("");

        String KEY_07 = StringDecoder.decode("");

        String KEY_08 = StringDecoder.decode("");

        String KEY_09 = StringDecoder.decode("");

        String KEY_10 = StringDecoder.decode("");

        String KEY_11 = StringDecoder.decode("");

        String KEY_12 = StringDecoder.decode("");

    }

}
