package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum

/** The desktop-island pet whose id the selected resource URL names; Null when it names none. */
object IslandPetResolver {

    @JvmStatic
    fun resolve(url: String): IslandPetEnum =
        IslandPetEnum.values().firstOrNull { it.petId.isNotEmpty() && url.contains(it.petId) } ?: IslandPetEnum.Null
}
