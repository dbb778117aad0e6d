package unnamed;

/** Told the ids the event log knows the device and install by once it has them. */
public interface DeviceCallback {
    void onDeviceIds(String deviceId, String installId);
}
