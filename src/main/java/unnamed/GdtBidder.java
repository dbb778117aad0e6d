/*
 * Builds a server-to-server bid request for an ad position and delivers the parsed reply to a
 * BiddingCallback as a GDTS2SBiddingBean.Resp. requestBid is the single public entry point and
 * sends each call down one of two paths: requestBidNew posts a JSON body through a Volley queue
 * and rebuilds the protobuf Resp by hand from the JSON reply, while requestBidLegacy builds a
 * protobuf Req and sends it through ProtoRequest. Both paths gather the same app, screen, network,
 * device-identifier and SDK details from the static helpers below. A single instance is shared
 * through SingletonHolder, and the instance keeps no per-request state, so separate calls do not
 * interfere with each other.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.googlecode.protobuf.format.JsonFormat;
import com.qq.e.comm.managers.GDTAdSdk;
import com.yao.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取gdt的S2S竞价接口
 */
public final class GdtBidder extends AdRequestBase {
    /**
     * Package name checked by isWxInstalled; its value is kept out of the source and produced by
     * StringDecoder at class initialisation.
     */
    private static final String wxPackageName = StringDecoder.decode("");
    /**
     * Name of the static field that getSdkVersion reads by reflection from the class named by
     * sdkClassName.
     */
    private static final String sdkFieldName = StringDecoder.decode("");
    private static final String sdkClassName = StringDecoder.decode("");
    /**
     * Endpoint used only by requestBidLegacy; requestBidNew decodes its own URL locally instead of
     * using this field.
     */
    private static final String requestUrl = StringDecoder.decode("");

    /**
     * @return SDK版本号，获取失败时返回空字符串
     */
    public static String getSdkVersion() {
        long begin = System.currentTimeMillis();
        try {
            // Reflection is used, so a missing class or field only ends in the catch below and
            // never in a link error; each failure, including a non-String value in the cast,
            // yields "".
            final Class<?> clazz = Class.forName(sdkClassName);
            Field field = clazz.getDeclaredField(sdkFieldName);
            field.setAccessible(true);
            // For a static field the receiver argument is ignored, so passing the Class object
            // works the same as passing null.
            String version = (String) field.get(clazz);
            final long thisTime = System.currentTimeMillis() - begin;
            // A field that exists but holds null also falls through to the empty-string return, so
            // callers never get null.
            if (version != null) {
                if (thisTime > 1730700583789L) {
                    System.out.println(thisTime + "");
                }
                return version;
            }
        } catch (Throwable t) {
            // Ignore
        }
        final long thisTime = System.currentTimeMillis() - begin;
        if (thisTime > 1730700583789L) {
            System.out.println(thisTime + "");
        }
        return "";
    }

    /**
     * @return 获取sdk实例
     */
    public static GdtBidder getInstance() {
        long begin = System.currentTimeMillis();
        // The holder class is initialised only on its first use, and JVM class initialisation
        // makes the single construction thread-safe without locking.
        GdtBidder localSingletonHolder = SingletonHolder.getInstance();
        final long thisTime = System.currentTimeMillis() - begin;
        if (thisTime > 1730700583789L) {
            System.out.println(thisTime + "");
        }
        return localSingletonHolder;
    }

