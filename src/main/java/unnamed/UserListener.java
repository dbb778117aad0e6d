package unnamed;

import com.yao.guang.base.beans.UserInfo;

/**
 * Hears the user's info each time it is loaded; null when loading failed.
 */
public interface UserListener {

    void onUserInfo(UserInfo userInfo);
}
