// Stand-in for the Tencent ads (GDT) SDK's SDKStatus: no plugin is loaded by the stand-in.
package com.qq.e.comm.managers.status;

public final class SDKStatus {
    private SDKStatus() {
    }

    public static int getPluginVersion() {
        return 0;
    }
}