    /**
     * 用于s2s接口 (gdtsdk)
     *
     * @return 网络状态
     */
    private int getConnectionType() {
        long begin = System.currentTimeMillis();
        // Stays 0 for every type the chain below does not name, such as 5G, no network, or
        // unknown, and also when NetworkUtils throws.
        int connectionType = 0;
        try {
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
            // Mapping used in the bid body: ethernet 1, wifi 2, 2G 4, 3G 5, 4G 6; the value 3 is
            // never produced here.
            if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
                connectionType = 1;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
                connectionType = 2;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
                connectionType = 4;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
                connectionType = 5;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
                connectionType = 6;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final long thisTime = System.currentTimeMillis() - begin;
        if (thisTime > 1730700583789L) {
            System.out.println(thisTime + "");
        }
        return connectionType;
    }

    /**
     * 判断指定包名的应用是否已安装
     */
    public static boolean isPackageInstalled(String packageName) {
        long begin = System.currentTimeMillis();
        // Null or empty names return false at once, so an empty decoded wxPackageName reports "not
        // installed" without asking the PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            final long thisTime = System.currentTimeMillis() - begin;
            if (thisTime > 1730700583789L) {
                System.out.println(thisTime + "");
            }
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is not visible or not installed, so both the
            // catch and the null check below map to false.
            packageInfo = AppCore.getApplication()
                    .getPackageManager()
                    .getPackageInfo(packageName, 256);
        } catch (Throwable ignored) {
            final long thisTime = System.currentTimeMillis() - begin;
            if (thisTime > 1730700583789L) {
                System.out.println(thisTime + "");
            }
            return false;
        }
        if (packageInfo == null) {
            final long thisTime = System.currentTimeMillis() - begin;
            if (thisTime > 1730700583789L) {
                System.out.println(thisTime + "");
            }
            return false;
        }

        final long thisTime = System.currentTimeMillis() - begin;
        if (thisTime > 1730700583789L) {
            System.out.println(thisTime + "");
        }
        return true;
    }

