package unnamed

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie

/**
 * A view that carries the desktop pet (in a page or floating over the desktop), as PetMover moves
 * it: the area it moves in, its size and place, its animation view and where its animations are.
 */
interface PetHost {
    val borderWidth: Int
    val borderHeight: Int
    val petWidth: Int
    val petHeight: Int
    val curX: Int
    val curY: Int

    fun getLottieView(): LottieAnimationView

    fun setPosition(x: Int, y: Int)

    fun moveTo(x: Int, y: Int) = setPosition(x, y)

    fun getLottieAssetPath(lottie: PetAnimLottie): String

    fun getAnimPath(lottie: PetAnimLottie): String = getLottieAssetPath(lottie)
}
