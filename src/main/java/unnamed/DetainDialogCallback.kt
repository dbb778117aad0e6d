package unnamed

/** Told whether the user took the offer of the detain dialog or closed it. */
interface DetainDialogCallback {
    fun onConfirm()

    fun onClose()
}
