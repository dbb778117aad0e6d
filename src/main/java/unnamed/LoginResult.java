package unnamed;

/** The account an Alipay sign-in gave: the Alipay user id. */
public class LoginResult {

    private String aliUserId;

    public String getAliUserId() {
        return aliUserId;
    }

    public void setAliUserId(String aliUserId) {
        this.aliUserId = aliUserId;
    }
}
