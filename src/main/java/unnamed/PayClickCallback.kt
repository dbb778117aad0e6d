package unnamed

/** Told when the user taps pay on a pay popup. */
interface PayClickCallback {
    fun onPayClick()
}
