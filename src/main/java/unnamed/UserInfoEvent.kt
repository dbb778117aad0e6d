package unnamed

/**
 * The user's info loaded again (AppStateManager.requestDeviceInfo): the same message as [UserUpdateEvent], which
 * the pages showing the user's VIP state wait for; the poster names its VIP text vipDoc.
 */
typealias UserInfoEvent = UserUpdateEvent

var UserUpdateEvent.vipDoc: String
    get() = vipInfo
    set(value) {
        vipInfo = value
    }
