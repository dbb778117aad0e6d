/*
 * Offers a static helper taking an ExoPlayer load-error handling policy and a long.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

public final class LoadPolicyUtil {
    public static void applyRetryPolicy(LoadErrorHandlingPolicy policy, long value) {
    }
}
