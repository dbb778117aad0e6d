package unnamed;

import android.app.Application;

/**
 * 只需应用上下文即可发起的支付渠道服务，由ServiceLocator按接口取得其实现。
 */
public interface UserListenerManager {

    /**
     * @param application 应用
     * @param data        下单返回的渠道报文
     * @param action      支付结果
     */
    void pay(Application application, String data, SuccessAction action);
}
