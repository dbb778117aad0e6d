package unnamed;

import java.util.List;

/**
 * The server's answer to the session/config request: the session facts of {@link SourceInfo}
 * (code, token, channel, ready) plus the account state the app keeps from it.
 */
public class ConfigResponse2 extends SourceInfo {

    /** Whether the account holds VIP rights on the server. */
    public boolean vip;

    /** Whether the local user state was loaded before this answer was applied. */
    public boolean loaded;

    /** The reporting interval the server asks for. */
    public int interval;

    public boolean vipEnabled;

    /** The install source the server matched; null when none. */
    public SourceInfo source;

    /** The codes that may be reported; empty or null means all. */
    public List<String> allowedIds;
}
