package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Which start-up stages of the SDK core have run (the policy fetch, the notice check ...), by id.
 * The callers mark a stage with setMode or setState and ask with isEnabled.
 */
public final class FeatureChecker {

    private static final Set<Integer> ON = new CopyOnWriteArraySet<>();

    private FeatureChecker() {
    }

    public static void setMode(int id) {
        ON.add(id);
    }

    public static void setState(int id) {
        ON.add(id);
    }

    public static boolean isEnabled(int id) {
        return ON.contains(id);
    }
}
