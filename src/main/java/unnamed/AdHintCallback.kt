package unnamed

/** Told when the user agreed to watch an ad in the ad hint dialog. */
interface AdHintCallback {
    fun onConfirm()
}
