package com.dalritro.pipi.wallpaper.base

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * Plays the effect animation some list items carry (their effect code is the address of a lottie
 * animation) over the item's picture; hides the animation view for items without one.
 */
object ListShowEffectHelper {

    @JvmStatic
    fun applyEffect(view: LottieAnimationView?, bean: BaseBean) {
        view ?: return
        val effect = bean.effectCode
        if (effect.isNullOrEmpty() || !(effect.startsWith("http://") || effect.startsWith("https://"))) {
            view.cancelAnimation()
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        view.setFailureListener { view.visibility = View.GONE }
        view.setAnimationFromUrl(effect)
        view.repeatCount = -1
        view.playAnimation()
    }

    @JvmStatic
    fun showEffect(view: LottieAnimationView?, bean: BaseBean) = applyEffect(view, bean)
}
