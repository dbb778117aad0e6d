package unnamed;

/** The data an {@link AdCallback3} receives. */
public interface AdData2 {
}
