package unnamed;

import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The event log's local store: the events taken in and not yet handed on, at most
 * {@link #getMaxSize()} of them (the oldest go first when it is full).
 */
public final class Engine {
    private final Deque<JSONObject> events = new ArrayDeque<>();
    private int maxSize;

    public Engine(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized void add(JSONObject event) {
        events.addLast(event);
        trim();
    }

    /** Takes out every stored event. */
    public synchronized List<JSONObject> drain() {
        List<JSONObject> out = new ArrayList<>(events);
        events.clear();
        return out;
    }

    public synchronized int size() {
        return events.size();
    }

    public synchronized void clear() {
        events.clear();
    }

    public synchronized int getMaxSize() {
        return maxSize;
    }

    public synchronized void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        trim();
    }

    private void trim() {
        while (maxSize >= 0 && events.size() > maxSize) {
            events.pollFirst();
        }
    }
}
