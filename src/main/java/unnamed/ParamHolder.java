package unnamed;

/**
 * The device facts AppCore hands to the ad SDKs: the device id (put with putParam), the OAID
 * (putExtra) and the ad type tag (putTag).
 */
public class ParamHolder {

    private volatile String deviceId = "";
    private volatile String oaid = "";
    private volatile String adType = "";

    public void addParam(String deviceId) {
        this.deviceId = deviceId == null ? "" : deviceId;
    }

    public void addExtra(String oaid) {
        this.oaid = oaid == null ? "" : oaid;
    }

    public void addTag(String adType) {
        this.adType = adType == null ? "" : adType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOaid() {
        return oaid;
    }

    public String adType() {
        return adType;
    }
}
