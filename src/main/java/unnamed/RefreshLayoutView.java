package unnamed;

/** A refresh layout, as its {@link RefreshEventListener} is told of it. */
public interface RefreshLayoutView {
}
