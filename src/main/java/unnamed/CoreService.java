package unnamed;

/** The ad SDK's core service, as AppCore.getCoreService hands it out once the SDK is ready. */
public interface CoreService {
}
