package unnamed;

import android.app.Application;

/** The start-up work done off the main thread: fills the device caches the reports read later. */
public final class BackgroundInitializer {

    private BackgroundInitializer() {
    }

    public static void start() {
        Application app = AppCore.getApplication();
        if (app == null) {
            return;
        }
        DeviceInfo2.getDeviceIdCached(app);
        DeviceInfo2.isTabletCached(app);
    }
}
