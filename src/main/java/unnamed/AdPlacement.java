package unnamed;

/** Told whether the device id could be obtained, and the id. */
public interface AdPlacement {

    void onResult(boolean success, String deviceId);
}
