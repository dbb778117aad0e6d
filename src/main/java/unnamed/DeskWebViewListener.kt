package unnamed

/** What the desk web page asks of the app: to open the page it names, or to upload the device's info. */
interface DeskWebViewListener {
    fun onEvent()

    fun onUploadInfo()
}
