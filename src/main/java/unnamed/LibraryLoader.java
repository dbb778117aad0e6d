package unnamed;

import android.content.Context;

import java.io.File;

public class LibraryLoader {

    private LibraryLoader() {
    }

    /**
     * 创建一个带加载回调的加载建造者
     *
     * @return 加载建造者
     */
    public static LoadBuilder builderWithLoader(LoadCallback loadCallback) {
        return new LoadBuilder().withLoader(loadCallback);
    }

    /**
     * 创建一个使用默认设置的加载建造者
     *
     * @return 加载建造者
     */
    public static LoadBuilder builder() {
        return new LoadBuilder().withDefaults();
    }

    /**
     * 加载so并回调结果
     *
     * @param context        上下文对象
     * @param libName        模块名称
     * @param resultCallback 加载回调
     */
    public static void loadWithCallback(Context context, String libName, ResultCallback resultCallback) {
        doLoad(context, libName, null, resultCallback);
    }

    /**
     * 加载so
     *
     * @param context 上下文对象
     * @param libName 模块名称
     */
    public static void load(Context context, String libName) {
        doLoad(context, libName, null, null);
    }

    /**
     * 加载so，附带额外的路径参数
     *
     * @param context          上下文对象
     * @param libName          模块名称
     * @param localLibraryPath 本地的库路径
     */
    public static void loadFromPath(Context context, String libName, String localLibraryPath) {
        doLoad(context, libName, localLibraryPath, null);
    }


    public static void doLoad(Context context, String libName, String localLibraryPath,
                              ResultCallback resultCallback) {
        new LoadBuilder().execute(context, libName, localLibraryPath, resultCallback);
    }

    /**
     * 创建一个使用默认值的加载建造者
     *
     * @return 加载建造者
     */
    public static LoadBuilder defaultBuilder() {
        return new LoadBuilder().defaults();
    }

    /**
     * so 库安装器
     */
    public interface LibraryInstaller {
        void installLibrary(Context context, String[] abis, String libraryName, File destination,
                            LoadBuilder loadBuilder);
    }

    /**
     * so 库加载器
     */
    public interface NativeLoader {
        /**
         * 加载指定的库
         *
         * @param path 路径
         */
        void loadLibrary(String path);

        /**
         * 返回模块最终的名称
         *
         * @param libName 模块名称
         * @return 模块最终的名称
         */
        String mapLibraryName(String libName);

        /**
         * 返回当前系统支持的 abi 列表
         *
         * @return 当前系统支持的 abi
         */
        String[] getSupportedAbis();

        /**
         * 解析模块路径
         *
         * @param libName 模块名称
         * @return 模块路径
         */
        String resolvePath(String libName);

        /**
         * 设置存储so库的路径
         *
         * @param libraryDir 库路径
         */
        void setLibraryDir(String libraryDir);
    }

    /**
     * 加载完毕后的回调方法
     */
    public interface ResultCallback {

        /**
         * 执行成功的回调方法
         */
        void success();

        /**
         * 执行过程中，遇到异常的回调方法
         *
         * @param throwable 异常堆栈信息
         */
        void onFailure(Throwable throwable);
    }

    /**
     * so 加载过程中的回调方法
     */
    public interface LoadCallback {

        void onLoaded(String libName);
    }
}
