/*
 * Declares no members of its own; it only extends Annotatable.
 */
package unnamed;

public interface ObfuscatedAdapter extends Annotatable {

}
