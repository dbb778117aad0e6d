package unnamed;

/**
 * The answer of a step the user has to pass: the privacy / notice check at start (a notice shown or
 * not, dismissed, agreed) and a payment (succeeded or failed). Callers and implementers name each
 * answer in more than one way; each name hands on to the other, so an implementation under either
 * is reached.
 */
public interface PayCallback {

    /** The check began. */
    default void onStart() {
    }

    /** The notice check answered: true when a notice that stops the app was shown. */
    default void onResult(boolean shown) {
        onChecked(shown);
    }

    default void onChecked(boolean shown) {
    }

    /** The notice was dismissed or agreed to, so the app goes on. */
    default void onDismiss() {
        onAgreed();
    }

    default void onAgreed() {
    }

    /** The payment went through. */
    default void onSuccess() {
        execute();
    }

    default void execute() {
    }

    /** The payment failed with this code and message. */
    default void onError(int code, String message) {
        onFailure(code, message);
    }

    default void onFailure(int code, String message) {
    }
}
