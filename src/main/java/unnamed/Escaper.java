package unnamed;

import com.google.common.base.Function;
import com.google.common.annotations.GwtCompatible;
import com.google.common.escape.ElementTypesAreNonnullByDefault;
import com.google.errorprone.annotations.DoNotMock;

/**

 * An object that converts literal text into its escaped form.

 */

@ElementTypesAreNonnullByDefault

@DoNotMock("Use Escapers.nullEscaper() or another methods from the *Escapers classes")

@GwtCompatible

public abstract class Escaper {

  /**

   * Returns the escaped form of the given String.

   *

   * @param string the literal string to be escaped

   * @return the escaped form of {@code string}

   */

  public abstract String escape(String string);

  /**

   * Returns a {@link Function} that invokes this escaper's {@link #escape(String)} method.

   */

  public final Function<String, String> asFunction() {

    return function;

  }

  private final Function<String, String> function =

      new Function<String, String>() {

        @Override

        public String apply(String from) {

          return escape(from);

        }

      };

}
