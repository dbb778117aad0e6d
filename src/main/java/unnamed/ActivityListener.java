package unnamed;

/**
 * Told how the privacy-policy check at the start ends: {@link #onPolicyState} with the state the user chose
 * (0 shown, 1 agreed, 2 refused), and {@link #onDone} once the app may go on.
 */
public interface ActivityListener {

    void onDone();

    void onPolicyState(int state);
}
