package unnamed

/** Told the age range chosen in the age dialog; null when the choice was left unchanged. */
interface AgeListener {
    fun onAgeSelected(ageDesc: String?)
}
