package unnamed;

/** A session of the event log: its id and when it started. */
public final class Session {
    private final String id;
    private final long startTime;

    public Session(String id, long startTime) {
        this.id = id;
        this.startTime = startTime;
    }

    public String getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }
}
