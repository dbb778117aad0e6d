package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdManager

/** Whether ads may be shown to this user now (ads on, no monthly VIP). */
object AdGate {

    @JvmStatic
    fun isAllowed(): Boolean = AdManager.shouldShowAds() && !AppStateManager.hasMonthVip()
}
