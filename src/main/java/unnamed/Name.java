/*
 * Holds a name's text and a flag that marks special names. Equality and hashing use both the text
 * and the flag, while ordering compares the text alone.
 */
package unnamed;

/** A simple (unqualified) name of a declaration; special names are written in angle brackets. */
public final class Name implements Comparable<Name> {

    private final String name;
    private final boolean special;

    private Name(String name, boolean special) {
        this.name = name;
        this.special = special;
    }

    /**
     * No check is made here, so any text is accepted; of does exactly the same.
     */
    public static Name identifier(String name) {
        return new Name(name, false);
    }

    public static Name of(String name) {
        return identifier(name);
    }

    /**
     * A special name must begin with '<': special("<init>") is accepted, but special("init")
     * throws IllegalArgumentException.
     */
    public static Name special(String name) {
        if (!name.startsWith("<")) {
            throw new IllegalArgumentException(name);
        }
        return new Name(name, true);
    }

    public String asString() {
        return name;
    }

    /**
     * Only ordinary names have an identifier, so a special name throws IllegalStateException here;
     * asString returns the text of either kind.
     */
    public String getIdentifier() {
        if (special) {
            throw new IllegalStateException(name);
        }
        return name;
    }

    public boolean isSpecial() {
        return special;
    }

    @Override
    public int compareTo(Name other) {
        return name.compareTo(other.name);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Name)) return false;
        Name that = (Name) other;
        return special == that.special && name.equals(that.name);
    }

    @Override
    public int hashCode() {
        // The flag adds 1, so a special name and an ordinary name with the same text get different
        // hashes.
        return name.hashCode() * 31 + (special ? 1 : 0);
    }

    @Override
    public String toString() {
        return name;
    }
}
