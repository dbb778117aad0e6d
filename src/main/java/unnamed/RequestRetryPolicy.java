package unnamed;

import com.android.volley.DefaultRetryPolicy;

/** The retry policy of the SDK's requests: a first timeout, a number of retries and the timeout's growth factor. */
public class RequestRetryPolicy extends DefaultRetryPolicy {

    public RequestRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
