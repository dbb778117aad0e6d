package unnamed;

/**
 * Facts about this client that go with the app's ad requests.
 */
public final class ClientInfo {

    private ClientInfo() {
    }

    /** The client's version code. */
    public static int getClientValue() {
        return AppCore.getVersionCode();
    }
}
