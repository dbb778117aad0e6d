/*
 * Holds a single shared Runnable that does nothing; getEmptyRunnable returns that same instance on
 * each call for use as a no-op task.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtCompatible;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;

@ElementTypesAreNonnullByDefault
@Beta
@GwtCompatible
public final class RunnableUtils {
    private RunnableUtils() {
    }

    private static final Runnable emptyRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    public static Runnable getEmptyRunnable() {
        return emptyRunnable;
    }

}
