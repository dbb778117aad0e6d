package unnamed;

/** One experiment value of the event log: its key and value (null when unset). */
public final class PropertyConfig {
    private final String key;
    private final Object value;

    public PropertyConfig(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
