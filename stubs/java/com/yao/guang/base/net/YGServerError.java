// Stand-in for the maker SDK's server error (com.yao.guang.base.net.YGServerError), written from the callers.
package com.yao.guang.base.net;

import com.android.volley.VolleyError;

/** The maker's server answered, but with an error code and message instead of data. */
public class YGServerError extends VolleyError {
    private int errorCode;
    private String message;

    public YGServerError() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
