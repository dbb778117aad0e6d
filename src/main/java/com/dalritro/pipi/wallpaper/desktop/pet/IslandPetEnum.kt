package com.dalritro.pipi.wallpaper.desktop.pet

/**
 * The pets of the desktop island: [petId] the key it is stored under, [widgetCode] the widget it comes
 * with in the widget list, [petIconId] its icon, and the lottie animation (file and image folder in the
 * assets) it plays on the island. [Null] is "no pet".
 */
enum class IslandPetEnum(
    val petId: String,
    val widgetCode: String,
    val petIconId: Int,
    val lottieFileName: String,
    val lottieImageAssets: String
) {
    Null("", "", 0, "", "")
}
