package unnamed;

import androidx.annotation.Nullable;

/** A key identifying a resource. */
public final class CacheKey {

    public static final int TYPE_DEFAULT = 1;
    public static final int VERSION_UNSET = Integer.MIN_VALUE;
    public static final int MODE_DEFAULT = 1;

    /** The string key of the resource. */
    public final String key;

    /** The name of the resource. */
    public final String name;

    /** Version of the resource, or {@link #VERSION_UNSET} if unknown. */
    public final int version;

    public final int mode;

    /**
     * Creates an instance where the {@link #key} and {@link #name} fields both have the specified
     * value, where the version field is {@link #VERSION_UNSET}, and the mode is {@link
     * #MODE_DEFAULT}.
     *
     * @param customCacheKey The value for the {@link #key} and {@link #name} fields.
     */
    public CacheKey(String customCacheKey) {
        this(customCacheKey, customCacheKey, VERSION_UNSET, MODE_DEFAULT);
    }

    /** Creates an instance with the given field values. */
    public CacheKey(String key, String name, int version, int mode) {
        this.key = key;
        this.name = name;
        this.version = version;
        this.mode = mode;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CacheKey)) {
            return false;
        }
        CacheKey that = (CacheKey) o;
        return version == that.version
                && mode == that.mode
                && ObjectUtils.equal(key, that.key)
                && ObjectUtils.equal(name, that.name);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hash(key, name, version, mode);
    }

}
