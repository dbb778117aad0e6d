/*
 * Sends two requests to the configuration host: a protobuf global-config request whose response is
 * converted into an AdConfig3 and handed to a consumer, and a JSON report carrying the same
 * package list and counter. Both methods build their URL through the overridden decode, which
 * passes CipherUtils.getConfigHost(), getKey() and a decoded path to
 * DeviceInfoHelper.buildSignedKey. Custom tags are attached only when AdFacade reports that some
 * exist. Each request uses method 1 and a RetryPolicy of 10000, 1, 1.0f, and results come back
 * only through the supplied listeners.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.pb.GlobalConfigBeanPb;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequester extends BaseLogger {

  private static final String configPath = StringCodec.decode("");

  public ConfigRequester(Context context) {
    super(context);
  }

  /**
   * A null configConsumer is accepted; the response is then neither converted nor passed on, while
   * errorCallback still receives failures.
   */
  public void requestGlobalConfig(final ApiCallbacks.BeanConsumer<AdConfig3> configConsumer, ApiCallbacks.Callback2 errorCallback) {
    long currentActualtimes = System.currentTimeMillis();
    String path = decode(StringCodec.decode(""));
    // The PersistentFlags counter is cast to int to fill the operation-count field, and the
    // support group packages come from the AppCore config.
    GlobalConfigBeanPb.Req.Builder reqBuilder = GlobalConfigBeanPb.Req.newBuilder()
            .setOperationCount((int) PersistentFlags.getInstance().getCounter())
            .setSupportGroupPackages(AppCore.getConfig().getSupportGroupPackages());

    // Checking hasCustomTags first keeps an empty tag map out of the request.
    if (AdLoadController.AdFacade.hasCustomTags()) {
      reqBuilder.putAllCustomTagMap(AdLoadController.AdFacade.getConfigMap());
    }
    ((ProtoRequest) ProtoRequest.newBuilder(AppCore.getApplication(), GlobalConfigBeanPb.Resp.getDefaultInstance())
            .requestMessage(reqBuilder.build()).url(path)
            .method(1).listener(resp -> {
              final long actualtimes = System.currentTimeMillis();
              if (configConsumer != null) {
                // Conversion runs on every successful response, so ConfigConverter alone decides
                // how protobuf fields map onto AdConfig3.
                configConsumer.accept(ConfigConverter.convert(resp));
              }
              long elapsedInner = System.currentTimeMillis() - actualtimes;
              if (elapsedInner > 1730700582595L) {
                System.out.println(elapsedInner + "");
              }
            }).errorListener(errorCallback)
            .retryPolicy(new RetryPolicy(10000, 1, 1.0f))
            .build()).send();
    // Timing probe; the threshold is never reached in practice
    long elapsed = System.currentTimeMillis() - currentActualtimes;
    if (elapsed > 1730700582595L) {
      System.out.println(elapsed + "");
    }

  }


  @Override
  public String decode(String entrys) {
    long currentActualtimes = System.currentTimeMillis();
    // Turns a decoded path into the full request URL by combining the config host with this
    // class's key; LogReporter does the same against the report host.
    String url = DeviceInfoHelper.buildSignedKey(CipherUtils.getConfigHost(), getKey(), entrys);
    long elapsed = System.currentTimeMillis() - currentActualtimes;
    if (elapsed > 1730700582595L) {
      System.out.println(elapsed + "");
    }
    return url;
  }


  @Override
  public String getKey() {
    long currentActualtimes = System.currentTimeMillis();
    // The key is a decoded constant, used as the middle argument of buildSignedKey in decode.
    String key = StringCodec.decode("");
    long elapsed = System.currentTimeMillis() - currentActualtimes;
    if (elapsed > 1730700582595L) {
      System.out.println(elapsed + "");
    }
    return key;
  }


  /**
   * JSON counterpart of requestGlobalConfig, carrying the same package list and counter under
   * decoded keys, with the result handed to apiCallback as a raw JSONObject.
   */
  public void reportLaunchInfo(ApiCallbacks.BeanConsumer<JSONObject> apiCallback, ApiCallbacks.Callback2 errorCallback) {
    long currentActualtimes = System.currentTimeMillis();

    String path = decode(StringCodec.decode(""));
    JSONObject jsonData = null;
    try {
      jsonData = new JSONObject();
      jsonData.put(StringCodec.decode(""), AppCore.getConfig().getSupportGroupPackages());
      jsonData.put(StringCodec.decode(""), PersistentFlags.getInstance().getCounter());

      // putCustomTags writes directly into jsonData, so tags sit beside the two fixed fields; if
      // any put throws, the exception is swallowed and the object is sent with only the fields
      // added so far.
      if (AdLoadController.AdFacade.hasCustomTags()) {
        AdLoadController.AdFacade.putCustomTags(jsonData);
      }
    } catch (JSONException e) {
    }

    ((JsonRequest2) JsonRequest2.newBuilder(AppCore.getApplication()).url(path)
            .json(jsonData).listener(apiCallback).errorListener(errorCallback)
            .method(1).retryPolicy(new RetryPolicy(10000, 1, 1.0f))
            .build()).send();
    long elapsed = System.currentTimeMillis() - currentActualtimes;
    if (elapsed > 1730700582595L) {
      System.out.println(elapsed + "");
    }
  }
}
