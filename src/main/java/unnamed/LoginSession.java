package unnamed;

/** The SDK core's login: the session token and when it was issued. */
public class LoginSession {

    private final String token;
    private final long time;

    public LoginSession(String token, long time) {
        this.token = token;
        this.time = time;
    }

    public String getToken() {
        return token;
    }

    public long getTime() {
        return time;
    }
}
