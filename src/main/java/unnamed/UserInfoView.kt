package unnamed

import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean

/**
 * The page of the user's own info.
 */
interface UserInfoView : BaseView {

    fun showUserInfo(userInfoBean: UserInfoBean)

    /** Loading failed: the page shows no gender and age. */
    fun clearGenderAndAge(errCode: Int)

    override fun showError(code: Int) = clearGenderAndAge(code)
}
