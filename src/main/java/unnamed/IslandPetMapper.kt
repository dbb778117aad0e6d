package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum

/** The desktop-island pet a widget code stands for; Null when it stands for none. */
object IslandPetMapper {

    @JvmStatic
    fun fromCode(code: String): IslandPetEnum =
        IslandPetEnum.values().firstOrNull { it.petId.isNotEmpty() && it.petId == code } ?: IslandPetEnum.Null
}
