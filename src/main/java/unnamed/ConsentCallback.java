package unnamed;

/** Told the user state once it is known (see {@link AdStateListener#isAllowed()}). */
public interface ConsentCallback {

    void onResult(AdStateListener info);
}
