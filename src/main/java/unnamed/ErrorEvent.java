package unnamed;

/** A failed request of the ad config cache: the kind of error and its message. */
public class ErrorEvent {
    public String errorType = "";
    public String message = "";
}
