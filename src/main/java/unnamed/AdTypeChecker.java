package unnamed;

/** Tells whether the ad SDK has finished loading its start-up (its ad networks can then be asked). */
public class AdTypeChecker {

    private AdTypeChecker() {
    }

    public static boolean checkAdLoaded() {
        return AppCore.isCoreReady();
    }
}
