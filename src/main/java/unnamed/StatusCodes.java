/*
 * Pairs numeric status codes with string constants produced by StringDecoder.decode. The strings
 * are computed in declaration order when the class initializes, so an exception from decode
 * surfaces as ExceptionInInitializerError on first use of the class. The int codes are
 * compile-time constants copied into the classes that use them, so a changed code takes effect
 * there only after those classes are recompiled. The string constants are not compile-time
 * constants and are read from this class at run time.
 */
package unnamed;

/**
 * Numeric codes and decoded string constants.
 */
public class StatusCodes {
    /**
     * This is the only negative code here; the others fall in the 500s and 700s.
     */
    public static final int CODE_NEGATIVE = -500;
    public static final String STRING_01 = StringDecoder.decode("");
    public static final String STRING_02 = StringDecoder.decode("");
    public static final String STRING_03 = StringDecoder.decode("");
    public static final String STRING_04 = StringDecoder.decode("");
    public static final int CODE_701 = 701;
    public static final String STRING_05 = StringDecoder.decode("");
    public static final String STRING_06 = StringDecoder.decode("");
    public static final String STRING_07 = StringDecoder.decode("");
    public static final int CODE_507 = 507;
    public static final String STRING_08 = StringDecoder.decode("");
    public static final int CODE_506 = 506;
    public static final String STRING_09 = StringDecoder.decode("");
    public static final String STRING_10 = StringDecoder.decode("");
    public static final String STRING_11 = StringDecoder.decode("");
    public static final String STRING_12 = StringDecoder.decode("");
    public static final int CODE_515 = 515;
    public static final String STRING_13 = StringDecoder.decode("");
    public static final String STRING_14 = StringDecoder.decode("");
    public static final String STRING_15 = StringDecoder.decode("");
    public static final String STRING_16 = StringDecoder.decode("");
    public static final String STRING_17 = StringDecoder.decode("");
    public static final int CODE_503 = 503;
    public static final String STRING_18 = StringDecoder.decode("");
    public static final String STRING_19 = StringDecoder.decode("");
    public static final String STRING_20 = StringDecoder.decode("");
    public static final String STRING_21 = StringDecoder.decode("");
    public static final String STRING_22 = StringDecoder.decode("");
}
