/*
 * Derives each list item's type from isFullSpan: -99 when it is true, -100 otherwise.
 */
package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity

interface MultiItemType : MultiItemEntity {

    override val itemType: Int
        get() = if (isFullSpan()) FULL_SPAN else HEADER

    /** 是否铺满列 */
    fun isFullSpan(): Boolean

    companion object {
        const val HEADER = -100
        const val FULL_SPAN = -99
    }
}
