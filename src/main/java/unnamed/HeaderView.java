package unnamed;

/** The header of a refresh layout, as its {@link RefreshEventListener} is told of it. */
public interface HeaderView {
}
