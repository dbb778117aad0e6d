/*
 * Collects named int and String constants in nested interfaces, which callers read as static
 * fields. The int members are compile-time constants, so reading one copies its value into the
 * reading class and does not initialize the interface that declares it. Each String member is
 * computed by a call to StringDecoder.decode, so it is filled in when its own interface is first
 * initialized. The top-level interface and each nested interface are initialized separately, so
 * reading one group's text runs only that group's decode calls. All fields are implicitly public,
 * static and final.
 */
package unnamed;

import java.io.File;

/**
 * Groups of constant values. String values are produced by {@code StringDecoder}
 * when the interface is initialized.
 */
public interface ConfigConstants {

    /**
     * Reading either text here, or fileSeparator, initializes this top-level interface and runs
     * both decode calls in declaration order. If a decode call throws, initialization fails with
     * ExceptionInInitializerError, and later reads of these fields fail with NoClassDefFoundError.
     */
    String PRIMARY_TEXT = StringDecoder.decode("");
    String SECONDARY_TEXT = StringDecoder.decode("");
    /**
     * File.separator is read at runtime rather than being a constant expression, so this holds the
     * platform separator, such as "/" on Android. Reading it also triggers the two decodes above.
     */
    String fileSeparator = File.separator;

    /**
     * Both texts of this pair are decoded together the first time either is read, and every nested
     * text group below works the same way.
     */
    interface TextPair {
        String FIRST = StringDecoder.decode("");
        String SECOND = StringDecoder.decode("");
    }

    interface SecondTextPair {
        String FIRST = StringDecoder.decode("");
        String SECOND = StringDecoder.decode("");
    }

    /**
     * The member names give a rank, not the stored number, so callers should compare against the
     * field itself; in several groups below the values skip numbers or run out of rank order.
     */
    interface OneOrTwo {
        int FIRST = 1;
        int SECOND = 2;
    }

    /**
     * THIRD is declared before SECOND here and in many groups; declaration order has no effect on
     * the values.
     */
    interface OneToThree {
        int FIRST = 1;
        int THIRD = 3;
        int SECOND = 2;
    }

    interface OnlyOne {
        int FIRST = 1;
    }

    interface SecondOneToThree {
        int FIRST = 1;
        int THIRD = 3;
        int SECOND = 2;
    }

    /**
     * SEVENTH holds 9, so the values 7 and 8 belong to no member of this group.
     */
    interface OneToSixAndNine {
        int FIRST = 1;
        int SIXTH = 6;
        int THIRD = 3;
        int SECOND = 2;
        int FOURTH = 4;
        int FIFTH = 5;
        int SEVENTH = 9;
    }

    /**
     * Values run 1, 2, 3, 4, then FIFTH is 8 and SIXTH is 12.
     */
    interface OneToFourEightTwelve {
        int FIRST = 1;
        int SIXTH = 12;
        int THIRD = 3;
        int SECOND = 2;
        int FOURTH = 4;
        int FIFTH = 8;
    }

    interface OneToSixAndTwelve {
        int FIRST = 1;
        int SIXTH = 6;
        int THIRD = 3;
        int SECOND = 2;
        int FOURTH = 4;
        int FIFTH = 5;
        int SEVENTH = 12;
    }

    interface OneToFourEightToTen {
        int FIRST = 1;
        int SIXTH = 10;
        int THIRD = 3;
        int SECOND = 2;
        int FOURTH = 4;
        int FIFTH = 9;
        int SEVENTH = 8;
    }

    interface OneTwoFour {
        int FIRST = 1;
        int THIRD = 4;
        int SECOND = 2;
    }

    interface OneTwoFourEightNineTwelve {
        int FIRST = 1;
        int SIXTH = 12;
        int THIRD = 4;
        int SECOND = 2;
        int FOURTH = 8;
        int FIFTH = 9;
    }

