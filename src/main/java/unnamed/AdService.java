package unnamed;

/** The ad service registered in {@link ServiceLocator}: the ad SDK's core service. */
public interface AdService extends CoreService {
}
