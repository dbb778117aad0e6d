package unnamed;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps, for each ad position, the controller that last started loading it, so that a second
 * controller does not load the same position while the first one is alive.
 */
public final class AdManager3 {

    private static final AdManager3 INSTANCE = new AdManager3();

    private final Map<String, WeakReference<AdLoadController>> holders = new ConcurrentHashMap<>();

    private AdManager3() {
    }

    public static AdManager3 getInstance() {
        return INSTANCE;
    }

    /**
     * Whether another live controller already holds the position's load; if none does, the
     * given controller takes the position and false is returned.
     */
    public boolean canLoadSlot(String positionId, AdLoadController controller) {
        if (positionId == null || controller == null) {
            return false;
        }
        WeakReference<AdLoadController> ref = holders.get(positionId);
        AdLoadController holder = ref != null ? ref.get() : null;
        if (holder != null && holder != controller && !holder.isDestroyed()
                && LoadControllerRegistry.get().contains(holder)) {
            return true;
        }
        holders.put(positionId, new WeakReference<>(controller));
        return false;
    }
}
