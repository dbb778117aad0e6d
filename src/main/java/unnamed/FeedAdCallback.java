/*
 * Declares no members of its own; all it offers comes from AdBaseInterface.
 */
package unnamed;

public interface FeedAdCallback extends AdBaseInterface {

}
