package unnamed;

/** Something that may carry comments; {@link EmptyListUtil#emptyList} gives the empty list of them. */
public interface CommentHolder {
}
