package unnamed

/** Told the gender chosen in the gender dialog; null when the choice was left unchanged. */
interface GenderListener {
    fun onGenderSelected(gender: String?)
}
