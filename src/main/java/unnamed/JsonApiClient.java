/*
 * Sends signed, encrypted JSON requests through one lazily built OkHttp client and turns the
 * replies into callbacks. post builds a device-info JSON, stamps it with the current time and a
 * signature, and sends it as a single header; an optional request object is wrapped, encrypted and
 * used as a POST body. Replies are decrypted and parsed: code 0 goes to the success callback with
 * the inner data object, any other code becomes a YGServerError, and transport, empty-body or
 * parse failures become Volley errors. Each callback is handed to TaskExecutor, which first logs
 * the exchange in debug mode.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.convert.Convert;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonApiClient {
    /**
     * Log tag used by both detail loggers.
     */
    public static final String TAG = StringDecoder.decode("");
    /**
     * Created by the first getHttpClient call and reused by every later post.
     */
    private static OkHttpClient httpClient;

    /**
     * Public entry to the failure log used by the request callbacks; nothing is printed unless
     * AdLogger is in debug mode.
     */
    public static void logFailure(Call call, String headersJson, JSONObject requestJson, Exception exception) {
        long time = System.currentTimeMillis();
        logErrorDetails(call, headersJson, requestJson, exception);


        long diff = System.currentTimeMillis() - time;
        if(diff>1730700584828L){
            System.out.println(diff+"");
        }
    }

    /**
     * Enqueues the request and returns without waiting, so results arrive only through the
     * callbacks, and an outcome whose callback is null is dropped without logging. With a null
     * requestJson no body is set, and the request goes out as OkHttp's default GET carrying only
     * the header.
     */
    public static  void post(Context context, String url, JSONObject requestJson, Callbacks.BeanConsumer<JSONObject> successCallback, Callbacks.ErrorListener errorCallback) {
        long time = System.currentTimeMillis();
        // The timestamp is added before signing so the signature covers it, and the signature is
        // added afterwards, so it is not part of the signed data.
        JSONObject jsonObject = DeviceInfoHelper.buildDeviceJson(context);
        // A JSONException here is swallowed, so the header can go out without the timestamp or
        // signature.
        try {
            jsonObject.put(StringDecoder.decode(""), System.currentTimeMillis());
            String sign = Convert.sign(jsonObject);
            jsonObject.put(StringDecoder.decode(""), sign);
        } catch (JSONException e) {
        }

        // The whole JSON text becomes the value of one header; addUnsafeNonAscii lets OkHttp
        // accept non-ASCII characters that the plain add method would reject.
        String headersJson = jsonObject.toString();
        Headers.Builder headersBuilder = new Headers.Builder();
        headersBuilder.addUnsafeNonAscii(StringDecoder.decode(""), headersJson);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .headers(headersBuilder.build());
        JSONObject body;

        // The request object is nested under a single key, and the wrapper's full string is passed
        // through Convert.encrypt before it becomes the body.
        if (requestJson != null) {
            body = new JSONObject();
            try {
                body.put(StringDecoder.decode(""), requestJson);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String jsonString = body.toString();
            jsonString = Convert.encrypt(jsonString);
            RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder.decode("")),
                    jsonString);
            builder.post(requestBody);
        }

        Request request = builder.build();

        // enqueue runs the call on OkHttp's dispatcher threads; both Callback methods run there,
        // and each result is then passed to TaskExecutor instead of calling the caller directly.
        Call call = getHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                long time1 = System.currentTimeMillis();

                if (errorCallback != null) {
                    TaskExecutor.execute(() -> {
                        long time2 = System.currentTimeMillis();
                        logFailure(call, headersJson, requestJson, e);
                        Callbacks.ErrorListener caller = errorCallback;
                        Exception exception = e;
                        caller.onFailure(new VolleyError(exception.getMessage()));

                        long diff = System.currentTimeMillis() - time2;
                        if(diff>1730700584827L){
                            System.out.println(diff+"");
                        }
                    });
                }
                long diff = System.currentTimeMillis() - time1;
                if(diff>1730700584827L){
                    System.out.println(diff+"");
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                long time3 = System.currentTimeMillis();
                try {

                    ResponseBody body1 = response.body();
                    if (body1 != null) {
                        // string() reads the whole body and can throw IOException; that, like any
                        // exception from decrypt or from invalid JSON, is caught below and turned
                        // into a ParseError.
                        String content = Convert.decrypt(body1.string());

                        final JSONObject json = new JSONObject(content);
                        // optInt returns 0 when the code field is missing or not numeric, so a
                        // reply without that field is treated as success.
                        final int code = json.optInt(StringDecoder.decode(""));
                        if (code == 0) {
                            if (successCallback != null) {
                                TaskExecutor.execute(() -> {
                                    long time4 = System.currentTimeMillis();
                                    logSuccess(call, headersJson, requestJson, json);
                                    Callbacks.BeanConsumer<JSONObject> caller = successCallback;
                                    // optJSONObject returns null when the data field is absent or
                                    // not an object, so the success callback can receive null.
                                    JSONObject data = json.optJSONObject(StringDecoder.decode(""));
                                    caller.accept(data);

                                    long diff = System.currentTimeMillis() - time4;
                                    if(diff>1730700584827L){
                                        System.out.println(diff+"");
                                    }

                                });
                            }
                        } else {
                            // optString yields empty text if the message field is missing; the
                            // code and message travel to the caller inside YGServerError.
                            final String message = json.optString(StringDecoder.decode(""));
                            final YGServerError error = new YGServerError();
                            error.setErrorCode(code);
                            error.setMessage(message);
                            if (errorCallback != null) {
                                TaskExecutor.execute(() -> {
                                    long time5 = System.currentTimeMillis();
                                    // The full reply is logged through logSuccess even though the
                                    // caller receives an error, since the server did answer.
                                    logSuccess(call, headersJson, requestJson, json);
                                    Callbacks.ErrorListener caller = errorCallback;
                                    YGServerError data = error;
                                    caller.onFailure(data);
                                    long diff = System.currentTimeMillis() - time5;
                                    if(diff>1730700584827L){
                                        System.out.println(diff+"");
                                    }
                                });
                            }
                        }
                    } else {
                        // A missing body is reported as a ParseError wrapping a
                        // NullPointerException, with the exception's stack trace copied onto the
                        // error.
                        Exception exc = new NullPointerException(StringDecoder.decode(""));
                        VolleyError error = new ParseError(exc);
                        error.setStackTrace(exc.getStackTrace());
                        if (errorCallback != null) {
                            TaskExecutor.execute(() -> {
                                long time6 = System.currentTimeMillis();
                                logFailure(call, headersJson, requestJson, exc);
                                Callbacks.ErrorListener caller = errorCallback;
                                VolleyError data = error;
                                caller.onFailure(data);
                                long diff = System.currentTimeMillis() - time6;
                                if(diff>1730700584827L){
                                    System.out.println(diff+"");
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception from reading, decrypting or parsing lands here; its trace is
                    // printed only in debug mode, and the caller gets a ParseError that carries
                    // the original exception and its stack trace.
                    if (AdLogger.isDebug()) {
                        e.printStackTrace();
                    }
                    VolleyError error = new ParseError(e);
                    error.setStackTrace(e.getStackTrace());
                    if (errorCallback != null) {
                        TaskExecutor.execute(() -> {
                            long time7 = System.currentTimeMillis();
                            logFailure(call, headersJson, requestJson, e);
                            Callbacks.ErrorListener caller = errorCallback;
                            VolleyError data = error;
                            caller.onFailure(data);

                            long diff = System.currentTimeMillis() - time7;
                            if(diff>1730700584827L){
                                System.out.println(diff+"");
                            }
                        });
                    }
                }
                long diff = System.currentTimeMillis() - time3;
                if(diff>1730700584827L){
                    System.out.println(diff+"");
                }
            }
        });
        long diff = System.currentTimeMillis() - time;
        if(diff>1730700584828L){
            System.out.println(diff+"");
        }
    }

    /**
     * Builds the shared client on the first call, with a 30-second connect timeout, retry on
     * connection failure and the monitoring event listener factory; read and write timeouts keep
     * OkHttp's defaults. Later calls return the same instance.
     */
    public static OkHttpClient getHttpClient() {
        long time = System.currentTimeMillis();
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .eventListenerFactory(MonitoringEventListener.get())
                    .retryOnConnectionFailure(true)
                    .build();
        }

        long diff = System.currentTimeMillis() - time;
        if(diff>1730700584828L){
            System.out.println(diff+"");
        }
        return httpClient;
    }

    /**
     * Counterpart of logFailure for replies that reached JSON parsing; nothing is printed outside
     * debug mode.
     */
    public static void logSuccess(Call call, String headersJson, JSONObject requestJson, JSONObject response) {
        long time = System.currentTimeMillis();
        logSuccessDetails(call, headersJson, requestJson, response);

            long diff = System.currentTimeMillis() - time;
            if(diff>1730700584828L){
                System.out.println(diff+"");
            }

    }

    /**
     * In debug mode, prints the method, URL, request object, header JSON and exception message on
     * separate lines, framed by three fixed lines; a null requestJson prints as empty text.
     */
    private static void logErrorDetails(@NonNull Call call, String headersJson, JSONObject requestJson, Exception e) {
        long time = System.currentTimeMillis();

        if (AdLogger.isDebug()) {
            final String tag = TAG;
            AdLogger.info(tag, StringDecoder.decode(""));
            AdLogger.info(tag, StringDecoder.decode(""));
            Request request = call.request();
            AdLogger.info(tag, StringDecoder.decode("") + request.method());
            AdLogger.info(tag, StringDecoder.decode("") + request.url());
            AdLogger.info(tag, StringDecoder.decode("") + (requestJson==null?"":requestJson.toString()));
            AdLogger.info(tag, StringDecoder.decode("") + headersJson);
            AdLogger.info(tag, StringDecoder.decode("") + e.getMessage());
            AdLogger.info(tag, StringDecoder.decode(""));
        }
        long diff = System.currentTimeMillis() - time;
        if(diff>1730700584828L){
            System.out.println(diff+"");
        }
    }

    /**
     * Same layout as logErrorDetails, with the parsed response JSON in place of the exception
     * message.
     */
    private static void logSuccessDetails(@NonNull Call call, String headersJson, JSONObject requestJson, JSONObject response) {
        long time = System.currentTimeMillis();

        if (AdLogger.isDebug()) {
            final String tag = TAG;
            AdLogger.info(tag, StringDecoder.decode(""));
            AdLogger.info(tag, StringDecoder.decode(""));
            Request request = call.request();
            AdLogger.info(tag, StringDecoder.decode("") + request.method());
            AdLogger.info(tag, StringDecoder.decode("") + request.url());
            AdLogger.info(tag, StringDecoder.decode("") + (requestJson==null?"":requestJson.toString()));
            AdLogger.info(tag, StringDecoder.decode("") + headersJson);
            AdLogger.info(tag, StringDecoder.decode("") + response);
            AdLogger.info(tag, StringDecoder.decode(""));
        }

        long diff = System.currentTimeMillis() - time;
        if(diff>1730700584828L){
            System.out.println(diff+"");
        }
    }
}
