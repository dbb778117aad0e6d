/*
 * Mutable holder for a page's position, count, label and optional fragment.
 */
package unnamed

import androidx.fragment.app.Fragment

class PageState {
    var position: Int = 0
    var count: Int = 0
    var label: String = ""
    var fragment: Fragment? = null
}
