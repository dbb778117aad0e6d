package unnamed;

/** What holds an ad chain's loaders for it (an ad chain hands none out of its own). */
public interface LoaderHolder {
}
