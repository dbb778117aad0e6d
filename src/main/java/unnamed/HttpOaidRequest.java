/*
 * Builds a GET for the URL, sends it through ApiClient's shared OkHttp client, and takes the
 * trimmed reply body as the OAID. Every outcome reaches the one OaidCallback through the MAIN
 * handler, so the callback never runs on OkHttp's thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asks the OAID service at a URL for the device's OAID. The answer's body is the OAID; a failed request
 * reports its HTTP code (or -1 when none came back) on the main thread.
 */
public class HttpOaidRequest {

    public interface OaidCallback {
        void onSuccess(@NonNull String oaid);

        void onFailure(int code);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OaidCallback callback;

    public HttpOaidRequest(OaidCallback callback) {
        this.callback = callback;
    }

    public void request(Context context, String url) {
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            // A malformed URL makes Request.Builder.url throw; -1 marks that no HTTP response
            // exists.
            fail(-1);
            return;
        }
        ApiClient.httpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                fail(-1);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (ResponseBody body = response.body()) {
                    // Trimming means a body of only spaces or newlines counts as empty.
                    String oaid = body == null ? null : body.string().trim();
                    // A 200 reply with an empty body fails with code 200, so onFailure can receive
                    // a success status.
                    if (!response.isSuccessful() || TextUtils.isEmpty(oaid)) {
                        fail(response.code());
                        return;
                    }
                    MAIN.post(() -> callback.onSuccess(oaid));
                } catch (IOException e) {
                    // The status had already arrived when reading the body failed, so the real
                    // code is reported instead of -1.
                    fail(response.code());
                }
            }
        });
    }

    private void fail(int code) {
        MAIN.post(() -> callback.onFailure(code));
    }
}
