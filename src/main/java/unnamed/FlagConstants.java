/*
 * Holds integer flag constants, and several names share a value: FLAG_4, FLAG_4_B and FLAG_4_C are
 * all 4, and FLAG_6 and FLAG_6_B are both 6.
 */
package unnamed;

/**
 * Integer flag constants.
 */
public final class FlagConstants {
    //region Primitive constants
    public static final int FLAG_4 = 4;
    public static final int FLAG_0 = 0;
    public static final int FLAG_38 = 38;
    public static final int FLAG_4_B = 4;
    public static final int FLAG_6 = 6;
    public static final int FLAG_4_C = 4;
    public static final int FLAG_6_B = 6;
    public static final int FLAG_16 = 16;
    public static final int FLAG_3 = 3;
    // endregion

    private FlagConstants() {
    }
}
