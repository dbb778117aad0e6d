package unnamed;

import android.content.Context;

/**
 * Base of the SDK's senders to one of its servers (statistics, logs, configuration, sign-in): a sender names
 * its server and path, builds the address of a path and makes its JSON requests.
 */
public abstract class BaseLogger {

    protected final Context context;

    protected BaseLogger(Context context) {
        this.context = context;
    }

    /** The server's address. */
    public String getBaseUrl() {
        return "";
    }

    /** The sender's path on the server. */
    public String getApiPath() {
        return "";
    }

    /** The key a signed address is built with. */
    public String getKey() {
        return "";
    }

    /** The full address of {@code path}. */
    public String decode(String path) {
        return buildUrl(path);
    }

    protected String buildUrl(String path) {
        return getBaseUrl() + getApiPath() + path;
    }

    public JsonRequest2.Builder createRequest() {
        return JsonRequest2.newBuilder(context);
    }

    public JsonRequest2.Builder newRequestBuilder() {
        return createRequest();
    }

    public JsonRequest2.Builder getRequestBuilder() {
        return createRequest();
    }
}
