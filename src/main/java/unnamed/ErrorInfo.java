package unnamed;

/** A failure of the ad config caches: where (tag), which entry (key), what was read (data) and the message. */
public class ErrorInfo {
    public String tag = "";
    public String key = "";
    public String message = "";
    public String data = "";
}