    /**
     * The only group holding a negative value: SECOND is -1 and deprecated, so any use draws a
     * compiler warning. The other six members cover 1 to 6 out of rank order, with FOURTH at 2,
     * SEVENTH at 3 and THIRD at 5.
     */
    interface OneToSixAndMinusOne {
        int FIRST = 1;
        int SIXTH = 6;
        int THIRD = 5;
        @Deprecated
        int SECOND = -1;
        int FOURTH = 2;
        int FIFTH = 4;
        int SEVENTH = 3;
    }

    interface OneTwoFourFiveEightNineTwelve {
        int FIRST = 1;
        int SIXTH = 9;
        int THIRD = 4;
        int SECOND = 2;
        int FOURTH = 5;
        int FIFTH = 8;
        int SEVENTH = 12;
    }

    interface OneSixEight {
        int FIRST = 1;
        int THIRD = 8;
        int SECOND = 6;
    }

    interface SecondOneTwoFour {
        int FIRST = 1;
        int THIRD = 4;
        int SECOND = 2;
    }

    interface OneToSeven {
        int FIRST = 1;
        int SIXTH = 6;
        int THIRD = 3;
        int SECOND = 2;
        int FOURTH = 4;
        int FIFTH = 5;
        int SEVENTH = 7;
    }

    interface FourTexts {
        String FIRST = StringDecoder.decode("");
        String SECOND = StringDecoder.decode("");
        String THIRD = StringDecoder.decode("");
        String FOURTH = StringDecoder.decode("");
    }

    interface ThreeTexts {
        String FIRST = StringDecoder.decode("");
        String SECOND = StringDecoder.decode("");
        String THIRD = StringDecoder.decode("");
    }

    interface OneToFour {
        int FIRST = 1;
        int THIRD = 3;
        int SECOND = 2;
        int FOURTH = 4;
    }

    /**
     * FIRST is 0 here, while every other group starts at 1, 2 or 3.
     */
    interface ZeroOrOne {
        int FIRST = 0;
        int SECOND = 1;
    }

    /**
     * SECOND is 3, and no member holds 2 or 7, so the values are 1, 3, 4, 5, 6 and 8.
     */
    interface OneThreeToSixEight {
        int FIRST = 1;
        int SIXTH = 8;
        int THIRD = 4;
        int SECOND = 3;
        int FOURTH = 5;
        int FIFTH = 6;
    }

    interface SecondOnlyOne {
        int FIRST = 1;
    }

    interface ThirdOnlyOne {
        int FIRST = 1;
    }

    interface SecondOneToFour {
        int FIRST = 1;
        int THIRD = 3;
        int SECOND = 2;
        int FOURTH = 4;
    }

    interface SecondOneToSeven {
        int FIRST = 1;
        int SIXTH = 6;
        int THIRD = 3;
        int SECOND = 2;
        int FOURTH = 4;
        int FIFTH = 5;
        int SEVENTH = 7;
    }

    interface ThirdOneToFour {
        int FIRST = 1;
        int THIRD = 3;
        int SECOND = 2;
        int FOURTH = 4;
    }

    interface OneToSix {
        int FIRST = 1;
        int SIXTH = 6;
        int THIRD = 3;
        int SECOND = 2;
        int FOURTH = 4;
        int FIFTH = 5;
    }

    interface FourthOneToFour {
        int FIRST = 1;
        int THIRD = 3;
        int SECOND = 2;
        int FOURTH = 4;
    }

    /**
     * Names run to TWELFTH while values reach 13 with 8 absent. EIGHTH holds 9, and each later
     * name is one above its rank, for example TENTH is 11.
     */
    interface OneToThirteenWithoutEight {
        int FIRST = 1;
        int SIXTH = 6;
        int THIRD = 3;
        int ELEVENTH = 12;
        int SECOND = 2;
        int FOURTH = 4;
        int EIGHTH = 9;
        int TWELFTH = 13;
        int TENTH = 11;
        int NINTH = 10;
        int FIFTH = 5;
        int SEVENTH = 7;
    }

