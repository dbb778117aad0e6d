package unnamed

import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean

/** Told when the user changes one of the custom quick-start icons: a new app or icon, or a cleared slot. */
interface CustomizeQuickCallback {
    fun onItemChanged(position: Int, item: CustomizeQuickBean)

    fun onIconCleared(position: Int)
}
