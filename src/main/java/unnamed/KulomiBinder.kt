package unnamed

import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

/** Brings the Kulomi super widget's preview to life: its animations play in a loop. */
class KulomiBinder {

    fun bind(root: View) {
        forEachAnimation(root) { animation ->
            animation.repeatCount = LottieDrawable.INFINITE
            animation.playAnimation()
        }
    }

    private fun forEachAnimation(view: View, action: (LottieAnimationView) -> Unit) {
        when (view) {
            is LottieAnimationView -> action(view)
            is ViewGroup -> for (i in 0 until view.childCount) forEachAnimation(view.getChildAt(i), action)
        }
    }
}
