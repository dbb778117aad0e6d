package unnamed;

/** The process-wide switch that lets the event log hand its events on. */
public final class UploadSettings {
    private static volatile boolean uploadEnabled = true;

    private UploadSettings() {
    }

    public static void setUploadEnabled(boolean enabled) {
        uploadEnabled = enabled;
    }

    public static boolean isUploadEnabled() {
        return uploadEnabled;
    }
}
