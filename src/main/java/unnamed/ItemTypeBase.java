/*
 * Maps isFullSpan to item type -99 when true and -100 otherwise.
 */
package unnamed;

public abstract class ItemTypeBase implements MultiItemType {
    @Override
    public int getItemType() {
        return isFullSpan() ? -99 : -100;
    }
}
