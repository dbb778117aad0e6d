/*
 * Returns one shared empty immutable list for any holder and ignores the argument.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class EmptyListUtil {
  public static List emptyList(CommentHolder holder) { return ImmutableList.of(); }
}