    /**
     * 以JSON形式发起S2S竞价请求
     */
    private void requestBidNew(String appId, String posId, String bidPrice,
                               String sessionId, BiddingCallback<GDTS2SBiddingBean.Resp> biddingCallback) {
        // The parameter named bidPrice receives requestBid's buyerId, and the sessionId parameter
        // receives the caller's real sessionId, unlike the legacy path.
        long begin = System.currentTimeMillis();

        // BidRequest is a plain object that fastjson serialises further down, so the field names
        // of its classes decide the JSON keys that are sent.
        BidRequest bidRequest = new BidRequest();
        bidRequest.id = ReportHelper4.getUniqueId();
        List<BidRequest.AppInfo> imps = new ArrayList<>();

        // Exactly one impression is sent per call, tagged with posId and sized to the app's
        // visible screen area.
        BidRequest.AppInfo imp = new BidRequest.AppInfo();
        imp.id = ReportHelper4.getUniqueId();
        imp.bidFloorCur = StringDecoder.decode("");
        BidRequest.AppInfo.ScreenSize video = new BidRequest.AppInfo.ScreenSize();
        video.height = ScreenUtils.getAppScreenHeight();
        video.width = ScreenUtils.getAppScreenWidth();
        imp.screenSize = video;
        imp.tagId = posId;
        imps.add(imp);

        bidRequest.imps = imps;

        BidRequest.AppDetail app = new BidRequest.AppDetail();
        app.appId = appId;
        app.bundle = AppUtils.getAppPackageName();
        app.name = getAppName(AppCore.getApplication());
        bidRequest.app = app;

        BidRequest.DeviceParams device = new BidRequest.DeviceParams();
        device.userAgent = DeviceInfo2.getUserAgent();
        device.height = ScreenUtils.getScreenHeight();
        // Height comes from the full screen but width from the app screen, which matches the
        // legacy builder, so both paths report the same dimensions.
        device.width = ScreenUtils.getAppScreenWidth();
        device.connectionType = getConnectionType();
        device.imei = DeviceInfo2.getImei(AppCore.getApplication());
        // This path sends an MD5 of the IMEI as ifa, whereas requestBidLegacy sends the raw IMEI
        // in the same field.
        device.ifa = HashUtil.md5(device.imei);
        device.sessionId = sessionId;

        BidRequest.DeviceParams.DeviceExtra geo = new BidRequest.DeviceParams.DeviceExtra();
        geo.country = StringDecoder.decode("");
        device.geo = geo;

        device.make = android.os.Build.MANUFACTURER;
        device.model = android.os.Build.MODEL;
        device.os = StringDecoder.decode("");
        device.osVersion = android.os.Build.VERSION.RELEASE;
        device.deviceType = StringDecoder.decode("");
        device.language = StringDecoder.decode("");

        BidRequest.DeviceParams.GeoInfo geoinfo = new BidRequest.DeviceParams.GeoInfo();
        geoinfo.oaid = AppCore.getParams().getOaid();
        geoinfo.androidId = DeviceInfoHelper.getDeviceId(AppCore.getApplication());
        device.ext = geoinfo;

        bidRequest.device = device;

        BidRequest.SdkInfo sdk = new BidRequest.SdkInfo();
        sdk.id = bidPrice;
        sdk.wxInstalled = isWxInstalled();
        sdk.sdkVersion = getSdkVersion();
        // The per-position SDK info string comes from the initialised ad SDK and is passed through
        // unchanged.
        String sdkInfo =
                GDTAdSdk.getGDTAdManger().getSDKInfo(posId);
        sdk.gdtSdkInfo = sdkInfo;

        bidRequest.sdk = sdk;

        String url = StringDecoder.decode("");

        JSONObject requestParams;
        try {
            // The object is turned into a JSON string by fastjson and then parsed again, because
            // JsonObjectRequest needs an org.json JSONObject; a JSONException lands in the outer
            // catch.
            requestParams = new JSONObject(JSON.toJSONString(bidRequest));

            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + requestParams.toString());
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));

            // The request is only queued here; the two lambdas run later when Volley delivers the
            // reply, so this method returns before any result.
            AppConfig2.getApiClient(AppCore.getApplication()).add(new JsonObjectRequest(
                    Request.Method.POST,
                    url,
                    requestParams,
                    response -> {
                        long begin1 = System.currentTimeMillis();
                        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + url);
                        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + response.toString());
                        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));

                        // Any exception while rebuilding the Resp, including one thrown by
                        // onSuccess itself, is reported through onFail, so a caller may see
                        // onSuccess and then onFail for one reply.
                        try {
                            // 构建GDTS2SBiddingBean.Resp对象
                            GDTS2SBiddingBean.Resp.Builder respBuilder = GDTS2SBiddingBean.Resp.newBuilder()
                                    .setId(response.optString(StringDecoder.decode(""), ""))
                                    .setBidid(response.optString(StringDecoder.decode(""), ""))
                                    .setCur(response.optString(StringDecoder.decode(""), ""))
                                    .setToken(response.optString(StringDecoder.decode(""), ""))
                                    .setNbr(response.optString(StringDecoder.decode(""), ""));

                            // 解析seatbid数组
                            org.json.JSONArray seatbidArray = response.optJSONArray(StringDecoder.decode(""));
                            // A missing or empty seatbid array still produces a successful Resp
                            // that simply has no seat bids.
                            if (seatbidArray != null && seatbidArray.length() > 0) {
                                for (int i = 0; i < seatbidArray.length(); i++) {
                                    JSONObject seatbidObj = seatbidArray.optJSONObject(i);
                                    // Entries that are not JSON objects are skipped silently,
                                    // while a seat whose bid array is absent is still added with
                                    // no bids.
                                    if (seatbidObj != null) {
                                        GDTS2SBiddingBean.SeatBid.Builder seatBidBuilder = GDTS2SBiddingBean.SeatBid.newBuilder()
                                                .setSeat(seatbidObj.optString(StringDecoder.decode(""), ""));

                                        // 解析bid数组
                                        org.json.JSONArray bidArray = seatbidObj.optJSONArray(StringDecoder.decode(""));
                                        if (bidArray != null && bidArray.length() > 0) {
                                            for (int j = 0; j < bidArray.length(); j++) {
                                                JSONObject bidObj = bidArray.optJSONObject(j);
                                                if (bidObj != null) {
                                                    // Price is read as a string and parsed, so a
                                                    // non-numeric value throws NumberFormatException and
                                                    // turns the whole reply into onFail; a missing h or
                                                    // w falls back to the device size sent in the
                                                    // request.
                                                    GDTS2SBiddingBean.Bid.Builder bidBuilder = GDTS2SBiddingBean.Bid.newBuilder()
                                                            .setPrice(Double.parseDouble(bidObj.optString(StringDecoder.decode(""), StringDecoder.decode(""))))
                                                            .setLurl(bidObj.optString(StringDecoder.decode(""), ""))
                                                            .setNurl(bidObj.optString(StringDecoder.decode(""), ""))
                                                            .setId(bidObj.optString(StringDecoder.decode(""), ""))
                                                            .setImpid(bidObj.optString(StringDecoder.decode(""), ""))
                                                            .setCid(bidObj.optString(StringDecoder.decode(""), ""))
                                                            .setCrid(bidObj.optString(StringDecoder.decode(""), ""))
                                                            .setBundle(bidObj.optString(StringDecoder.decode(""), ""))
                                                            .setH(bidObj.optInt(StringDecoder.decode(""), bidRequest.device.height))
                                                            .setW(bidObj.optInt(StringDecoder.decode(""), bidRequest.device.width));

                                                    seatBidBuilder.addBid(bidBuilder.build());
                                                }
                                            }
                                        }
                                        respBuilder.addSeatbid(seatBidBuilder.build());
                                    }
                                }
                            }

                            // 构建最终的Resp对象并回调
                            GDTS2SBiddingBean.Resp resp = respBuilder.build();
                            biddingCallback.onSuccess(resp);
                        } catch (Exception e) {
                            biddingCallback.onFail(e.getMessage());
                        }
                        final long thisTime1 = System.currentTimeMillis() - begin1;
                        if (thisTime1 > 1730700583789L) {
                            System.out.println(thisTime1 + "");
                        }
                    },
                    error -> {
                        long begin1 = System.currentTimeMillis();
                        // The decoded default is kept when Volley passes no error object;
                        // getMessage itself may still return null, and that null is forwarded as
                        // is.
                        String errorMsg = StringDecoder.decode("");
                        if (error != null) {
                            errorMsg = error.getMessage();
                        }
                        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + url);
                        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + errorMsg);
                        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                        biddingCallback.onFail(errorMsg);
                        final long thisTime1 = System.currentTimeMillis() - begin1;
                        if (thisTime1 > 1730700583789L) {
                            System.out.println(thisTime1 + "");
                        }
                    }
            ));
        } catch (Exception e) {
            // Reached synchronously when the body cannot be built or queued, so onFail can run
            // before this method returns.
            biddingCallback.onFail(e.getMessage());
        }
        final long thisTime = System.currentTimeMillis() - begin;
        if (thisTime > 1730700583789L) {
            System.out.println(thisTime + "");
        }
    }


    /**
     * 以protobuf形式发起S2S竞价请求
     */
    private void requestBidLegacy(String appId, String posId, String bidPrice,
                                  String sessionId, BiddingCallback<GDTS2SBiddingBean.Resp> biddingCallback) {
        // Here the sessionId parameter holds requestBid's requestId, and bidPrice again holds the
        // buyerId.
        long begin = System.currentTimeMillis();
        //请求网络设置
        int connectionType = getConnectionType();
        // Generated protobuf setters reject null, which is why string inputs that may be null go
        // through nullToEmpty first; getSdkVersion never returns null, so it needs no wrapping.
        GDTS2SBiddingBean.Ext ext = GDTS2SBiddingBean.Ext
                .newBuilder()
                .setBuyerId(StringUtils.nullToEmpty(bidPrice))
                .setWxInstalled(isWxInstalled()) // 微信是否安装
                .setOpensdkVer(getSdkVersion())
                .setSdkInfo(
                        GDTAdSdk.getGDTAdManger().getSDKInfo(posId)
                )
                .build();
        GDTS2SBiddingBean.App app = GDTS2SBiddingBean.App
                .newBuilder()
                .setId(StringUtils.nullToEmpty(appId))
                .setBundle(StringUtils.nullToEmpty(AppUtils.getAppPackageName()))
                .setName(StringUtils.nullToEmpty(getAppName(AppCore.getApplication())))
                .build();
        // One impression, matching the JSON path: position tag plus the app screen size given as
        // video dimensions.
        GDTS2SBiddingBean.Imp imp = GDTS2SBiddingBean.Imp
                .newBuilder()
                .setBidfloorcur(StringDecoder.decode(""))
                .setTagid(StringUtils.nullToEmpty(posId))
                .setVideo(GDTS2SBiddingBean.Video
                        .newBuilder()
                        .setH(ScreenUtils.getAppScreenHeight())
                        .setW(ScreenUtils.getAppScreenWidth())
                        .build())
                .build();
        GDTS2SBiddingBean.Device device = GDTS2SBiddingBean.Device
                .newBuilder()
                .setUa(StringUtils.nullToEmpty(DeviceInfo2.getUserAgent()))
                .setH(ScreenUtils.getScreenHeight())
                .setW(ScreenUtils.getAppScreenWidth())
                .setConnectiontype(connectionType)
                .setIfa(StringUtils.nullToEmpty(DeviceInfo2.getImei(AppCore.getApplication())))
                .setMake(StringUtils.nullToEmpty(android.os.Build.MANUFACTURER))
                .setModel(StringUtils.nullToEmpty(android.os.Build.MODEL))
                .setOsv(StringUtils.nullToEmpty(android.os.Build.VERSION.RELEASE))
                .setOs(StringDecoder.decode(""))
                .setDevicetype(StringDecoder.decode(""))
                .setLanguage(StringDecoder.decode(""))
                .setGeo(GDTS2SBiddingBean.Geo.newBuilder().setCountry(StringDecoder.decode("")).build())
                .setExt(GDTS2SBiddingBean.DeviceExt.newBuilder()
                        .setOaid(StringUtils.nullToEmpty(AppCore.getParams().getOaid()))
                        .setAndroidId(StringUtils.nullToEmpty(DeviceInfoHelper.getDeviceId(AppCore.getApplication())))
                        .build()
                )
                .build();
        GDTS2SBiddingBean.Req req = GDTS2SBiddingBean.Req
                .newBuilder()
                .setExt(
                        ext
                )
                .setApp(
                        app
                )
                .addImp(imp)
                .setSessionId(StringUtils.nullToEmpty(sessionId))
                .setDevice(
                        device
                )
                .build();

        // The default Resp instance gives ProtoRequest the message type to parse the reply into;
        // the request is retried at most once per the setting below.
        ProtoRequest.newBuilder(requestUrl, GDTS2SBiddingBean.Resp.getDefaultInstance())
                .requestMessage(req)
                .addHeader(
                        DeviceInfoHelper.buildSignedKey(
                                DeviceInfoHelper.getSessionId(),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                        )
                )
                .setRetryTimes(1)
                .setSuccessListener((resp) -> {
                    long begin1 = System.currentTimeMillis();
                    // Log
                    if (AdLogger.isDebug()) {
                        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + new JsonFormat().printToString(resp));
                    }
                    biddingCallback.onSuccess(resp);
                    final long thisTime1 = System.currentTimeMillis() - begin1;
                    if (thisTime1 > 1730700583789L) {
                        System.out.println(thisTime1 + "");
                    }
                })
                .setErrorListener((error) -> {
                    long begin1 = System.currentTimeMillis();
                    biddingCallback.onFail(error.getMessage());
                    final long thisTime1 = System.currentTimeMillis() - begin1;
                    if (thisTime1 > 1730700583789L) {
                        System.out.println(thisTime1 + "");
                    }
                })
                .build()
                .execute();
        final long thisTime = System.currentTimeMillis() - begin;
        if (thisTime > 1730700583789L) {
            System.out.println(thisTime + "");
        }
    }

    /**
     * @return 是否安装微信
     */
    public static boolean isWxInstalled() {
        long begin = System.currentTimeMillis();
        // Passes the decoded package name to isPackageInstalled, so the result is false whenever
        // that name is empty or cannot be looked up.
        boolean installed = isPackageInstalled(wxPackageName);
        final long thisTime = System.currentTimeMillis() - begin;
        if (thisTime > 1730700583789L) {
            System.out.println(thisTime + "");
        }
        return installed;
    }

    /**
     * @return 应用名称
     */
    private String getAppName(Context context) {
        long begin = System.currentTimeMillis();
        String appName = "";
        try {
            // The utility lookup is tried first; context is used only for the label fallback when
            // that lookup throws or returns an empty name.
            appName = AppUtils.getAppName();
        } catch (Exception ignored) {
        }

        try {
            if (TextUtils.isEmpty(appName)) {
                // Loads the label from the application info; if this also fails, the empty string
                // from the first step is returned rather than null.
                appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception ignored) {
        }
        final long thisTime = System.currentTimeMillis() - begin;
        if (thisTime > 1730700583789L) {
            System.out.println(thisTime + "");
        }
        return appName;
    }

    /**
     * 竞价
     */
    public void requestBid(String appId, String posId, String buyerId, String sessionId, String requestId,
                           BiddingCallback<GDTS2SBiddingBean.Resp> biddingCallback) {
        long begin = System.currentTimeMillis();
        // Builds with version code 30500 or higher choose the path by checking whether the product
        // config contains a decoded key, ignoring case; older builds use the config's default-open
        // flag. For example, version 30499 with isDefaultOpen true takes requestBidNew.
        if (AppCore.getVersionCode() >= 30500) {
            if (AdProdConfigLoader.getInstance().containsIgnoreCase(StringDecoder.decode(""))) {
                // The JSON path gets sessionId while the legacy path below gets requestId as its
                // session value, so the two ids are not interchangeable.
                requestBidNew(appId, posId, buyerId, sessionId, biddingCallback);
            } else {
                requestBidLegacy(appId, posId, buyerId, requestId, biddingCallback);
            }
        } else {
            if (AdProdConfigLoader.getInstance().isDefaultOpen()) {
                requestBidNew(appId, posId, buyerId, sessionId, biddingCallback);
            } else {
                requestBidLegacy(appId, posId, buyerId, requestId, biddingCallback);
            }
        }

        final long thisTime = System.currentTimeMillis() - begin;
        if (thisTime > 1730700583789L) {
            System.out.println(thisTime + "");
        }
    }

    /**
     * Returns null rather than a source name, so callers of the base-class method must handle
     * null.
     */
    @Override
    public String getSourceName() {
        long begin = System.currentTimeMillis();

        final long thisTime = System.currentTimeMillis() - begin;
        if (thisTime > 1730700583789L) {
            System.out.println(thisTime + "");
        }
        return null;
    }

    /**
     * Lazy-holder idiom: INSTANCE is created when this class is first touched, which happens
     * through GdtBidder.getInstance.
     */
    public static class SingletonHolder {
        private static final GdtBidder INSTANCE = new GdtBidder();

        private SingletonHolder() {
        }

        public static GdtBidder getInstance() {
            long begin = System.currentTimeMillis();
            GdtBidder localGdtBidder = INSTANCE;
            final long thisTime = System.currentTimeMillis() - begin;
            if (thisTime > 1730700583789L) {
                System.out.println(thisTime + "");
            }
            return localGdtBidder;
        }
    }

    /**
     * Private so that instances can only be made by SingletonHolder; the base class is given the
     * application context from AppCore, which must already be set up before the first getInstance
     * call.
     */
    private GdtBidder() {
        super(AppCore.getApplication());
    }

}
