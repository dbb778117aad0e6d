package unnamed;

import com.blankj.utilcode.util.DeviceUtils;

/** The device's own id (Android id based, kept by the utility library once made). */
public final class DeviceIdHelper {

    private DeviceIdHelper() {
    }

    public static String getId() {
        try {
            return DeviceUtils.getUniqueDeviceId();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
