package unnamed;

public final class Constants {
    public static final boolean DEBUG = false;
    public static final String EMPTY_TEXT = "";
    public static final String BUILD_TYPE = "release";
    public static final String RELINKER_PACKAGE = "com.getkeepsafe.relinker";
    public static final String EMPTY_SUFFIX = "";
    public final static int INVALID_ID = -1;

    /** The length of the physics' per-vertex float arrays: as many as a polygon has vertices at most. */
    public static final int maxArrayLength = org.jbox2d.common.Settings.maxPolygonVertices;
}
