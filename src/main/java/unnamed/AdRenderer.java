/*
 * Declares no members of its own, so it only narrows AdBaseInterface to a separate type.
 */
package unnamed;

public interface AdRenderer extends AdBaseInterface {
}
