package unnamed;

import com.yao.guang.base.beans.UserInfo;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * The user module's service: the signed-in user, as the {@link ServiceLocator} finds it.
 */
public interface UserService {

    UserInfo getUserInfo();

    boolean isLoggedIn();

    void updateSource(String sourceId);

    void saveUserId(String userId);

    void setCallback(UserInfoCallback callback);

    void requestUserInfo(Response.Listener<Object> listener, Response.ErrorListener errorListener);

    void uploadDeviceId(String deviceId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);
}
