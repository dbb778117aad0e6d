/*
 * Carries optional user info and a VIP string, with equality and hashing written out over both
 * fields in declaration order.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo

/**
 * 用户信息与 VIP 信息
 */
data class UserUpdateEvent( var userInfo: DevicesUserInfo? = null,  var vipInfo: String = ""){
  override
  operator fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UserUpdateEvent) return false

    if (userInfo != other.userInfo) return false
    if (vipInfo != other.vipInfo) return false

    return true
  }

  override
  fun hashCode(): Int {
    // A null userInfo counts as 0, so an event with no user and an empty vipInfo hashes to 31 * 0
    // + 0 = 0.
    var result = userInfo?.hashCode() ?: 0
    result = 31 * result + vipInfo.hashCode()
    return result
  }

  override
  fun toString(): String = StringDecoder.decode("") + userInfo + StringDecoder.decode("") + vipInfo + ")"
}
