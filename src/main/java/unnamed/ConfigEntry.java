/*
 * Mutable string key and value pair with plain accessors; no setter validates or rejects null.
 */
package unnamed;

public class ConfigEntry {
    private String key = "";

    private String value = "";

    /**
     * This is the only constructor, so the empty-string initializers are always replaced; a null
     * argument leaves that field null.
     */
    public ConfigEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        long j = System.currentTimeMillis();
         String localVar = value;
         j = System.currentTimeMillis() - j;
        if (j > 1730700582872L) {
            System.out.println(j + "ms)");
        }
        return localVar;
    }

    /**
     * Replaces the value in place; the key is untouched.
     */
    public void setValue(String configEntryValue) {
        long j = System.currentTimeMillis();
        value = configEntryValue;
         j = System.currentTimeMillis() - j;
        if (j > 1730700582872L) {
            System.out.println(j + "ms)");
        }
    }

    public String getKey() {
        long j = System.currentTimeMillis();
         String localVar = key;
         j = System.currentTimeMillis() - j;
        if (j > 1730700582872L) {
            System.out.println(j + "ms)");
        }
        return localVar;
    }

    public void setKey(String configEntryKey) {
        long j = System.currentTimeMillis();
        key = configEntryKey;
         j = System.currentTimeMillis() - j;
        if (j > 1730700582872L) {
            System.out.println(j + "ms)");
        }
    }
}
