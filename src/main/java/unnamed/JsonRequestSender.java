/*
 * Builds Volley JSON requests and queues them, attaching a signed device-information payload to
 * each one. A Builder collects the url, body parts, callbacks, retry policy, method and cache
 * flag. build() checks these and copies them into a sender. sendPlain or sendEncrypted then
 * produces the payload string with buildPayload and the body with buildBody, creates the request
 * through createRequest, and adds it to the stored RequestQueue. Volley's outcome is passed to
 * handleResponse or handleError, which log the request details before calling the user's listener.
 * The expected order is newBuilder, then the setters, then build, then one of the send methods.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.yao.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one fully configured request; the send methods can be called repeatedly on it, and each
 * call builds a fresh payload and a fresh request.
 */
public class JsonRequestSender {
    @NonNull
    public String url;
    /**
     * Never null when the sender comes from build(), because build() substitutes an empty
     * JSONObject.
     */
    public JSONObject params;
    /**
     * When present and non-empty, this replaces params as the request body in buildBody.
     */
    public JSONArray jsonArray;
    public Callbacks.BeanConsumer<JSONObject> listener;
    public Callbacks.Callback2 errorListener;
    public Context context;

    /**
     * When null, createRequest uses a policy of 10000 ms, 1 retry and a 1.0 backoff multiplier
     * instead.
     */
    public RetryPolicy retryPolicy;
    public RequestQueue requestQueue;
    /**
     * A Volley Request.Method constant, passed unchanged to the request; the builder defaults it
     * to POST.
     */
    public int method;
    /**
     * Passed unchanged as the last constructor argument of JsonObjectRequest; the builder defaults
     * it to 0.
     */
    public int cacheFlag;
    public static final String TAG = StringDecoder.decode("");

    /**
     * Has only a private constructor, so instances come from create or newBuilder; every setter
     * returns the same builder so calls can be chained.
     */
    public static class Builder {
        private JSONObject params;
        private JSONArray jsonArray;
        private String url;
        private RequestQueue requestQueue;
        private Callbacks.BeanConsumer<JSONObject> listener;
        private Callbacks.Callback2 errorListener;
        private Context context;
        private RetryPolicy retryPolicy;
        private int method = Request.Method.POST;
        private int cacheFlag = 0;




        /**
         * The context is set through the private constructor and the queue is set directly; the
         * queue is not null-checked here or in build().
         */
        public static Builder create(Context context, RequestQueue queue) {
            long t = System.currentTimeMillis();
            Builder b = new Builder(context);
            b.requestQueue = queue;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700584819L) {
                System.out.println(elapsed + "");
            }
            return b;
        }

