package unnamed;

/**
 * The user's charging-animation settings: whether showing on the lock screen and the pop-up
 * permission were granted.
 */
public class ChargeSettings {

    private boolean lockShowOpened;
    private boolean popOpened;

    public boolean isLockShowOpened() {
        return lockShowOpened;
    }

    public void setLockShowOpened(boolean lockShowOpened) {
        this.lockShowOpened = lockShowOpened;
    }

    public boolean isPopOpened() {
        return popOpened;
    }

    public void setPopOpened(boolean popOpened) {
        this.popOpened = popOpened;
    }
}
