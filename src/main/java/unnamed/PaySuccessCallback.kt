package unnamed

/** Told when the pay-success popup closes. */
interface PaySuccessCallback {
    fun close()
}
