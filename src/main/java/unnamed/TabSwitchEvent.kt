package unnamed

/**
 * Asks the main screen to show the tab at [tabIndex].
 */
class TabSwitchEvent(private val tabIndex: Int) {
    fun getTabIndex(): Int = tabIndex
}
