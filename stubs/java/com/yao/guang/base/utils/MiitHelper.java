// Stand-in for the maker SDK's OAID helper (com.yao.guang.base.utils.MiitHelper), written from the callers.
package com.yao.guang.base.utils;

import android.content.Context;

/** Asks the device's advertising-id (OAID) service for the id; here no such service is present, so it reports a failure. */
public class MiitHelper {
    /** The code given when the device offers no OAID service. */
    public static final int NOT_SUPPORTED = -1;

    private final OaidListener listener;

    public MiitHelper(OaidListener listener) {
        this.listener = listener;
    }

    public void request(Context context) {
        if (listener != null) {
            listener.onFailure(NOT_SUPPORTED);
        }
    }

    public interface OaidListener {
        void onSuccess(String oaid);

        void onFailure(int code);
    }
}
