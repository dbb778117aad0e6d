/*
 * Contract for a holder of MapItem entries keyed by Int, with refresh and clear.
 */
package unnamed

interface ItemMapHolder {

    val entries: HashMap<Int, MapItem>

    val count: Int

    fun refresh()

    fun clear()
}
