package unnamed;

/**
 * 广告事件的监听者：收到一个事件，或一次失败。
 *
 * @param <T> 事件类型
 */
public interface AdEventListener<T> {

    void onEvent(T event);

    void onError(AdError2 error);
}
