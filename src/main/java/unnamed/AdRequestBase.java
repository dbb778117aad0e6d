package unnamed;

import android.content.Context;

/**
 * Base of the ad SDK's requests to its servers (configuration, strategies, bidding): a request names its
 * server and endpoint and builds the address of a path from them. Subclasses override the parts they need.
 */
public abstract class AdRequestBase {

    protected final Context context;

    protected AdRequestBase(Context context) {
        this.context = context;
    }

    /** The server's address. */
    public String getServerUrl() {
        return "";
    }

    /** The endpoint of the request on the server. */
    public String getEndpointPath() {
        return "";
    }

    /** The path of the request; the endpoint unless a subclass says otherwise. */
    public String getPath() {
        return getEndpointPath();
    }

    /** The tag of the strategy server; the server's address unless a subclass says otherwise. */
    public String getStrategyTag() {
        return getServerUrl();
    }

    public String getConfigKey() {
        return "";
    }

    /** The name of the ad source the request is for. */
    public String getSourceName() {
        return "";
    }

    /** The full address of {@code url}, a path on the server. */
    public String transform(String url) {
        return buildKey(url);
    }

    /** The signed value of {@code value}; the full address unless a subclass says otherwise. */
    public String encryptValue(String value) {
        return transform(value);
    }

    protected String buildKey(String path) {
        return getServerUrl() + getEndpointPath() + path;
    }
}
