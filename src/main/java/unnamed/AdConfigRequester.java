/*
 * Builds and sends the network requests that fetch ad configuration: one protobuf request carrying
 * per-position bidding fields and first-seen flags, and four JSON request methods, each passing
 * its result to the caller's success or error callback. Every request URL comes from transform,
 * which combines the decoded string chosen by the debug flag with the session id and the getPath
 * value. fetchAdConfig reads and updates shared state in AdConfigCache, AdPositionReporter and
 * PersistentFlags, so the order in which positions are requested changes the first-seen flags each
 * request sends.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.pb.AdConfigProto;

import org.json.JSONObject;

/**
 * Overrides transform and getPath from AdRequestBase; because every public method here builds its
 * URL through transform, changing getPath changes all of those URLs at once.
 */
public class AdConfigRequester extends AdRequestBase {

    private static final String configTag = StringDecoder.decode("");
    public AdConfigRequester(Context context) {
        super(context);
    }

    /*
        获取广告配置
     */
    public void fetchAdConfig(final AdConfigParams loadParams,
                              final Callbacks.BeanConsumer<PositionConfigBean> callback, Callbacks.Callback2 errorConsumer) {
        // 记录开始时间
        long startTime = System.currentTimeMillis();
        //构建基础请求url
        String interfaceUrl = "";
        // Debug and release builds decode different strings, but both pass through transform, so
        // the request URL is whatever transform returns for that string.
        if (AppCore.getConfig().isDebug()) {
            interfaceUrl = transform(StringDecoder.decode(""));
        } else {
            interfaceUrl = transform(StringDecoder.decode(""));
        }
        // Null position id, session id and network type become empty strings, because generated
        // protobuf setters reject null; realtime bidding is set on every request, and the
        // operation counter is cast to int.
        AdConfigProto.AdConfigRequest.Builder configRequest = AdConfigProto.AdConfigRequest.newBuilder()
                .setPosition(StringUtils.nullToEmpty(loadParams.getPositionId()))
                .setSessionId(StringUtils.nullToEmpty(loadParams.getSessionId()))
                .setRealtimeBid(true)
                .setNetworkType(StringUtils.nullToEmpty(DeviceInfo2.getNetworkType(AppCore.getApplication())))
                .setOperationCount((int) PersistentFlags.getInstance().getCounter())
                .setRealTimeBidType(loadParams.getRealTimeBidType());
        // The previous strategy id is sent as preStgId only for a position already loaded in
        // AdConfigCache; otherwise the field is left unset and the miss is logged with the
        // position id.
        if (AdConfigCache.isPositionLoaded(loadParams.getPositionId())) {
            configRequest.setPreStgId(StringUtils.nullToEmpty(AdConfigCache.getStrategyId(loadParams.getPositionId())));
        } else {
            AdLogger.log(StringDecoder.decode("") + loadParams.getPositionId(),
                    StringDecoder.decode("") + loadParams.getPositionId() + StringDecoder.decode(""));
        }

        // Bid support is flagged only when the registry returns an entry for the decoded key and
        // its versionCode is at least 220; a null entry or a versionCode of 219 leaves the flag
        // unset.
        ReportRegistry.ReportInfo reportInfo = ReportRegistry.getReportInfo(StringDecoder.decode(""));
        if (reportInfo != null && reportInfo.versionCode >= 220) {
            configRequest.setBidSupport(true);
        }
        // Strategy types of zero or less are treated as absent and are not sent.
        if (loadParams.getStgType() > 0) {
            configRequest.setStgType(loadParams.getStgType());
        }
        // The cache price and the max bid map are copied only when non-null, since the protobuf
        // builder does not accept null for them.
        if (loadParams.getCachePrice() != null) {
            configRequest.setCachePrice(loadParams.getCachePrice());
        }
        if (loadParams.getMaxBidEcpmMap() != null) {
            configRequest.putAllMaxBidEcpmMap(loadParams.getMaxBidEcpmMap());
        }
        if (AdLoadController.AdFacade.isDebug()) {
            configRequest.putAllCustomTagMap(AdLoadController.AdFacade.getConfigMap());
        }
        // For a positive position type, the reported check runs before reportPositionType, so this
        // call still sees the type as unreported and sends 1; a type that AdPositionReporter
        // already reports sends 0. Types of zero or less skip both steps.
        if (loadParams.getAdPositionType() > 0) {
            configRequest.setFirstAdPositionType(AdPositionReporter.isPositionTypeReported(loadParams.getAdPositionType()) ? 0 : 1);
            AdPositionReporter.reportPositionType(loadParams.getAdPositionType());

        }
        configRequest.setFirstSessionId(StringUtils.nullToEmpty(AdConfigCache.getSessionId()));
        // The position id follows the same pattern: 1 while AdPositionReporter has not reported
        // it, then it is reported; otherwise 0. Unlike the setters above, the position id is not
        // null-guarded here.
        if (!AdPositionReporter.isPositionReported(loadParams.getPositionId())) {
            configRequest.setFirstAdPosId(1);
            AdPositionReporter.reportPosition(loadParams.getPositionId());
        } else {
            configRequest.setFirstAdPosId(0);
        }

        // When the provider reports no retry need, a null policy is passed, which leaves the
        // policy choice to ProtoRequest's builder.
        TimeoutRetryPolicy retryPolicy = null;
        if (AdConfigProvider.getInstance().needsRetry(loadParams.getPositionId())) {
            AdPositionConfig2 existingConfig = AdConfigCache.loadAdConfigs();
            // The timeout stays 5000 unless a cached config exists with a positive timeoutMillis:
            // a cached 3000 gives 3000, while a cached 0 or a missing config keeps 5000.
            int timeout = 5000;
            if (existingConfig != null && existingConfig.timeoutMillis > 0) {
                timeout = existingConfig.timeoutMillis;
            }
            retryPolicy = new TimeoutRetryPolicy(timeout, 0, 1.0f);
        }
        // The response is cast to AdConfigResp and converted by ConfigConverter before it reaches
        // the callback; errors go to errorConsumer without any conversion.
        ProtoRequest protoRequest = (ProtoRequest) ProtoRequest.newBuilder(AppCore.getApplication(), AdConfigProto.AdConfigResp.getDefaultInstance())
                .setRequestMessage(configRequest.build())
                .setUrl(interfaceUrl)
                .setMethod(1)
                .setRetryPolicy(retryPolicy)
                .setListener(response -> {
                    long callbackStart = System.currentTimeMillis();
                    // A null callback still lets the request run; the converted response is then
                    // simply not delivered.
                    if (callback != null) {
                        callback.accept(ConfigConverter.convert((AdConfigProto.AdConfigResp) response));
                    }
                    long callbackDuration = System.currentTimeMillis() - callbackStart;
                    long thresholdMs3 = 1730700582597L;
                    if (callbackDuration > thresholdMs3) {
                        System.out.println(callbackDuration + "");
                    }
                })
                .setErrorListener(errorConsumer)
                .build();

        protoRequest.send();
        long requestDuration = System.currentTimeMillis() - startTime;
        long thresholdMs4 = 1730700582597L;

        if (requestDuration > thresholdMs4) {
            System.out.println(requestDuration + "");
        }
    }

