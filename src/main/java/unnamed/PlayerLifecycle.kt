package unnamed

import androidx.appcompat.app.AppCompatActivity

interface PlayerLifecycle {
    fun onStart()
    fun onStop()
    fun onDestroy()
    fun onResume()
    fun setCallback(callback: PlayerCallback)
    fun attach(activity: AppCompatActivity)
}
