package unnamed

/** Told which category the user picked. */
interface CategorySelectListener {
    fun onSelect(position: Int)
}
