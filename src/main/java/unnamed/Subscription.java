package unnamed;

/** What an {@link ObservableHost} hands back for each observation it made. */
public interface Subscription {
}
