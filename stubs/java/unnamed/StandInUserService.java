package unnamed;

import com.android.volley.Response;
import com.yao.guang.base.beans.UserInfo;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Stand-in for the maker SDK's user module (its device sign-in against the maker's server), which
 * is not rebuilt: no user is signed in, and its requests answer with an error.
 * ServiceLocator hands it out through stubs/resources/META-INF/services.
 */
public class StandInUserService implements UserService {

    @Override
    public UserInfo getUserInfo() {
        return null;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public void updateSource(String sourceId) {
    }

    @Override
    public void saveUserId(String userId) {
    }

    @Override
    public void setCallback(UserInfoCallback callback) {
    }

    @Override
    public void requestUserInfo(Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        errorListener.onErrorResponse(new VolleyError("no user module"));
    }

    @Override
    public void uploadDeviceId(String deviceId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        errorListener.onErrorResponse(new VolleyError("no user module"));
    }
}
