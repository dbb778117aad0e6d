package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/** A screen that lists the pets the user has opened. */
interface MyPetView {
    fun onPetsLoaded(data: ArrayList<PetBean>)

    fun showLoadError(errorCode: Int)
}
