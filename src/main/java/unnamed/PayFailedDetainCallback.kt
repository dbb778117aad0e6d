package unnamed

/**
 * The choice made in the popup that holds a user back after a failed payment: pay again, or
 * close. The implementer names "pay again" onOrderPrepared; onPay hands on to it.
 */
interface PayFailedDetainCallback {
    fun onPay() = onOrderPrepared()
    fun onOrderPrepared() {}
    fun close()
}
