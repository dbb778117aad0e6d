/*
 * canLoad checks a loader and request records it, so a later canLoad may refuse the same loader.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 一类广告的加载通道：判断一个加载器现在能否发起加载，并登记发起的请求。
 */
public interface AdLoaderFactory2 {

    boolean canLoad(AdLoader loader);

    void request(AdLoader loader, boolean forced);

    String getChannelName();

    void setPriority(int priority);
}
