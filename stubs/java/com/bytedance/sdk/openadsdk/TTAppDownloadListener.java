// Stand-in for the Pangle (CSJ) ad SDK's TTAppDownloadListener: progress of an app download an ad starts.
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
}
