/*
 * View contract for a paged list that receives the current page number and that page's items.
 */
package unnamed

interface VideoListView : BaseView {

    fun setCurrentPage(currentPage: Int)

    fun setPageItems(pageItems: ArrayList<AirpodsStyleItem>)

}
