package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dalritro.pipi.wallpaper.base.net.okhttp.download.Progress
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver

/**
 * A running file download whose outcome can be watched: its success (the result T), its failure
 * and its progress, tied to a lifecycle or for as long as the download lives; it can be cancelled.
 */
interface DownloadCall<T> {
    fun observeSuccess(owner: LifecycleOwner, observer: Observer<T>): DownloadCall<T>
    fun observeSuccessForever(observer: Observer<T>): DownloadCall<T>
    fun observeFailure(owner: LifecycleOwner, observer: Observer<NetworkError>): DownloadCall<T>
    fun observeFailureForever(observer: Observer<NetworkError>): DownloadCall<T>
    fun observeProgress(owner: LifecycleOwner, observer: NetworkObserver<Progress>): DownloadCall<T>
    fun observeProgressForever(observer: NetworkObserver<Progress>): DownloadCall<T>
    fun cancel()
}