        /**
         * This and the following static getters are how the outer constructor reads each builder
         * field; they return the stored reference as is.
         */
        public static String getUrl(Builder builder) {
            long t = System.currentTimeMillis();
            String m = builder.url;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700584819L) {
                System.out.println(elapsed + "");
            }
            return m;
        }

        public static JSONObject getParams(Builder builder) {
            long t = System.currentTimeMillis();
            JSONObject m = builder.params;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700584819L) {
                System.out.println(elapsed + "");
            }
            return m;
        }

        public static JSONArray getJsonArray(Builder builder) {
            long t = System.currentTimeMillis();
            JSONArray m = builder.jsonArray;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700584819L) {
                System.out.println(elapsed + "");
            }
            return m;
        }

        public static RequestQueue getRequestQueue(Builder builder) {
            long t = System.currentTimeMillis();
            RequestQueue m = builder. requestQueue;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700584820L) {
                System.out.println(elapsed + "");
            }
            return m;
        }


        public static Callbacks.BeanConsumer getListener(Builder builder) {
            long t = System.currentTimeMillis();
            Callbacks.BeanConsumer<JSONObject> m = builder.listener;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700584820L) {
                System.out.println(elapsed + "");
            }
            return m;
        }

        public static Callbacks.Callback2 getErrorListener(Builder builder) {
            long t = System.currentTimeMillis();
            Callbacks.Callback2 m = builder.errorListener;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700584820L) {
                System.out.println(elapsed + "");
            }
            return m;
        }

        public static Context getContext(Builder builder) {
            long t = System.currentTimeMillis();
            Context c = builder. context;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700584820L) {
                System.out.println(elapsed + "");
            }
            return c;
        }

        public static RetryPolicy getRetryPolicy(Builder builder) {
            long t = System.currentTimeMillis();
            RetryPolicy p = builder.retryPolicy;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700584820L) {
                System.out.println(elapsed + "");
            }
            return p;
        }

        /**
         * Only the context is set here; every other field keeps its declared default until a
         * setter changes it.
         */
        private Builder(Context context) {
            this.context = context;
        }


        public static int getMethod(Builder builder) {
            long t = System.currentTimeMillis();
            int m = builder.method;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700584820L) {
                System.out.println(elapsed + "");
            }
            return m;
        }

        public static int getCacheFlag(Builder builder) {
            long t = System.currentTimeMillis();
            int v = builder.cacheFlag;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700584820L) {
                System.out.println(elapsed + "");
            }
            return v;
        }

        /**
         * Not validated here; a null url is rejected only later, when build() runs.
         */
        public Builder setUrl(String url) {
            long t = System.currentTimeMillis();
            this.url = url;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700584819L) {
                System.out.println(elapsed + "");
            }
            return this;
        }



        public Builder setParams(JSONObject params) {
            long t = System.currentTimeMillis();
            this.params = params;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700584819L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder setJsonArray(JSONArray array) {
            long t = System.currentTimeMillis();
            this.jsonArray = array;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700584819L) {
                System.out.println(elapsed + "");
            }
            return this;
        }
        /**
         * Any int is accepted; Volley interprets it when the request is sent.
         */
        public Builder setMethod(int method) {
            long t = System.currentTimeMillis();
            this.method = method;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700584819L) {
                System.out.println(elapsed + "");
            }
            return this;    }









        /**
         * Called with the JSONObject response on success; if it is left null, the response is only
         * logged.
         */
        public Builder setListener(Callbacks.BeanConsumer<JSONObject> listener) {
            long t = System.currentTimeMillis();
            this.listener = listener;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700584819L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder setErrorListener(Callbacks.Callback2 listener) {
            long t = System.currentTimeMillis();
            this.errorListener = listener;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700584819L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder setRetryPolicy(RetryPolicy policy) {
            long t = System.currentTimeMillis();
            this.retryPolicy = policy;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700584819L) {
                System.out.println(elapsed + "");
            }
            return this;
        }



        /**
         * No range check; the value only reaches JsonObjectRequest.
         */
        public Builder setCacheFlag(int flag) {
            long t = System.currentTimeMillis();
            this.cacheFlag = flag;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700584819L) {
                System.out.println(elapsed + "");
            }
            return this;
        }


        public JsonRequestSender build() {
            long t = System.currentTimeMillis();
            // Filling in an empty object here lets buildBody and the log lines rely on params
            // being present; note that this also changes the builder's own field.
            if (params == null) params = new JSONObject();
            // A missing url is the only condition that makes build() fail, and it throws
            // IllegalArgumentException.
            if (url == null) {
                IllegalArgumentException e =
                        new IllegalArgumentException(StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - t;
                if (elapsed > 1730700584819L) {
                    System.out.println(elapsed + "");
                }
                throw e;
            }
            // Each build() call creates a new sender that shares the same params, array, callback
            // and queue references as the builder; none of them is copied.
            JsonRequestSender sender =  new JsonRequestSender(this);
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700584819L) {
                System.out.println(elapsed + "");
            }
            return sender;
        }


    }
    /**
     * Calling this directly instead of build() skips the url check and the empty-params default,
     * so params may then be null; the logging code tolerates that through its null checks.
     */
    public JsonRequestSender(Builder builder) {
        this.params = Builder.getParams(builder);
        this.jsonArray  = Builder.getJsonArray(builder);
        this.url = Builder.getUrl(builder);
        this.listener = Builder.getListener(builder);
        this.errorListener = Builder.getErrorListener(builder);
        this.context = Builder.getContext(builder);
        this.retryPolicy = Builder.getRetryPolicy(builder);
        this.requestQueue = Builder.getRequestQueue(builder);
        this.method = Builder.getMethod(builder);
        this.cacheFlag = Builder.getCacheFlag(builder);
    }

    /**
     * 发送成功回调方法
     *
     * @param uuid     随请求发送的附加报文
     * @param response 响应数据
     */
    private void handleResponse(String uuid, JSONObject response) {
        long t = System.currentTimeMillis();
        // Logs a block of lines with the method, url, params, payload string and response before
        // handing the response on, so the log always precedes the callback.
        AdLogger.log(TAG, StringDecoder.decode(""));
        AdLogger.log(TAG, StringDecoder.decode(""));
        AdLogger.log(TAG, StringDecoder.decode("") + method);
        AdLogger.log(TAG, StringDecoder.decode("") + url);
        AdLogger.log(TAG, StringDecoder.decode("") + (params != null ? params.toString() : ""));
        AdLogger.log(TAG, StringDecoder.decode("") + uuid);
        AdLogger.log(TAG, StringDecoder.decode("") + (response != null ? response.toString() : ""));
        AdLogger.log(TAG, StringDecoder.decode(""));

        // No listener means the response is dropped after logging.
        if (listener != null) {
            listener.accept(response);
        }
        // 耗时检查，阈值极大，实际不会输出
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700584820L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 发送失败回调方法
     *
     * @param uuid  随请求发送的附加报文
     * @param error 错误描述信息
     */
    private void handleError(String uuid, VolleyError error) {
        long t = System.currentTimeMillis();
        // Mirrors handleResponse but logs error.getMessage(), using an empty string when the error
        // is null.
        AdLogger.log(TAG, StringDecoder.decode(""));
        AdLogger.log(TAG, StringDecoder.decode(""));
        AdLogger.log(TAG, StringDecoder.decode("") + method);
        AdLogger.log(TAG, StringDecoder.decode("") + url);
        AdLogger.log(TAG, StringDecoder.decode("") + (params != null ? params.toString() : ""));
        AdLogger.log(TAG, StringDecoder.decode("") + uuid);
        AdLogger.log(TAG, StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
        AdLogger.log(TAG, StringDecoder.decode(""));

        // The VolleyError is forwarded unchanged, even if it is null.
        if (errorListener != null) {
            errorListener.onError(error);
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700584820L) {
            System.out.println(elapsed + "");
        }
    }

    public static Builder newBuilder(Context context) {
        long t = System.currentTimeMillis();
        // The queue passed in comes from AppConfig2.newQueue(context) on every call; the rest of
        // the builder starts at its defaults.
        Builder builder = Builder.create(context, AppConfig2.newQueue(context));
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700584820L) {
            System.out.println(elapsed + "");
        }
        return builder;
    }

    /**
     * 创建请求对象
     *
     * @param uuid   随请求发送的附加报文
     * @param params 请求体
     * @return 创建的请求
     */
    public Request<?> createRequest(String uuid, JSONObject params) {
        long t = System.currentTimeMillis();
        // The params argument is the body actually sent, while this.params is used only for
        // logging. The same uuid is captured in both lambdas, so the callbacks log the payload
        // that went out with this request.
        Request<JSONObject> request = new JsonObjectRequest(
                method,
                url,
                params,
                uuid,
                response -> handleResponse(uuid, response),
                error -> handleError(uuid, error),
                cacheFlag);
        // 设置请求超时重试机制
        if (retryPolicy!=null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            // Used when no policy was set. For example, a request that times out after 10000 ms is
            // retried once, still with a 10000 ms timeout, because the multiplier is 1.0.
            request.setRetryPolicy(new RetryPolicy(10000, 1, 1.0f));
        }



        AdLogger.log(TAG, StringDecoder.decode(""));
        AdLogger.log(TAG, StringDecoder.decode(""));
        AdLogger.log(TAG, StringDecoder.decode("") + method);
        AdLogger.log(TAG, StringDecoder.decode("") + url);
        // The array is logged whenever it is non-null, even if it is empty. An empty array is
        // therefore shown as "[]" in the log, while buildBody actually sends the wrapped params.
        if (jsonArray!=null) {
            AdLogger.log(TAG, StringDecoder.decode("") + jsonArray.toString());
        } else {
            AdLogger.log(TAG, StringDecoder.decode("") + (this.params != null ? this.params.toString() : ""));
        }

        AdLogger.log(TAG, StringDecoder.decode("") + uuid);
        AdLogger.log(TAG, StringDecoder.decode(""));

        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700584820L) {
            System.out.println(elapsed + "");
        }
        return request;
    }

    /**
     * 以 buildPayload(false) 生成的报文发送请求
     */
    public final void sendPlain() {
        long t = System.currentTimeMillis();
        try {
            // The payload is built first; if it throws JSONException, the stack trace is printed
            // and nothing is queued, and no listener is called. A null requestQueue would throw
            // NullPointerException here, and that is not caught.
            String uuid = buildPayload(false);
            JSONObject json = buildBody();
            Request<?> request = createRequest(uuid, json);
            requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700584820L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 以 buildPayload(true) 生成的报文发送请求
     */
    public final void sendEncrypted() {
        long t = System.currentTimeMillis();
        try {
            // Differs from sendPlain only in passing true, which selects Convert.sign instead of
            // Convert.signJson in buildPayload.
            String uuid = buildPayload(true);
            JSONObject json = buildBody();
            Request<?> request = createRequest(uuid, json);
            requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700584820L) {
            System.out.println(elapsed + "");
        }
    }

    public JSONObject buildBody() {
        long t = System.currentTimeMillis();
        JSONObject j;
        // The array wins only when it has at least one element. For example, with an array of
        // length 0 and params {"a":1}, the body is DeviceInfoHelper.wrapObject of those params.
        if (jsonArray!=null&&jsonArray.length()>0) {
            j =  DeviceInfoHelper.wrapArray(jsonArray);
        } else {
            j =  DeviceInfoHelper.wrapObject(params);
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700584820L) {
            System.out.println(elapsed + "");
        }
        return j;
    }


    /**
     * 构建信息
     *
     * @param crypto 选择 Convert 的哪种转换方式
     * @return 生成的 JSON 字符串
     * @throws JSONException 如果构建 JSON 时出现问题
     */
    public String buildPayload(boolean crypto) throws JSONException {
        long t = System.currentTimeMillis();
        String uuid = "";
        // A new device JSON object is built on every call, so each request gets its own timestamp
        // and signature.
        JSONObject data = DeviceInfoHelper.buildDeviceJson(context);
        data.put(StringDecoder.decode(""), System.currentTimeMillis()); // 添加时间戳
        if (crypto) {
            // The timestamp has already been put into data, so it is part of the input to the
            // Convert call in both branches.
            uuid = Convert.sign(data);
        } else{
            uuid = Convert.signJson(data);
        }
        // The Convert result is written back into the same object before ReportSigner.sign
        // receives it, so the signer sees both the timestamp and this value.
        data.put(StringDecoder.decode(""), uuid);
        ReportSigner.sign(data);
        // The full JSON text is returned, not just the Convert result, and callers pass this whole
        // string around as the "uuid".
        String s = data.toString();
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700584820L) {
            System.out.println(elapsed + "");
        }
        return s;
    }
}
