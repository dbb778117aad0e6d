package unnamed;

import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

/** Helpers of the SDK's requests. */
public final class RequestUtils {

    private RequestUtils() {
    }

    /** The cache entry the response's headers describe, or {@code null} when they forbid caching. */
    public static Cache.Entry parseCacheHeaders(NetworkResult response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }
}
