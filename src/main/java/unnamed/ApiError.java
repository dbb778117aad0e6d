package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * A failed request to the app's own backend: a code and a message.
 */
public class ApiError {

    private final int code;
    private final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error a Volley failure stands for: the HTTP status when there is one, else -1. */
    public static ApiError from(VolleyError error) {
        if (error == null) {
            return new ApiError(-1, null);
        }
        NetworkResponse response = error.networkResponse;
        int code = response != null ? response.statusCode : -1;
        return new ApiError(code, error.getMessage());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ApiError{code=" + code + ", message=" + message + '}';
    }
}
