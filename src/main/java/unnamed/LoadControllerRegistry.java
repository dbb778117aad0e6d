/*
 * Keeps one shared registry of AdLoadController objects, reached through get(), where callers add,
 * remove and test membership; a controller nobody else references can drop out of the set without
 * a remove call.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** The ad load controllers that are alive (loading or holding a loaded ad), weakly held. */
public final class LoadControllerRegistry {

    private static final LoadControllerRegistry INSTANCE = new LoadControllerRegistry();

    /**
     * Weak keys let collected controllers vanish, and the synchronized wrapper guards each single
     * call, but not iteration.
     */
    private final Set<AdLoadController> controllers = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<>()));

    private LoadControllerRegistry() {
    }

    public static LoadControllerRegistry get() {
        return INSTANCE;
    }

    public void add(AdLoadController controller) {
        controllers.add(controller);
    }

    public void remove(AdLoadController controller) {
        controllers.remove(controller);
    }

    public boolean contains(AdLoadController controller) {
        return controllers.contains(controller);
    }
}
