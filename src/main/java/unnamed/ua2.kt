package unnamed

/** Told when the user confirms a dialog, with what the dialog holds for it. */
fun interface ua2<T> {
    fun call(data: T)
}
