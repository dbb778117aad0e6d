package unnamed;

import java.util.List;

/** The body of a server-to-server bid request: the impressions, the app, the device and the ad SDK. */
public class BidRequest {

    public String id;
    public List<AppInfo> imps;
    public AppDetail app;
    public DeviceParams device;
    public SdkInfo sdk;

    /** One impression: its id, the currency of the floor price, the slot's size and the slot's id. */
    public static class AppInfo {
        public String id;
        public String bidFloorCur;
        public ScreenSize screenSize;
        public String tagId;

        public static class ScreenSize {
            public int width;
            public int height;
        }
    }

    public static class AppDetail {
        public String appId;
        public String bundle;
        public String name;
    }

    public static class DeviceParams {
        public String userAgent;
        public int width;
        public int height;
        public int connectionType;
        public String imei;
        public String ifa;
        public String sessionId;
        public DeviceExtra geo;
        public String make;
        public String model;
        public String os;
        public String osVersion;
        public String deviceType;
        public String language;
        public GeoInfo ext;

        public static class DeviceExtra {
            public String country;
        }

        public static class GeoInfo {
            public String oaid;
            public String androidId;
        }
    }

    /** The ad SDK: the bid price id, whether WeChat is installed, the SDK's version and its own info. */
    public static class SdkInfo {
        public String id;
        public boolean wxInstalled;
        public String sdkVersion;
        public String gdtSdkInfo;
    }
}
