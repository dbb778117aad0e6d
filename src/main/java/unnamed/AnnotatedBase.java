package unnamed;

/** Root of items that carry annotations. */
public interface AnnotatedBase {
}
