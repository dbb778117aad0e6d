package unnamed;

/** The outcome of signing in with Alipay. */
public interface AuthCallback {

    void onSuccess(LoginResult result);

    void onError(String message);
}
