// Stand-in for the MSA OAID SDK's MdidSdkHelper: the device offers no OAID service here, so ids are answered unsupported.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public final class MdidSdkHelper {
    /** Result code: the device does not support the id service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean logEnabled, final IIdentifierListener listener) {
        if (listener != null) {
            final IdSupplier unsupported = new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public String getOAID() {
                    return "";
                }
            };
            new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(false, unsupported));
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
