package unnamed;

/** Root of the ad listener interfaces. */
public interface AdCallbackBase {
}
