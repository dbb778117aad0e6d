/*
 * Declares the lifecycle callbacks a player component receives, plus hooks to attach its presenter
 * and activity.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity

interface PlayerLifecycle {
    fun onStart()
    fun onStop()
    fun onDestroy()
    fun onResume()
    fun attachPresenter(presenter: BasePresenter)
    fun attachActivity(activity: AppCompatActivity)
}
