/*
 * Interface reporting two boolean states of an ad: enabled and ready.
 */
package unnamed;

public interface AdStatusCheck {
    boolean isEnabled();

    boolean isReady();
}
