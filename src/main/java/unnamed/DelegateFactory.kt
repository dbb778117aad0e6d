package unnamed

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver

/** Makes the LiveData observer that hands each value to a request observer. */
object DelegateFactory {

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> create(observer: NetworkObserver<T>): ObserverDelegate =
        ObserverDelegate { value -> observer.onChanged(value as T) }
}
