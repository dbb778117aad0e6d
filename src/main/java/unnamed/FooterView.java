package unnamed;

/** The footer of a refresh layout, as its {@link RefreshEventListener} is told of it. */
public interface FooterView {
}
