/*
 * Every request shares one OkHttp client and one lazily made singleton. request and post both go
 * through send, which differs only in whether a JSON body is attached, and send adds the common
 * headers from HttpHeaderRegistry. The reply is parsed on OkHttp's worker thread, and only the
 * parsed object is handed to the main looper. fail is the single route by which errors reach the
 * caller, so both listeners run only on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A small JSON-over-HTTP client: GETs a URL (or POSTs a JSON body to it), parses the body as a JSON object and answers on the
 * main thread. A request that cannot be made (bad URL, no network, an error status, a body that is
 * not JSON) ends in the error listener.
 */
public class HttpClient {

    /**
     * Receives the parsed top-level object on the main thread; a null listener means a success is
     * silently dropped.
     */
    public interface Listener {
        void onResponse(JSONObject response);
    }

    public interface ErrorListener {
        void onError(Exception error);
    }

    /**
     * Content type of POST bodies, which are sent as the JSON object's toString text in UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * volatile so that the double-checked set-up in getInstance publishes a fully built client to
     * every thread.
     */
    private static volatile HttpClient instance;

    /**
     * The 15-second connect and read timeouts surface as onFailure and so reach the error
     * listener.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                // The second check stops two threads that both saw null from each making an
                // instance.
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /** GETs the URL. */
    public void request(String url, Listener listener, ErrorListener errorListener) {
        send(url, null, listener, errorListener);
    }

    /** POSTs the JSON body to the URL. */
    public void post(String url, JSONObject body, Listener listener, ErrorListener errorListener) {
        // A null body still sends a POST whose text is {}, because send makes a GET only when body
        // is null.
        send(url, body == null ? new JSONObject() : body, listener, errorListener);
    }

    private void send(String url, JSONObject body, Listener listener, ErrorListener errorListener) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            // Headers are read on every call, so a provider set later applies to later requests.
            for (Map.Entry<String, String> header : HttpHeaderRegistry.headers().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            if (body != null) {
                builder.post(RequestBody.create(body.toString(), JSON));
            }
            request = builder.build();
        } catch (IllegalArgumentException e) {
            fail(errorListener, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(errorListener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the early return and
                // a parse failure.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        fail(errorListener, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // A body that is not a JSON object throws here and lands in the catch below;
                    // for example, a reply of [1] ends in onError.
                    JSONObject json = new JSONObject(body.string());
                    mainHandler.post(() -> {
                        if (listener != null) {
                            listener.onResponse(json);
                        }
                    });
                } catch (Exception e) {
                    fail(errorListener, e);
                }
            }
        });
    }

    /**
     * Posting to the main looper means errors raised on OkHttp's thread reach the caller on the
     * same thread as successes.
     */
    private void fail(ErrorListener errorListener, Exception error) {
        mainHandler.post(() -> {
            if (errorListener != null) {
                errorListener.onError(error);
            }
        });
    }
}
