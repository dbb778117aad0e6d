/*
 * A Volley request that sends a JSON object body and parses the answer into a JSONObject; a
 * non-empty payload travels as an extra request header. The constructor fixes body, payload and
 * caching. Volley then calls getHeaders before sending and parseNetworkResponse on the answer.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 发送JSON请求体、以JSON解析应答的请求；随请求发送的附加报文放在请求头里。
 */
public class JsonObjectRequest extends JsonRequest<JSONObject> {

    private final String payload;

    /**
     * @param method    请求方法
     * @param url       地址
     * @param params    请求体
     * @param payload   随请求发送的附加报文
     * @param listener  成功回调
     * @param error     失败回调
     * @param cacheFlag 非0时应答可被缓存
     */
    public JsonObjectRequest(int method, String url, JSONObject params, String payload,
                             Response.Listener<JSONObject> listener, Response.ErrorListener error,
                             int cacheFlag) {
        // A null url becomes an empty string, and a null params object sends no body.
        super(method, url == null ? "" : url, params == null ? null : params.toString(), listener, error);
        this.payload = payload;
        setShouldCache(cacheFlag != 0);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (TextUtils.isEmpty(payload)) {
            return super.getHeaders();
        }
        // The superclass's headers are copied into a new HashMap so the extra header can be added
        // even if that map cannot be changed.
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        headers.put(StringDecoder.decode(""), payload);
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, StandardCharsets.UTF_8.name()));
            // An empty body yields an empty JSONObject instead of an error. The charset comes from
            // Content-Type, or is UTF-8 when none is given.
            return Response.success(text.isEmpty() ? new JSONObject() : new JSONObject(text),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException | UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
