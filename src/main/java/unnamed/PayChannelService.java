package unnamed;

import android.app.Activity;
import android.app.Application;

/**
 * 需要页面拉起的支付渠道服务，由ServiceLocator按接口取得其实现。
 */
public interface PayChannelService {

    /**
     * @param application 应用
     * @param data        下单返回的渠道报文
     */
    void init(Application application, String data);

    /**
     * 拉起支付
     *
     * @param activity 发起支付的页面
     * @param data     下单返回的渠道报文
     * @param orderId  订单号
     * @param callback 支付结果
     */
    void show(Activity activity, String data, String orderId, PayCallback callback);
}
