/*
 * Compile-time build constants: debug flag, application id, build type, empty flavor, version code
 * and version name, all fixed literals.
 */
package unnamed;

//构建信息
public final class BuildInfo2 {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "jp.wasabeef.glide.transformations";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "";
    public final static int VERSION_CODE = 201;
    public final static String VERSION_NAME = "3.3.0";
}
