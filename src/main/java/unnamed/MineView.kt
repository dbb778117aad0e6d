package unnamed

/** The "mine" tab; the two skins name the tab-change event differently. */
interface MineView {
    fun onTabSelected(position: Int) = onPageSelected(position)
    fun onPageSelected(position: Int) {}
}
