/*
 * Parks the current thread as LockSupport.parkNanos does, but caps the wait at
 * MAX_NANOSECONDS_THRESHOLD_NANOS. A larger request, even Long.MAX_VALUE, parks for at most that
 * long.
 */
package unnamed;

import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;

import java.util.concurrent.locks.LockSupport;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
public final class OverflowAvoidingLockSupport {
    public static final long MAX_NANOSECONDS_THRESHOLD_NANOS = 2147483647999999999L;

    private OverflowAvoidingLockSupport() {
    }

    public static void parkNanos(@CheckForNull Object blocker, long nanos) {
        LockSupport.parkNanos(blocker, Math.min(nanos, MAX_NANOSECONDS_THRESHOLD_NANOS));
    }
}
