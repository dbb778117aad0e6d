package unnamed;

import com.yao.guang.base.beans.UserInfo;

/**
 * Gets the user's info once it is known, or why it is not.
 */
public interface UserInfoCallback {

    void onSuccess(UserInfo userInfo);

    void onFail(String message);
}
