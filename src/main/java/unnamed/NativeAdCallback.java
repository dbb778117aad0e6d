package unnamed;

/** Binds part of a native ad's material (such as its logo) to a view. */
public interface NativeAdCallback {

    void bind(AdMaterial<?> material);
}
