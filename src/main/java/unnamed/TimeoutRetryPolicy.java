package unnamed;

/** The retry policy of a request whose timeout the server's configuration sets. */
public class TimeoutRetryPolicy extends RequestRetryPolicy {

    public TimeoutRetryPolicy(int timeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(timeoutMs, maxNumRetries, backoffMultiplier);
    }
}
