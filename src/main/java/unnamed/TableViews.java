package unnamed;

import java.util.Map;
import java.util.Set;

public final class TableViews {

    public static Set rowKeySet(RowTable table) {
        return table.rowKeySet_2();
    }

    public static Map rowMap(RowTable table) {
        return table.rowMap_2();
    }
}
