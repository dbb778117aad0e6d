package unnamed;

/** Options around loading the saved account state; {@link Callback} tells whether it was loaded. */
public final class AdLoadOptions {

    private AdLoadOptions() {
    }

    public interface Callback {
        void onResult(boolean loaded);
    }
}
