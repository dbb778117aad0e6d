package unnamed

/**
 * A VIP page: told how a purchase on it ended.
 */
interface VipResultCallback {
    fun onVipResult(code: Int)
}
