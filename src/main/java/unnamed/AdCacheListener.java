package unnamed;

/**
 * Wants to hear about the ads the ad SDK keeps in its cache (registered with AppCore.observeAdCache or
 * AppCore.registerAdCache). The app's code calls nothing on it.
 */
public interface AdCacheListener {
}
