/*
 * Builds a lookup of escape sequences indexed directly by character code: the slot for each mapped
 * character holds its replacement chars, and every other slot below the largest mapped character
 * stays null. Callers build it with of() or buildTable(); getTable() then exposes the array.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtCompatible;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.escape.ElementTypesAreNonnullByDefault;

import java.util.Collections;
import java.util.Map;

@ElementTypesAreNonnullByDefault
@Beta
@GwtCompatible
public final class CharEscapeTable {
  /**
   * Shared by every empty map, so tables built from empty maps have length zero and point to the
   * same array.
   */
  private static final char[][] EMPTY_TABLE = new char[0][];
  private final char[][] table;

  private CharEscapeTable(char[][] table) {
    this.table = table;
  }

  public static CharEscapeTable of(Map<Character, String> charEscapeMap) {
    return new CharEscapeTable(buildTable(charEscapeMap));
  }

  @VisibleForTesting
  public static char[][] buildTable(Map<Character, String> charEscapeMap) {
  
    ArgumentChecks.checkNotNull(charEscapeMap);
    if (charEscapeMap.isEmpty()) {
      return EMPTY_TABLE;
    }
    // The length is the largest key plus one, so the array covers only up to that character: for
    // {'<' -> "&lt;", '&' -> "&amp;"} the length is 61, slots 38 and 60 are filled and the rest
    // stay null. A null value in the map throws on toCharArray.
    char[][] table = new char[Collections.max(charEscapeMap.keySet()) + 1][];
    for (Character key : charEscapeMap.keySet()) {
      table[key] = charEscapeMap.get(key).toCharArray();
    }
    return table;
  }

  /**
   * Hands out the stored array itself, so writes by a caller change this table.
   */
  public char[][] getTable() {
    return table;
  }
}