    /**
     * Sends an empty JSON object to the transformed URL with RequestRetryPolicy(15000, 3, 1.0f),
     * and passes the raw JSONObject response to callback without conversion.
     */
    public void postJson(final Callbacks.BeanConsumer<JSONObject> callback, Callbacks.Callback2 errorListener) {
        long startTime = System.currentTimeMillis();
        String configServer = "";
        if (AppCore.getConfig().isDebug()) {
            configServer = transform(StringDecoder.decode(""));
        } else {
            configServer = transform(StringDecoder.decode(""));
        }
        // 构造请求参数
        JSONObject jsonObject = new JSONObject();
        JsonApiRequest request = (JsonApiRequest) JsonApiRequest.newBuilder(AppCore.getApplication())
                .setUrl(configServer)
                .setParams(jsonObject)
                .setListener(callback)
                .setErrorListener(errorListener)
                .setMethod(1)
                .setRetryPolicy(new RequestRetryPolicy(15000, 3, 1.0f))
                .build();
        request.send();
        long requestDuration = System.currentTimeMillis() - startTime;
        long thresholdMs2 = 1730700582597L;

        if (requestDuration > thresholdMs2) {
            System.out.println(requestDuration + "");
        }
    }

    /**
     * Posts the position id, session id, device id, operation counter and, for a cached position,
     * its strategy id; the ids are put as given, and JSONObject.put with a null value removes the
     * key instead of sending it.
     */
    public void postWithIds(String positionId, String sessionId, final
    Callbacks.BeanConsumer<JSONObject> callback, Callbacks.Callback2 errorListener) {
        long startTime = System.currentTimeMillis();
        String configServer = "";
        if (AppCore.getConfig().isDebug()) {
            configServer = transform(StringDecoder.decode(""));
        } else {
            configServer = transform(StringDecoder.decode(""));
        }
        // Any exception while building the body or the request, JSONException included, is wrapped
        // in a VolleyError and handed to errorListener, so callers receive failures through one
        // path.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), positionId);
            jsonObject.put(StringDecoder.decode(""), sessionId);
            jsonObject.put(StringDecoder.decode(""), DeviceInfo2.getDeviceId(AppCore.getApplication()));
            jsonObject.put(StringDecoder.decode(""), PersistentFlags.getInstance().getCounter());
            if (AdConfigCache.isPositionLoaded(positionId)) {
                jsonObject.put(StringDecoder.decode(""), AdConfigCache.getStrategyId(positionId));
            } else {
                AdLogger.log(StringDecoder.decode("") + positionId,
                        StringDecoder.decode("") + positionId + StringDecoder.decode(""));
            }
            // As in fetchAdConfig, the flag is added only for a registry entry whose versionCode
            // is at least 220.
            ReportRegistry.ReportInfo reportInfo = ReportRegistry.getReportInfo(StringDecoder.decode(""));
            if (reportInfo != null && reportInfo.versionCode >= 220) {
                jsonObject.put(StringDecoder.decode(""), true);
            }

            // 构造 JSON 请求
            JsonApiRequest request = (JsonApiRequest) JsonApiRequest.newBuilder(AppCore.getApplication())
                    .setUrl(configServer)
                    .setParams(jsonObject)
                    .setListener(callback)
                    .setErrorListener(errorListener)
                    .setMethod(1)
                    .setRetryPolicy(new RequestRetryPolicy(15000, 3, 1.0f))
                    .build();

            request.send();

        } catch (Exception e) {
            errorListener.onError(new VolleyError(e));
        }
        long duration = System.currentTimeMillis() - startTime;
        long thresholdMs1 = 1730700582597L;

