/*
 * Marker interface that adds no members of its own to AdBaseInterface.
 */
package unnamed;

public interface AdSourceInterface extends AdBaseInterface {

}
