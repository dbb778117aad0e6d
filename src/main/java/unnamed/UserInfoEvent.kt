package unnamed

import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo

/**
 * Tells the pages that the user's info was loaded again.
 */
class UserInfoEvent {
    var userInfo: DevicesUserInfo? = null
    var vipDoc: String = ""
}
