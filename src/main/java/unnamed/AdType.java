package unnamed;

/** An entry of the ad cache, whatever kind of ad it holds. */
public interface AdType {
}
