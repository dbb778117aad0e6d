/*
 * Static helpers built on Guava escapers: an identity escaper, a way to turn a CharEscaper into a
 * UnicodeEscaper, escaping of a single char or code point that returns null when nothing changes,
 * and a Builder. The Builder turns a replacement map, a safe char range and an optional
 * replacement for unsafe chars into an ArrayBasedCharEscaper.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.escape.ArrayBasedCharEscaper;
import com.google.common.escape.CharEscaper;
import com.google.common.escape.UnicodeEscaper;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtCompatible;
import com.google.common.escape.ElementTypesAreNonnullByDefault;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
@Beta
@GwtCompatible
public final class UnicodeEscapers {

  /**
   * Whole strings come back as given after a null check, and returning null from escape(char)
   * marks every char as needing no replacement.
   */
  private static final Escaper IDENTITY =
      new CharEscaper() {
        @Override
        public String escape(String string) {
          return Preconditions.checkNotNull(string);
        }

        @Override
        @CheckForNull
        public char[] escape(char c) {
          return null;
        }
      };

  private UnicodeEscapers() {}

  public static UnicodeEscaper asUnicodeEscaper(Escaper escaper) {
    // A UnicodeEscaper is returned as it is and a CharEscaper is wrapped; any other Escaper type
    // is rejected.
    Preconditions.checkNotNull(escaper);
    if (escaper instanceof UnicodeEscaper) {
      return (UnicodeEscaper) escaper;
    } else if (escaper instanceof CharEscaper) {
      return wrapAsUnicodeEscaper((CharEscaper) escaper);
    }
    throw new IllegalArgumentException(
        "Cannot create a UnicodeEscaper from: " + escaper.getClass().getName());
  }

  @CheckForNull
  private static String toStringOrNull(@CheckForNull char[] chars) {
    // Null stays null so callers can tell "no escaping needed" apart from an empty replacement.
    return (chars == null) ? null : new String(chars);
  }

  @CheckForNull
  public static String escapeChar(CharEscaper escaper, char c) {
    return toStringOrNull(escaper.escape(c));
  }

  public static Builder builder() {
    return new Builder();
  }

  @CheckForNull
  public static String escapeCodePoint(UnicodeEscaper escaper, int cp) {
    return toStringOrNull(escaper.escape(cp));
  }

  public static Escaper identity() {
    return IDENTITY;
  }

  private static UnicodeEscaper wrapAsUnicodeEscaper(final CharEscaper charEscaper) {
    return new UnicodeEscaper() {
      @Override
      @CheckForNull
      public char[] escape(int cp) {
        // Below 0x10000 the cast to char loses nothing, so these code points go straight to the
        // char escaper.
        if (cp < Character.MIN_SUPPLEMENTARY_CODE_POINT) {
          return charEscaper.escape((char) cp);
        }
        // Supplementary code points are escaped as a surrogate pair.
        char[] surrogateChars = new char[2];
        Character.toChars(cp, surrogateChars, 0);
        char[] hiChars = charEscaper.escape(surrogateChars[0]);
        char[] loChars = charEscaper.escape(surrogateChars[1]);
        // When neither surrogate needs escaping, the code point needs no escaping and null is
        // returned.
        if (hiChars == null && loChars == null) {
          return null;
        }
        // A half that is not escaped keeps its single original char; for example, a high half
        // escaped to 6 chars with an unchanged low half gives 7 chars, with the low surrogate at
        // index 6.
        int hiCount = (hiChars != null) ? hiChars.length : 1;
        int loCount = (loChars != null) ? loChars.length : 1;
        char[] chars = new char[hiCount + loCount];
        if (hiChars != null) {
          for (int n = 0; n < hiChars.length; ++n) {
            chars[n] = hiChars[n];
          }
        } else {
          chars[0] = surrogateChars[0];
        }
        if (loChars != null) {
          for (int n = 0; n < loChars.length; ++n) {
            chars[hiCount + n] = loChars[n];
          }
        } else {
          chars[hiCount] = surrogateChars[1];
        }
        return chars;
      }
    };
  }

  @Beta
  public static final class Builder {

    private final Map<Character, String> replacementMap = new HashMap<>();
    /**
     * By default the safe range covers every char, so chars missing from the replacement map pass
     * through unchanged and escapeUnsafe is never reached.
     */
    private char safeMin = Character.MIN_VALUE;
    private char safeMax = Character.MAX_VALUE;
    @CheckForNull private String unsafeReplacement = null;

    @CanIgnoreReturnValue
    public Builder setSafeRange(char safeMin, char safeMax) {
      this.safeMin = safeMin;
      this.safeMax = safeMax;
      return this;
    }

    @CanIgnoreReturnValue
    public Builder setUnsafeReplacement(String unsafeReplacement) {
      this.unsafeReplacement = unsafeReplacement;
      return this;
    }

    @CanIgnoreReturnValue
    public Builder addReplacement(char c, String replacement) {
      Preconditions.checkNotNull(replacement);
      // Adding a replacement for the same char again overwrites the earlier one.
      this.replacementMap.put(c, replacement);
      return this;
    }

    public Escaper build() {
      return new ArrayBasedCharEscaper(replacementMap, safeMin, safeMax) {
        @CheckForNull
        private final char[] unsafeReplacementChars =
            (unsafeReplacement != null) ? unsafeReplacement.toCharArray() : null;

        @Override
        @CheckForNull
        public char[] escapeUnsafe(char c) {
          // With no unsafe replacement set this returns null, which leaves unsafe chars unescaped.
          return unsafeReplacementChars;
        }
      };
    }

    private Builder() {}
  }
}
