package unnamed;

/**
 * An ad load or show failure: a code, a message and, where there is one, a detail and the ad position.
 */
public class AdError2 {

    private int code;
    private String message;
    private String detail;
    private String positionId;

    public AdError2() {
    }

    public AdError2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    @Override
    public String toString() {
        return "AdError2{code=" + code + ", message=" + message + ", detail=" + detail + '}';
    }
}
