/*
 * Plain bean classes that fastjson fills through their setters: an AdEcpm holds three StrategyItem
 * lists, each item holds StrategyDetail segments in two lists, and each segment holds AdEcpmValue
 * bands. Nothing here computes, checks or links values; every field stays at its Java default
 * (null, 0 or 0.0) when the backend's JSON leaves it out.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The price strategies of the ad positions, as the backend sends them (read with fastjson): for each
 * position a strategy item with its price segments, and the price bands of each segment.
 */
public class AdEcpm {

    /**
     * The three lists share one type and differ only by the JSON key that fills them; any of them
     * is null when the JSON has no such key.
     */
    private List<StrategyItem> items;
    private List<StrategyItem> backupItems;
    private List<StrategyItem> extraItems;

    public List<StrategyItem> getItems() {
        return items;
    }

    /**
     * The field is private, so fastjson fills it through this setter; the other setters in these
     * classes serve the same end.
     */
    public void setItems(List<StrategyItem> items) {
        this.items = items;
    }

    public List<StrategyItem> getBackupItems() {
        return backupItems;
    }

    public void setBackupItems(List<StrategyItem> backupItems) {
        this.backupItems = backupItems;
    }

    public List<StrategyItem> getExtraItems() {
        return extraItems;
    }

    public void setExtraItems(List<StrategyItem> extraItems) {
        this.extraItems = extraItems;
    }

    /** The strategy of one ad position. */
    public static class StrategyItem {
        private String id;
        private String key;
        private String position;
        private String cacheName;
        private String category;
        /**
         * An int type defaults to 0 when missing, so a missing value cannot be told from an
         * explicit 0.
         */
        private int type;
        /**
         * details is declared as ArrayList and entries as List, though both hold StrategyDetail; a
         * caller must read whichever one the JSON filled.
         */
        private ArrayList<StrategyDetail> details;
        private List<StrategyDetail> entries;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getCacheName() {
            return cacheName;
        }

        public void setCacheName(String cacheName) {
            this.cacheName = cacheName;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public ArrayList<StrategyDetail> getDetails() {
            return details;
        }

        public void setDetails(ArrayList<StrategyDetail> details) {
            this.details = details;
        }

        public List<StrategyDetail> getEntries() {
            return entries;
        }

        public void setEntries(List<StrategyDetail> entries) {
            this.entries = entries;
        }
    }

    /** One price segment of a strategy: the keys it applies to, its range and its price bands. */
    public static class StrategyDetail {
        private int code;
        private int alias;
        /**
         * The segment's range is stored as sent; nothing here requires start to be at most end.
         */
        private double start;
        private double end;
        /**
         * keys is null, not empty, when the JSON has none.
         */
        private List<String> keys;
        private List<AdEcpmValue> values;

        /**
         * code() and getCode() read the same field, as do alias() and getAlias(), so setCode or
         * setAlias changes what both return.
         */
        public int code() {
            return code;
        }

        public int alias() {
            return alias;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getAlias() {
            return alias;
        }

        public void setAlias(int alias) {
            this.alias = alias;
        }

        public double getStart() {
            return start;
        }

        public void setStart(double start) {
            this.start = start;
        }

        public double getEnd() {
            return end;
        }

        public void setEnd(double end) {
            this.end = end;
        }

        public List<String> getKeys() {
            return keys;
        }

        public void setKeys(List<String> keys) {
            this.keys = keys;
        }

        public List<AdEcpmValue> getValues() {
            return values;
        }

        public void setValues(List<AdEcpmValue> values) {
            this.values = values;
        }

        @Override
        public String toString() {
            // Leaves out keys and values, so a segment logs as, for example,
            // StrategyDetail{code=1, alias=2, start=0.5, end=3.0}.
            return "StrategyDetail{code=" + code + ", alias=" + alias + ", start=" + start + ", end=" + end + '}';
        }
    }

    /** One price band: where it starts and ends, and the lowest and highest price it allows. */
    public static class AdEcpmValue {
        private double start;
        private double end;
        /**
         * lower and upper bound the price, apart from the start and end of the band; the class
         * does not compare them.
         */
        private double lower;
        private double upper;

        public double getStart() {
            return start;
        }

        public void setStart(double start) {
            this.start = start;
        }

        public double getEnd() {
            return end;
        }

        public void setEnd(double end) {
            this.end = end;
        }

        public double getLower() {
            return lower;
        }

        public void setLower(double lower) {
            this.lower = lower;
        }

        public double getUpper() {
            return upper;
        }

        public void setUpper(double upper) {
            this.upper = upper;
        }
    }
}
