package unnamed;

/** Told when the event log's session starts and ends. */
public interface DataObserver {
    void onSessionStart(String sessionId);

    void onSessionEnd(String sessionId);
}
