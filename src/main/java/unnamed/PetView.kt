package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/** A screen that lists the pets [PetPresenter] loads page by page. */
interface PetView {
    fun showPetList(list: ArrayList<PetBean>)

    fun onLoadError(errorCode: Int) {}

    /** The host's tab changed to [position]. */
    fun onPageChanged(position: Int) {}
}