    interface ThirdOneToThree {
        int FIRST = 1;
        int THIRD = 3;
        int SECOND = 2;
    }

    /**
     * SIXTH is 7 and SEVENTH is 6, the reverse of their rank order.
     */
    interface ThirdOneToSeven {
        int FIRST = 1;
        int SIXTH = 7;
        int THIRD = 3;
        int SECOND = 2;
        int FOURTH = 4;
        int FIFTH = 5;
        int SEVENTH = 6;
    }

    interface SecondOneToSix {
        int FIRST = 1;
        int SIXTH = 6;
        int THIRD = 3;
        int SECOND = 2;
        int FOURTH = 4;
        int FIFTH = 5;
    }

    interface ThirdOneToSix {
        int FIRST = 1;
        int SIXTH = 6;
        int THIRD = 3;
        int SECOND = 2;
        int FOURTH = 4;
        int FIFTH = 5;
    }

    interface FourthOneToSix {
        int FIRST = 1;
        int SIXTH = 6;
        int THIRD = 3;
        int SECOND = 2;
        int FOURTH = 4;
        int FIFTH = 5;
    }

    interface FourthOneToThree {
        int FIRST = 1;
        int THIRD = 3;
        int SECOND = 2;
    }

    interface SecondOneOrTwo {
        int FIRST = 1;
        int SECOND = 2;
    }

    interface OneToFive {
        int FIRST = 1;
        int THIRD = 3;
        int SECOND = 2;
        int FOURTH = 4;
        int FIFTH = 5;
    }

    /**
     * SIXTH and FIFTH both hold 5, so a stored 5 cannot say which was meant, and a switch can list
     * only one of them as a case label. EIGHTH is 7, so later names sit one below their rank.
     * THIRD, FIFTH and EIGHTH are deprecated.
     */
    interface OneToEleven {
        int FIRST = 1;
        int SIXTH = 5;
        @Deprecated
        int THIRD = 3;
        int ELEVENTH = 10;
        int SECOND = 2;
        int FOURTH = 4;
        @Deprecated
        int EIGHTH = 7;
        int TWELFTH = 11;
        int TENTH = 9;
        int NINTH = 8;
        @Deprecated
        int FIFTH = 5;
        int SEVENTH = 6;
    }

    /**
     * Starts at 2, and no member holds 1, 16 or 17. THIRD holds 9, between EIGHTH at 8 and NINTH
     * at 10, and FIFTEENTH holds 18. THIRD and SEVENTH are deprecated.
     */
    interface TwoToFifteenAndEighteen {
        int FIRST = 2;
        int SIXTH = 6;
        @Deprecated
        int THIRD = 9;
        int ELEVENTH = 12;
        int SECOND = 3;
        int FOURTH = 4;
        int THIRTEENTH = 14;
        int EIGHTH = 8;
        int FOURTEENTH = 15;
        int TWELFTH = 13;
        int TENTH = 11;
        int NINTH = 10;
        int FIFTH = 5;
        @Deprecated
        int SEVENTH = 7;
        int FIFTEENTH = 18;
    }

    /**
     * Nineteen members are spread over 1 to 29, and the values do not follow the names: SEVENTH is
     * 22, and SEVENTEENTH at 25 sits below SIXTEENTH at 26.
     */
    interface SparseOneToTwentyNine {
        int EIGHTEENTH = 27;
        int FIRST = 1;
        int SIXTH = 7;
        int SIXTEENTH = 26;
        int THIRD = 4;
        int ELEVENTH = 16;
        int SECOND = 2;
        int FOURTH = 5;
        int THIRTEENTH = 20;
        int EIGHTH = 8;
        int SEVENTEENTH = 25;
        int FOURTEENTH = 21;
        int NINETEENTH = 29;
        int TWELFTH = 17;
        int TENTH = 15;
        int NINTH = 12;
        int FIFTH = 6;
        int SEVENTH = 22;
        int FIFTEENTH = 23;
    }

