/*
 * Static helpers that hand a raw-typed Guava Table's row key set and row map views to callers.
 */
package unnamed;

import com.google.common.collect.Table;

import java.util.Map;
import java.util.Set;

public final class TableViews {

    public static Set rowKeySet(Table table) {
        return table.rowKeySet();
    }

    public static Map rowMap(Table table) {
        return table.rowMap();
    }
}
