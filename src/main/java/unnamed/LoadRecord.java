package unnamed;

/** The record of an ad loader's last load: which source and ad type, its eCPM and priority, the session, when, and extra data. */
public class LoadRecord {

    private String sourceId = "";
    private int adType;
    private double ecpm;
    private int priority;
    private String sessionId = "";
    private long loadTime;
    private String extra = "";

    public String getSourceId() { return sourceId; }
    public void setSourceId(String sourceId) { this.sourceId = sourceId; }
    public int getAdType() { return adType; }
    public void setAdType(int adType) { this.adType = adType; }
    public double getEcpm() { return ecpm; }
    public void setEcpm(double ecpm) { this.ecpm = ecpm; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public long getLoadTime() { return loadTime; }
    public void setLoadTime(long loadTime) { this.loadTime = loadTime; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
}
