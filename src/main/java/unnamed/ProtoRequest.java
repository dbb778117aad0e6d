/*
 * Sends protobuf messages over Volley and turns each reply into a message of a type the caller
 * chooses. The builder gathers a request message, a payload whose type decides how replies are
 * parsed, a raw flag, an optional header value and a retry setting. buildProto checks that state
 * and creates a ProtoRequest, whose buildRequest wraps the listeners and creates a
 * ProtoNetRequest. That network request sends the request message as its body, keeps the reply
 * bytes, and at delivery parses them directly or first unwraps an envelope holding a code, a
 * message and data. Both outcomes pass through ProtoRequest's delivery methods, which log details
 * when debug logging is on before calling the inherited listeners.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.base.net.proto.bean.NetProtobuf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProtoRequest<T extends Message> extends ApiRequest<ProtoRequest<T>, T> {
    /**
     * Serialized as the request body by ProtoNetRequest.getBody; when null, no body is sent and
     * the logs print empty text in its place.
     */
    private final Message requestMessage;
    /**
     * Used only for its type: parseBytes calls newBuilderForType on it, so a null payload turns
     * every successful reply into a ParseError.
     */
    private final T payload;
    /**
     * True means the reply body is the message itself, with no envelope around it.
     */
    private boolean useRawBytes;
    /**
     * When set, it replaces apiPath as the value ProtoNetRequest sends as a header.
     */
    private final String header;

    /**
     * The builder uses the request queue AppConfig2 gives for this context and already holds the
     * payload; the url still has to be set on it.
     */
    public static <T extends Message> ProtoRequestBuilder<T> newBuilder(Context context, T payload) {
        return ProtoRequestBuilder.withPayload(new ProtoRequestBuilder<T>(context, AppConfig2.getRequestQueue(context)), payload);
    }

    /** A builder for the address {@code url}, on the application's queue. */
    public static <T extends Message> ProtoRequestBuilder<T> newBuilder(String url, T payload) {
        // Delegates to the Context overload with the application object, then sets the url on the
        // returned builder.
        ProtoRequestBuilder<T> builder = newBuilder(AppCore.getApplication(), payload);
        builder.setUrl(url);
        return builder;
    }

    @SuppressWarnings("unchecked")
    public ProtoRequest(ProtoRequestBuilder<T> builder) {
        super(builder);
        requestMessage = ProtoRequestBuilder.getRequestMessage(builder);
        payload = (T) ProtoRequestBuilder.getPayload(builder);
        useRawBytes = ProtoRequestBuilder.isRaw(builder);
        header = builder.header;
        retryCount = 0;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliverSuccess(String apiPath, Message response) {
        if (AdLogger.isDebugEnabled()) {
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + (requestMessage != null ? new JsonFormat().printToString(requestMessage) : ""));
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + apiPath);
            if (response != null && !response.getClass().getSimpleName().equals(StringDecoder.decode("")) && !response.getClass().getSimpleName().equals(StringDecoder.decode(""))) {
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + new JsonFormat().printToString(response));
            } else {
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (successListener != null) {
            ((Response.Listener) successListener).onResponse(response);
        }
    }

    /**
     * Logs the same request details plus the error's message, then forwards the error, which may
     * be null, to the inherited error listener if one is set.
     */
    private void deliverError(String apiPath, VolleyError error) {
        if (AdLogger.isDebugEnabled()) {
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + (requestMessage != null ? new JsonFormat().printToString(requestMessage) : ""));
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + apiPath);
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    @Override
    public Request<?> buildRequest(String apiPath, JSONObject params) {
        // The lambdas capture apiPath so that both delivery methods can log which API the reply
        // belongs to.
        Response.Listener<Message> wrappedSuccessListener = response -> deliverSuccess(apiPath, response);

        Response.ErrorListener wrappedErrorListener = (errorMsg) -> deliverError(apiPath, errorMsg);

        // The builder's header value takes precedence over apiPath, and ProtoNetRequest places it
        // in its request headers.
        final Request<?> request = new ProtoNetRequest<>(method, url, header != null ? header : apiPath, requestMessage, payload, useRawBytes, wrappedSuccessListener, wrappedErrorListener);

        // A policy from setRetryTimes wins; otherwise the request waits 10000 ms and retries once.
        // Volley grows the timeout by timeout times the multiplier, so 1.0 doubles it and the
        // retry waits 20000 ms.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            request.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    1,
                    1.0F));
        }

        if (AdLogger.isDebugEnabled()) {
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + url);

            // Logs the inherited data when present, otherwise the request message as JSON; the
            // returned request is not queued here.
            if (data != null) {
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + data.toString());
            } else {
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + (requestMessage != null ? new JsonFormat().printToString(requestMessage) : ""));
            }

            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + apiPath);

            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return request;
    }

    public static class ProtoRequestBuilder<T extends Message> extends ApiRequest.RequestBuilder {
        private T payload;
        private boolean raw = false;
        private Message requestMessage;
        private String header;

        /**
         * Private, so builders come only from the static newBuilder methods.
         */
        private ProtoRequestBuilder(Context context, RequestQueue queue){
            super(context, queue);
        }

        public static boolean isRaw(ProtoRequestBuilder<?> builder) {
            return builder.raw;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public static ProtoRequestBuilder withPayload(ProtoRequestBuilder builder, Message payload) {
            return ((builder.setPayload(payload)));
        }

        public static Message getRequestMessage(ProtoRequestBuilder<?> builder) {
            return ((builder.requestMessage));
        }

        private ProtoRequestBuilder<T> setPayload(T payload) {
            this.payload = payload;
            return (((this)));
        }

        public static Message getPayload(ProtoRequestBuilder<?> builder) {
            return (((builder.payload)));
        }

        /**
         * Marks the reply as an unwrapped message; without it, replies are parsed as an envelope
         * first.
         */
        public ProtoRequestBuilder<T> enableRaw() {
            this.raw = true;
            return (((this)));
        }

        /**
         * Accepts any message type, independent of T, because the request message and the reply
         * type are unrelated.
         */
        public <M extends Message> ProtoRequestBuilder<T> setRequestMessage(M requestMessage) {
            this.requestMessage = requestMessage;
            return (((this)));
        }

        public <M extends Message> ProtoRequestBuilder<T> requestMessage(M requestMessage) {
            return setRequestMessage(requestMessage);
        }

        /** The value the request sends in its header instead of its path. */
        public ProtoRequestBuilder<T> addHeader(String header) {
            // A later call replaces the earlier value; only one is kept.
            this.header = header;
            return this;
        }

        /**
         * Keeps the 10000 ms initial timeout: 0 disables retries, and 2 gives tries with timeouts
         * of 10000, 20000 and 40000 ms.
         */
        public ProtoRequestBuilder<T> setRetryTimes(int retryTimes) {
            this.retryPolicy = new DefaultRetryPolicy(10000, retryTimes, 1.0F);
            return this;
        }

        /**
         * Typed by T, the payload type that replies are parsed into.
         */
        public ProtoRequestBuilder<T> setSuccessListener(Callbacks.BeanConsumer<T> listener) {
            this.successCallback = listener;
            return this;
        }

        public ProtoRequest<T> buildProto() {
            // Params default to an empty object, but the inherited data must already be set, or
            // building throws IllegalArgumentException.
            if (params == null) {
                params = new JSONObject();
            }

            if (data == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }

            return new ProtoRequest<>(this);
        }

        @Override
        public ApiRequest build2() {
            // Delegates so that generic callers of build2 also get the checks in buildProto.
            return buildProto();
        }
    }

    /**
     * Holds reply bytes unparsed until delivery, so protobuf decoding happens in deliverResponse
     * rather than in parseNetworkResponse.
     */
    public static class ProtoNetRequest<T extends Message> extends Request<byte[]> {
        public static final int SERIAL_VERSION = 0;
        private final MessageLite liteMessage;
        private final Response.Listener<T> listener;
        /**
         * Guards the read of the listener in parseBytes.
         */
        private final Object lock = new Object();
        /**
         * Sent as a header value by getHeaders; the body's content type comes from
         * getBodyContentType instead.
         */
        private final String contentType;
        private final T prototype;
        private final boolean rawResponse;

        public ProtoNetRequest(int method, String url, String contentType, MessageLite why_kotlin, T message,
                               boolean rawResponse, Response.Listener<T> listener, @Nullable Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.contentType = contentType;
            this.liteMessage = why_kotlin;
            this.listener = listener;
            this.prototype = message;
            this.rawResponse = rawResponse;
        }

        // Parses the bytes into a message of the prototype's type and hands it to the listener.
        @SuppressWarnings("unchecked")
        private void parseBytes(ByteString bytes) throws InvalidProtocolBufferException {
            // With no listener, the bytes are not parsed at all and no error is raised.
            if (this.listener != null) {
                final Response.Listener<T> currentListener;
                synchronized (lock) {
                    currentListener = this.listener;
                }
                // build() throws when required fields are missing, and parseResponse turns that
                // into a ParseError.
                currentListener.onResponse((T) prototype.newBuilderForType().mergeFrom(bytes).build());
            }
        }

        @Override
        public void deliverResponse(byte[] response) {
            // Decoding runs on the delivery path, and any failure reaches the error listener
            // through deliverError.
            parseResponse(response);
        }

        // Unwraps the server envelope unless the raw response is the message itself.
        public void parseResponse(byte[] response) {
            try {
                if (rawResponse) {
                    parseBytes(ByteString.copyFrom(response));
                } else {
                    // The envelope carries a status code, a message and the payload bytes in its
                    // data field.
                    NetProtobuf.Response responseObject = NetProtobuf.Response.parseFrom(response);

                    if (AdLogger.isDebugEnabled()) {
                        // Integer division gives whole thousands of bytes: 7999 bytes gives 7, so
                        // full JSON is logged, while 8000 gives 8 and only the size is logged.
                        int size = responseObject.getData().size() / 1000;
                        if (size <= 7) {
                            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + new JsonFormat().printToString(responseObject));
                        } else {
                            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + size + StringDecoder.decode(""));
                        }
                    }

                    // Code 0 means success; any other code becomes a server error carrying the
                    // code and message, and the data is ignored.
                    if (responseObject.getCode() == 0) {
                        parseBytes(responseObject.getData());
                    } else {
                        YGServerError serverError = new YGServerError();
                        serverError.setErrorCode(responseObject.getCode());
                        serverError.setMessage(responseObject.getMsg());
                        deliverError(serverError);
                    }
                }
            } catch (Throwable e) {
                if (AdLogger.isDebugEnabled()) {
                    e.printStackTrace();
                }
                ParseError parseError = new ParseError(e);
                // Copies the stack trace so the error points at the original failure site rather
                // than at this line.
                parseError.setStackTrace(e.getStackTrace());
                deliverError(parseError);
            }
        }

        @Override
        public String getBodyContentType() {
            return StringDecoder.decode("");
        }

        @Override
        public Response<byte[]> parseNetworkResponse(NetworkResponse networkResponse) {
            try {
                // Passes the bytes through with a cache entry built from the response headers; any
                // exception becomes a ParseError.
                return Response.success(networkResponse.data, HttpHeaderParser.parseCacheHeaders(networkResponse));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        public byte[] getBody() {
            // A null request message yields a null body, so nothing is written.
            if (liteMessage != null) {
                return liteMessage.toByteArray();
            }
            return null;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // A non-empty value returns a single-entry map that replaces the inherited headers;
            // null or empty falls back to the superclass.
            if (!TextUtils.isEmpty(contentType)) {
                Map<String, String> headers = new HashMap<>();
                headers.put(StringDecoder.decode(""), contentType);
                return headers;
            }
            return super.getHeaders();
        }
    }

}
