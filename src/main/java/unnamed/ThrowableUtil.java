package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;

import javax.annotation.CheckForNull;

/**
 * Static {@link Throwable} utility methods.
 */
@GwtCompatible(emulated = true)
@ElementTypesAreNonnullByDefault
public final class ThrowableUtil {
  private ThrowableUtil() {}

  /**
   * Returns whether the throwable is an instance of the given class.
   */
  public static boolean isInstanceOf(
      @CheckForNull Throwable throwable, Class<? extends Throwable> expectedType) {
    return expectedType.isInstance(throwable);
  }
}
