package unnamed

/** Told when the pay-success popup closes. */
fun interface PaySuccessCallback {
    fun close()
}
