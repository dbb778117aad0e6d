package unnamed

import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean

/**
 * Makes sure a pet's animations are on the device before it is shown: when every animation file
 * of the pet is in its folder the pet is ready, otherwise loading it failed.
 */
class PetLoader(private val bean: PetBean, private val callback: CommonCallBack<PetBean, PetBean>) {

    fun load() {
        val ready = PetAnimLottie.values().all { PetManager.getAnimFile(bean, it).isFile }
        if (ready) callback.onSuccess(bean) else callback.onFailure(bean)
    }
}
