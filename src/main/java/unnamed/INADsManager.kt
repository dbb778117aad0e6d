package unnamed

/** Counts the interstitial ads shown in this run; the launcher resets the count at each start. */
object INADsManager {

    @Volatile
    var interstitialCount: Int = 0
        private set

    @JvmStatic
    fun resetInterstitialCount() {
        interstitialCount = 0
    }
}
