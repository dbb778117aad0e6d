/*
 * Holds fifty-eight string constants, each produced by its own StringDecoder.decode call rather
 * than written as a literal. Because the values come from a method call, they are not compile-time
 * constants, so the compiler cannot inline them. The first read of any of them from another class
 * therefore initializes the interface, which runs every decode call in declaration order. Classes
 * that implement the interface can use the names without qualifying them.
 */
package unnamed;

/**
 * String constants decoded through {@link StringDecoder} when the interface is initialized.
 */
public interface EncodedStrings {

    /**
     * Interface fields are implicitly public, static and final, so the written modifiers change
     * nothing. If any decode call throws during initialization, the first access fails with
     * ExceptionInInitializerError and later accesses fail with NoClassDefFoundError.
     */
    static final String encodedText01 = StringDecoder.decode("");
    static final String encodedText02 = StringDecoder.decode("");
    static final String encodedText03 = StringDecoder.decode("");
    static final String encodedText04 = StringDecoder.decode("");
    static final String encodedText05 = StringDecoder.decode("");
    static final String encodedText06 = StringDecoder.decode("");
    static final String encodedText07 = StringDecoder.decode("");
    static final String encodedText08 = StringDecoder.decode("");
    static final String encodedText09 = StringDecoder.decode("");
    static final String encodedText10 = StringDecoder.decode("");
    static final String encodedText11 = StringDecoder.decode("");
    static final String encodedText12 = StringDecoder.decode("");
    static final String encodedText13 = StringDecoder.decode("");
    static final String encodedText14 = StringDecoder.decode("");
    static final String encodedText15 = StringDecoder.decode("");
    static final String encodedText16 = StringDecoder.decode("");
    static final String encodedText17 = StringDecoder.decode("");
    static final String encodedText18 = StringDecoder.decode("");
    static final String encodedText19 = StringDecoder.decode("");
    static final String encodedText20 = StringDecoder.decode("");
    static final String encodedText21 = StringDecoder.decode("");
    static final String encodedText22 = StringDecoder.decode("");
    static final String encodedText23 = StringDecoder.decode("");
    static final String encodedText24 = StringDecoder.decode("");
    static final String encodedText25 = StringDecoder.decode("");
    static final String encodedText26 = StringDecoder.decode("");
    static final String encodedText27 = StringDecoder.decode("");
    static final String encodedText28 = StringDecoder.decode("");
    static final String encodedText29 = StringDecoder.decode("");
    static final String encodedText30 = StringDecoder.decode("");
    static final String encodedText31 = StringDecoder.decode("");
    static final String encodedText32 = StringDecoder.decode("");
    static final String encodedText33 = StringDecoder.decode("");
    static final String encodedText34 = StringDecoder.decode("");
    static final String encodedText35 = StringDecoder.decode("");
    static final String encodedText36 = StringDecoder.decode("");
    static final String encodedText37 = StringDecoder.decode("");
    static final String encodedText38 = StringDecoder.decode("");
    static final String encodedText39 = StringDecoder.decode("");
    static final String encodedText40 = StringDecoder.decode("");
    static final String encodedText41 = StringDecoder.decode("");
    static final String encodedText42 = StringDecoder.decode("");
    static final String encodedText43 = StringDecoder.decode("");
    static final String encodedText44 = StringDecoder.decode("");
    static final String encodedText45 = StringDecoder.decode("");
    static final String encodedText46 = StringDecoder.decode("");
    static final String encodedText47 = StringDecoder.decode("");
    static final String encodedText48 = StringDecoder.decode("");
    static final String encodedText49 = StringDecoder.decode("");
    static final String encodedText50 = StringDecoder.decode("");
    static final String encodedText51 = StringDecoder.decode("");
    static final String encodedText52 = StringDecoder.decode("");
    static final String encodedText53 = StringDecoder.decode("");
    static final String encodedText54 = StringDecoder.decode("");
    static final String encodedText55 = StringDecoder.decode("");
    static final String encodedText56 = StringDecoder.decode("");
    static final String encodedText57 = StringDecoder.decode("");
    /**
     * A constant added after this one is decoded last. An implementing class that declares a field
     * with the same name hides the inherited constant.
     */
    static final String encodedText58 = StringDecoder.decode("");
}
