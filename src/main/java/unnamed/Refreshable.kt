/*
 * Adds to BaseView a single no-argument onRefresh method that implementers must provide.
 */
package unnamed

interface Refreshable : BaseView {
    fun onRefresh()
}
