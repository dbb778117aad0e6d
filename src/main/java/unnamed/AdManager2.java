package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps, per ad position, the controller that loads it, so that a second controller for the same
 * position does not start a parallel load. Registered for the activity lifecycle to drop released ones.
 */
public final class AdManager2 implements Application.ActivityLifecycleCallbacks {

    private static volatile AdManager2 instance;

    private final Map<String, WeakReference<AdLoadController>> loading = new ConcurrentHashMap<>();

    private AdManager2() {
    }

    public static AdManager2 getInstance() {
        if (instance == null) {
            synchronized (AdManager2.class) {
                if (instance == null) {
                    instance = new AdManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Whether another, still loading controller holds {@code positionId}; if not, {@code controller}
     * becomes the one that does.
     */
    public boolean isAlreadyLoading(String positionId, AdLoadController controller) {
        WeakReference<AdLoadController> ref = loading.get(positionId);
        AdLoadController current = ref == null ? null : ref.get();
        if (current != null && current != controller && !current.isReleased() && current.isLoadingNow()) {
            return true;
        }
        loading.put(positionId, new WeakReference<>(controller));
        return false;
    }

    private void dropReleased() {
        Iterator<Map.Entry<String, WeakReference<AdLoadController>>> it = loading.entrySet().iterator();
        while (it.hasNext()) {
            AdLoadController controller = it.next().getValue().get();
            if (controller == null || controller.isReleased()) {
                it.remove();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        trackActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        dropReleased();
    }

    private final Map<String, List<String>> trackedShows = new ConcurrentHashMap<>();
    private final Map<String, Boolean> seenShows = new ConcurrentHashMap<>();
    private volatile String trackingData;
    private volatile boolean lifecycleRegistered;

    /**
     * Starts watching, for the ad shown under {@code key}, the activities that open: one whose class name
     * holds one of {@code names} is taken as the ad's page.
     */
    public void startShowTracking(String key, ArrayList<String> names) {
        if (key == null) {
            return;
        }
        trackedShows.put(key, names == null ? new ArrayList<>() : new ArrayList<>(names));
        seenShows.remove(key);
        if (!lifecycleRegistered && AppCore.getApplication() != null) {
            lifecycleRegistered = true;
            AppCore.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    /** Whether the ad page of {@code key} was seen to open since its tracking started; ends the tracking. */
    public boolean consumeShowFlag(String key) {
        if (key == null) {
            return false;
        }
        trackedShows.remove(key);
        Boolean seen = seenShows.remove(key);
        return seen != null && seen;
    }

    /** The class name of the last ad page seen to open, or null. */
    public String getTrackingData() {
        return trackingData;
    }

    /**
     * Whether the show strategy {@code strategyKey} is switched on for {@code type}: strategies come from the
     * server's ad config, which names none here, so none is on.
     */
    public boolean isStrategyEnabled(String type, String strategyKey) {
        return false;
    }

    private void trackActivity(Activity activity) {
        String name = activity.getClass().getName();
        for (Map.Entry<String, List<String>> entry : trackedShows.entrySet()) {
            for (String part : entry.getValue()) {
                if (part != null && name.contains(part)) {
                    seenShows.put(entry.getKey(), Boolean.TRUE);
                    trackingData = name;
                    break;
                }
            }
        }
    }
}
