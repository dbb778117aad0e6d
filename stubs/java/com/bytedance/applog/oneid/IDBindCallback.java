// Stand-in for the Rangers AppLog SDK's IDBindCallback: the answer to an id-binding request.
package com.bytedance.applog.oneid;

public interface IDBindCallback {
    void onSuccess(String result);

    void onFail(int code, String message);
}
