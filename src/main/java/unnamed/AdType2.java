package unnamed;

/** The kind of an {@link AdItem} or of the settings a {@link SettingsProvider} gives. */
public interface AdType2 {
}
