// Stand-in for the Baidu ad SDK's XAdNativeResponse: the native ad that can fetch its video ahead.
package com.baidu.mobads.sdk.api;

public abstract class XAdNativeResponse extends NativeResponse {

    public abstract void preloadVideoMaterial();
}
