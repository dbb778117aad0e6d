package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;

/**
 * 观察者桥接类
 * 将调用转发给宿主对象
 */
public final class ObserverBridge {
    
    /**
     * 观察生命周期
     * 
     * @param adSlot 宿主
     * @param owner 生命周期所有者
     * @param observer 观察者
     * @return 订阅对象
     */
    public static Subscription observeLifecycle(ObservableHost adSlot, LifecycleOwner owner, Observer observer) {
        return adSlot.observeLifecycle(owner, observer);
    }
    
    /**
     * 带生命周期所有者的观察
     * 
     * @param adSlot 宿主
     * @param owner 生命周期所有者
     * @param observer 观察者
     * @return 订阅对象
     */
    public static Subscription observeSticky(ObservableHost adSlot, LifecycleOwner owner, Observer observer) {
        return adSlot.observeSticky(owner, observer);
    }
    
    /**
     * 绑定生命周期
     * 
     * @param adSlot 宿主
     * @param owner 生命周期所有者
     * @return 订阅对象
     */
    public static Subscription bindOwner(ObservableHost adSlot, LifecycleOwner owner) {
        return adSlot.bindOwner(owner);
    }
    
    /**
     * 不带生命周期所有者的观察
     * 
     * @param adSlot 宿主
     * @param observer 观察者
     * @return 订阅对象
     */
    public static Subscription observeForever(ObservableHost adSlot, Observer observer) {
        return adSlot.observeForever(observer);
    }
    
    /**
     * 以网络观察者观察
     * 
     * @param adSlot 宿主
     * @param owner 生命周期所有者
     * @param observer 观察者
     * @return 订阅对象
     */
    public static Subscription observeNetwork(ObservableHost adSlot, LifecycleOwner owner, NetworkObserver observer) {
        return adSlot.observeNetwork(owner, observer);
    }
    
    /**
     * 不带生命周期所有者，以网络观察者观察
     * 
     * @param adSlot 宿主
     * @param observer 观察者
     * @return 订阅对象
     */
    public static Subscription observeNetworkForever(ObservableHost adSlot, NetworkObserver observer) {
        return adSlot.observeNetworkForever(observer);
    }
    
    /**
     * 订阅
     * 
     * @param adSlot 宿主
     * @param observer 观察者
     * @return 订阅对象
     */
    public static Subscription subscribe(ObservableHost adSlot, Observer observer) {
        return adSlot.subscribe(observer);
    }
}
