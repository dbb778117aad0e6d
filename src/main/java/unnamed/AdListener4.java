/*
 * Marker interface that adds nothing to AdCallbackBase and declares no members of its own.
 */
package unnamed;

public interface AdListener4 extends AdCallbackBase {
}
