package unnamed

import android.animation.Animator
import android.view.View

/** Makes the animators that bring a view on screen. */
interface AnimatorProvider {
    fun createAnimators(view: View): Array<Animator>
}
