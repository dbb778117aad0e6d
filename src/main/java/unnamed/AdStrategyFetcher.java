/*
 * Builds and sends three kinds of ad strategy requests: one JSON request and two protobuf
 * requests. Each request method takes a token from getSignToken or getCacheToken and passes it to
 * encryptValue. encryptValue joins that token with getStrategyTag and getConfigKey through
 * DeviceInfoHelper.buildSignedKey, and the result becomes the request URL. The outcome goes to the
 * caller's success consumer or error callback. Every method also measures its elapsed milliseconds
 * and prints them only when they exceed a fixed threshold, which never changes the returned value.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import org.json.JSONObject;

public class AdStrategyFetcher extends AdRequestBase {

    public AdStrategyFetcher(Context context) {
        super(context);
    }

    /**
     * Picks one of two decoded constants by the flag; requestStrategy is the only caller and
     * passes true.
     */
    private String getCacheToken(boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        if (z) {
            String str = StringDecoder.decode("");
            long currentTime = System.currentTimeMillis() - currentTimeMillis;
            if (currentTime > 1730700582592L) {
                System.out.println(currentTime + "");
            }
            return str;
        }
        String str = StringDecoder.decode("");
        long currentTime = System.currentTimeMillis() - currentTimeMillis;
        if (currentTime > 1730700582592L) {
            System.out.println(currentTime + "");
        }
        return str;
    }

    /**
     * Same shape as getCacheToken; requestStrategyJson passes false and requestStrategyFile passes
     * true, so the two requests sign with different tokens.
     */
    private String getSignToken(boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        if (z) {
            String str = StringDecoder.decode("");
            long currentTime = System.currentTimeMillis() - currentTimeMillis;
            if (currentTime > 1730700582592L) {
                System.out.println(currentTime + "");
            }
            return str;
        }
        String str = StringDecoder.decode("");
        long currentTime = System.currentTimeMillis() - currentTimeMillis;
        if (currentTime > 1730700582592L) {
            System.out.println(currentTime + "");
        }
        return str;
    }

    /**
     * encryptValue reads this on every request, so the AppConfig mode at send time decides the
     * tag: mode 0 takes the first branch and any other mode the second.
     */
    @Override
    public String getStrategyTag() {
        long currentTimeMillis = System.currentTimeMillis();
        if (ServiceLocator.get(AppConfig.class).getMode() == 0) {
            String str = StringDecoder.decode("");
            long currentTime = System.currentTimeMillis() - currentTimeMillis;
            if (currentTime > 1730700582592L) {
                System.out.println(currentTime + "");
            }
            return str;
        }
        String str = StringDecoder.decode("");
        long currentTime = System.currentTimeMillis() - currentTimeMillis;
        if (currentTime > 1730700582592L) {
            System.out.println(currentTime + "");
        }
        return str;
    }

    /**
     * Sends an empty JSON object with encryption turned off, request method 1 and a RetryPolicy
     * built from 30000, 3 and 1.0f. It is the only request here that sets a retry policy.
     */
    public void requestStrategyJson(Callbacks.BeanConsumer<JSONObject> beanConsumer,
            Callbacks.ErrorCallback errorCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        String signToken = getSignToken(false);
        String encryptValue = encryptValue(signToken);
        JSONObject jSONObject = new JSONObject();

        JsonApiRequest builder = JsonApiRequest.newBuilder(AppCore.getApplication())
                .url(encryptValue).jsonParams(jSONObject).onSuccess(beanConsumer)
                .withEncryption(false).onFail(errorCallback).requestMethod(1)
                .retryPolicy(new RetryPolicy(30000, 3, 1.0f)).build();
        builder.send();

        long currentTime = System.currentTimeMillis() - currentTimeMillis;
        if (currentTime  > 1730700582592L) {
            System.out.println(currentTime + "");
        }
    }

    public void requestStrategyFile(Callbacks.BeanConsumer<AdAutoStrategyFileProto.AdAutoStrategyFileResponse> beanConsumer,
            Callbacks.ErrorCallback errorCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        // The true flag selects the other sign token than the JSON request uses.
        String signToken = getSignToken(true);
        String encryptValue = encryptValue(signToken);
        // The request message is built with no fields set, so only the signed URL varies between
        // calls.
        AdAutoStrategyFileProto.AdAutoStrategyFileRequest.Builder newBuilder = AdAutoStrategyFileProto.AdAutoStrategyFileRequest.newBuilder();

        // The response type's default instance is passed so the reply can be read as an
        // AdAutoStrategyFileResponse.
        ProtoRequest builder = (ProtoRequest) ProtoRequest.newBuilder(AppCore.getApplication(),
                AdAutoStrategyFileProto.AdAutoStrategyFileResponse.getDefaultInstance())
                .requestMessage(newBuilder.build()).url(encryptValue)
                .requestMethod(1).onSuccess(beanConsumer).onFail(errorCallback).build();

        builder.send();
        long currentTime = System.currentTimeMillis() - currentTimeMillis;
        if (currentTime > 1730700582593L) {
            System.out.println(currentTime + "");
        }
    }

    /**
     * Argument order is tag, config key, then the caller's token; the same token gives the same
     * key only while the AppConfig mode stays the same.
     */
    @Override
    public String encryptValue(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        String buildSignedKey = DeviceInfoHelper.buildSignedKey(getStrategyTag(), getConfigKey(), str);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582592L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return buildSignedKey;
    }

    /**
     * Returns the same decoded constant for every request type.
     */
    @Override
    public String getConfigKey() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = StringDecoder.decode("");
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582592L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Unlike the other two requests, this one signs with the cache token rather than the sign
     * token.
     */
    public void requestStrategy(Callbacks.BeanConsumer<AdAutoStrategyProto.AdAutoStrategyResponse> beanConsumer,
            Callbacks.ErrorCallback errorCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        String cacheToken = getCacheToken(true);
        String encryptValue = encryptValue(cacheToken);
        AdAutoStrategyProto.AdAutoStrategyRequest.Builder newBuilder = AdAutoStrategyProto.AdAutoStrategyRequest.newBuilder();

        ProtoRequest builder = (ProtoRequest) ProtoRequest.newBuilder(AppCore.getApplication(),
                AdAutoStrategyProto.AdAutoStrategyResponse.getDefaultInstance())
                .requestMessage(newBuilder.build()).url(encryptValue)
                .requestMethod(1).onSuccess(beanConsumer).onFail(errorCallback).build();

        builder.send();
        long currentTime = System.currentTimeMillis() - currentTimeMillis;
        if (currentTime > 1730700582592L) {
            System.out.println(currentTime + "");
        }
    }
}
