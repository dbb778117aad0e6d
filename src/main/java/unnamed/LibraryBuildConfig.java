/*
 * Fixed build constants for the library module: a release build with debugging off, plus its
 * package name.
 */
package unnamed;

/**
 * The android module build config.
 */
public final class LibraryBuildConfig{

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final String LIBRARY_PACKAGE_NAME ="com.chad.library";

}