    /**
     * Starts at 3 with 4 absent. SIXTH is 22 and TWELFTH is 23, while the other ten members hold 3
     * and 5 through 13 in rank order.
     */
    interface SparseThreeToTwentyThree {
        int FIRST = 3;
        int SIXTH = 22;
        int THIRD = 6;
        int ELEVENTH = 13;
        int SECOND = 5;
        int FOURTH = 7;
        int EIGHTH = 10;
        int TWELFTH = 23;
        int TENTH = 12;
        int NINTH = 11;
        int FIFTH = 8;
        int SEVENTH = 9;
    }

    /**
     * All twenty-six texts are decoded the first time any field here is read, so that first read
     * pays for every call. THIRD is deprecated but is still decoded with the rest.
     */
    interface TwentySixTexts {
        String FIRST = StringDecoder.decode("");
        String SECOND = StringDecoder.decode("");
        @Deprecated
        String THIRD = StringDecoder.decode("");
        String FOURTH = StringDecoder.decode("");
        String FIFTH = StringDecoder.decode("");
        String SIXTH = StringDecoder.decode("");
        String SEVENTH = StringDecoder.decode("");
        String EIGHTH = StringDecoder.decode("");
        String NINTH = StringDecoder.decode("");
        String TENTH = StringDecoder.decode("");
        String ELEVENTH = StringDecoder.decode("");
        String TWELFTH = StringDecoder.decode("");
        String THIRTEENTH = StringDecoder.decode("");
        String FOURTEENTH = StringDecoder.decode("");
        String FIFTEENTH = StringDecoder.decode("");
        String SIXTEENTH = StringDecoder.decode("");
        String SEVENTEENTH = StringDecoder.decode("");
        String EIGHTEENTH = StringDecoder.decode("");
        String NINETEENTH = StringDecoder.decode("");
        String TWENTIETH = StringDecoder.decode("");
        String TWENTY_FIRST = StringDecoder.decode("");
        String TWENTY_SECOND = StringDecoder.decode("");
        String TWENTY_THIRD = StringDecoder.decode("");
        String TWENTY_FOURTH = StringDecoder.decode("");
        String TWENTY_FIFTH = StringDecoder.decode("");
        String TWENTY_SIXTH = StringDecoder.decode("");
    }

    interface ThirdTextPair {
        String FIRST = StringDecoder.decode("");
        String SECOND = StringDecoder.decode("");
    }

    interface FourthTextPair {
        String FIRST = StringDecoder.decode("");
        String SECOND = StringDecoder.decode("");
    }

    /**
     * Eighteen texts are initialized together like the other text groups, so a throw from any one
     * decode call leaves every field of this group unreadable.
     */
    interface EighteenTexts {
        String FIRST = StringDecoder.decode("");
        String SECOND = StringDecoder.decode("");
        String THIRD = StringDecoder.decode("");
        String FOURTH = StringDecoder.decode("");
        String FIFTH = StringDecoder.decode("");
        String SIXTH = StringDecoder.decode("");
        String SEVENTH = StringDecoder.decode("");
        String EIGHTH = StringDecoder.decode("");
        String NINTH = StringDecoder.decode("");
        String TENTH = StringDecoder.decode("");
        String ELEVENTH = StringDecoder.decode("");
        String TWELFTH = StringDecoder.decode("");
        String THIRTEENTH = StringDecoder.decode("");
        String FOURTEENTH = StringDecoder.decode("");
        String FIFTEENTH = StringDecoder.decode("");
        String SIXTEENTH = StringDecoder.decode("");
        String SEVENTEENTH = StringDecoder.decode("");
        String EIGHTEENTH = StringDecoder.decode("");
    }
}
