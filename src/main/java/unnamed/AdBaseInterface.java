package unnamed;

/** The common root of the ad SDK's marker interfaces (renderers, ad sources, feed callbacks, splash markers). */
public interface AdBaseInterface {
}
