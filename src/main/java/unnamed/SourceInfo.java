package unnamed;

/**
 * The server's answer about the source the app was installed from and the session it runs in.
 */
public class SourceInfo {

    /** The answer's code: 200 when the request went through. */
    public int code;

    public int statusCode;

    public int status;

    public int type;

    public String sourceId;

    public String channel;

    public String versionName;

    public String userId;

    public String token;

    public String sessionToken;

    /** Whether the session may be used as it is. */
    public boolean ready;

    /** The source may not be used on this device. */
    public boolean unusable;

    public boolean cacheEnabled;

    public boolean keepOnClear;

    /** When the cached answer runs out, in milliseconds; null when it does not. */
    public Long expireTime;
}
