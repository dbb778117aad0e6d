package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;

/**
 * A host whose values can be observed, for as long as an owner's lifecycle lasts or for ever; each call hands back
 * the subscription it made.
 */
public interface ObservableHost {

    Subscription observeLifecycle(LifecycleOwner owner, Observer observer);

    /** Observes and is first given the value already held. */
    Subscription observeSticky(LifecycleOwner owner, Observer observer);

    Subscription bindOwner(LifecycleOwner owner);

    Subscription observeForever(Observer observer);

    Subscription observeNetwork(LifecycleOwner owner, NetworkObserver observer);

    Subscription observeNetworkForever(NetworkObserver observer);

    Subscription subscribe(Observer observer);
}
