package unnamed;

/**
 * 视图构建信息类，包含版本和构建配置等元数据
 */
public final class ViewBuildInfo {

    /** 是否为调试模式 */
    public static final boolean DEBUG = false;
    /** 版本号 */
    public static final int VERSION_CODE = 31;
    /** 遗留包名 */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.contrarywind.view";
    /** 当前包名 */
    public static final String PACKAGE_NAME = "com.contrarywind.view";
    /** 构建类型 */
    public static final String BUILD_TYPE = "release";
    /** 渠道风味 */
    public static final String FLAVOR = "";
    /** 版本名称 */
    public static final String VERSION_NAME = "4.1.0";
}
