package unnamed;

/** The element an {@link AdBuilder} builds an ad from. */
public interface AdElement {
}
