package unnamed;

/** Posted on the event bus when the ad SDK's global config has been applied. */
public class ConfigEvent {

    public final AdPositionConfig2 config;

    public ConfigEvent(AdPositionConfig2 config) {
        this.config = config;
    }
}
