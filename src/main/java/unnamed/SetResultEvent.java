package unnamed;

/**
 * EventBus message: the outcome of setting a wallpaper. A theme's video wallpaper set while the video wallpaper
 * service already runs ends here (the service's {@link SetWallpaperResultEvent}) rather than in an activity result.
 */
public class SetResultEvent {
    private final boolean success;

    public SetResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
