/*
 * A value source that also reports whether it is enabled.
 */
package unnamed;

public interface FlagSource extends ValueSource {

    boolean isEnabled();

}
