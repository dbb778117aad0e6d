/*
 * Holds a page index and an item index, both -1 initially and after reset.
 */
package unnamed

class PositionState {
    /**
     * 页索引
     */
    var pageIndex = -1

    /**
     * item索引
     */
    var itemIndex = -1

    /**
     * 重置
     */
    fun reset() {
        pageIndex = -1
        itemIndex = -1
    }
}
