package unnamed;

/** Base of the SDK's singleton managers: a manager is made once, by its own holder. */
public abstract class AdManagerBase {

    protected AdManagerBase() {
    }
}
