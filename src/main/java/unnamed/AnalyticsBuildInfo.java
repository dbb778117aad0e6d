package unnamed;

/**
 * 分析模块构建信息类，包含构建时的常量信息。
 */
public final class AnalyticsBuildInfo {

  /** 是否为调试模式 */
  public static final boolean DEBUG = false;
  /** 构建类型 */
  public static final String BUILD_TYPE = "release";
  /** 包名 */
  public static final String PACKAGE_NAME = "com.sensorsdata.analytics.advert";
}
