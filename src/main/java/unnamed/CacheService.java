package unnamed;

import android.content.Context;

/**
 * The service (found through {@link ServiceLocator}) that tells how many items wait in the local cache to be
 * sent, and how large they are. Nothing in this build queues items for it, so both stay 0 and the event
 * reports leave those fields out.
 */
public class CacheService {

    private int pendingCount;
    private int pendingSize;

    public CacheService() {
    }

    /** The number of items waiting to be sent. */
    public int getPendingCount(Context context) {
        return pendingCount;
    }

    /** The total size of the items waiting to be sent. */
    public int getPendingSize(Context context) {
        return pendingSize;
    }
}
