package unnamed

import androidx.lifecycle.Observer

/**
 * The LiveData observer that stands for a request observer: each value the LiveData gives is
 * handed to the request observer's handler.
 */
class ObserverDelegate(private val onValue: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) = onValue(value)
}
