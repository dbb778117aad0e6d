package unnamed

/** Told when the user chooses to turn auto-renewal on in the auto-renewal popup. */
fun interface OpenRenewalCallback {
    fun onOpen()
}
