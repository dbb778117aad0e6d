package unnamed;

/** EventBus event from AppCore.postEvent: a config key and value changed (what says which kind; 0 a config entry). */
public class EventMessage2 {

    public final int what;
    public final ConfigEntry entry;

    public EventMessage2(int what, ConfigEntry entry) {
        this.what = what;
        this.entry = entry;
    }
}