        if (duration > thresholdMs1) {
            System.out.println(duration + "");
        }
    }


    public void postWithExtras(final Callbacks.BeanConsumer<JSONObject> callback, Callbacks.Callback2 errorListener) {
        // 记录开始时间
        long startTime = System.currentTimeMillis();
        String configServer = "";
        if (AppCore.getConfig().isDebug()) {
            configServer = transform(StringDecoder.decode(""));
        } else {
            configServer = transform(StringDecoder.decode(""));
        }

        JSONObject jsonObject = new JSONObject();

        // Debug-only extras from the facade are added first; the counter is put inside the try, so
        // a JSONException from it reaches errorListener rather than the caller.
        if (AdLoadController.AdFacade.isDebug()) {
            AdLoadController.AdFacade.applyJson(jsonObject);
        }
        try {
            jsonObject.put(StringDecoder.decode(""), PersistentFlags.getInstance().getCounter());

            // 构造 JSON 请求
            JsonApiRequest request = (JsonApiRequest) JsonApiRequest.newBuilder(AppCore.getApplication())
                    .setUrl(configServer)
                    .setParams(jsonObject)
                    .setListener(callback)
                    .setErrorListener(errorListener)
                    .setMethod(1)
                    .setRetryPolicy(new RequestRetryPolicy(15000, 3, 1.0f))
                    .build();

            request.send();

        } catch (Exception e) {
            errorListener.onError(new VolleyError(e));
        }

        long requestDuration = System.currentTimeMillis() - startTime;
        long thresholdMs = 1730700582597L;

        if (requestDuration > thresholdMs) {
            System.out.println(requestDuration + "");
        }
    }

    @Override
    public String transform(String url) {
        long startTime = System.currentTimeMillis();
        String signatureKey = DeviceInfoHelper.buildSignedKey(DeviceInfoHelper.getSessionId(), getPath(), url);

        long duration = System.currentTimeMillis() - startTime;
        long thresholdMs = 1730700582597L;

        if (duration > thresholdMs) {
            System.out.println(duration + "");
        }
        return signatureKey;
    }


    @Override
    public String getPath() {
        long startTime = System.currentTimeMillis();

        String path = StringDecoder.decode("");
        long duration = System.currentTimeMillis() - startTime;
        long thresholdMs = 1730700582597L;

        if (duration > thresholdMs) {
            System.out.println(duration + "");
        }
        return path;
    }

    /**
     * Builds the same request as postJson: the same URL choice, an empty JSON body, the same retry
     * policy and the raw JSONObject passed to callback.
     */
    public void postJsonRaw(final Callbacks.BeanConsumer<JSONObject> callback, Callbacks.Callback2 errorListener) {
        long startTime = System.currentTimeMillis();
        String configServer = "";
        if (AppCore.getConfig().isDebug()) {
            configServer = transform(StringDecoder.decode(""));
        } else {
            configServer = transform(StringDecoder.decode(""));
        }

        JSONObject jsonObject = new JSONObject();
        JsonApiRequest request = (JsonApiRequest) JsonApiRequest.newBuilder(AppCore.getApplication())
                .setUrl(configServer)
                .setParams(jsonObject)
                .setListener(callback)
                .setErrorListener(errorListener)
                .setMethod(1)
                .setRetryPolicy(new RequestRetryPolicy(15000, 3, 1.0f))
                .build();

        request.send();
        long requestDuration = System.currentTimeMillis() - startTime;
        long thresholdMs = 1730700582597L;

        if (requestDuration > thresholdMs) {
            System.out.println(requestDuration + "");
        }
    }

}
