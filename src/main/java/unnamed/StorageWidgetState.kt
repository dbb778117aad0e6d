/*
 * Holds the state of a storage widget and loads storage figures into it. Each logged setter
 * assigns its field, then writes a log line that includes the new value. setTypeAndLoad sets the
 * type and rebuilds both StorageSpace values, summing all reported SD cards and reading internal
 * sizes from the application context. StorageSpace derives used and free percentages from its two
 * sizes.
 */
package unnamed

import com.blankj.utilcode.util.SDCardUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag

data class StorageWidgetState(
    var type: Int = 0,
    var level: Int = 0,
    var enabled: Boolean = false,
    var autoRefresh: Boolean = false,
    var locked: Boolean = false,
    var sdCardSpace: StorageSpace = StorageSpace(),
    var internalSpace: StorageSpace = StorageSpace()
) {

    fun setEnabledLogged(value: Boolean) {
        enabled = value
        Tag.log(StringDecoder.decode("") + value, StringDecoder.decode(""))
    }

    fun setLevelLogged(value: Int) {
        level = value
        Tag.log(StringDecoder.decode("") + value, StringDecoder.decode(""))
    }

    fun setAutoRefreshLogged(value: Boolean) {
        autoRefresh = value
        Tag.log(StringDecoder.decode("") + value, StringDecoder.decode(""))
    }

    fun setLockedLogged(value: Boolean) {
        locked = value
        Tag.log(StringDecoder.decode("") + value, StringDecoder.decode(""))
    }

    fun setTypeAndLoad(value: Int) {
        type = value

        val sdCardInfo = SDCardUtils.getSDCardInfo()
        var sdCardTotal = 0L
        var sdCardAvailable = 0L
        // Sizes of every reported card are added together, so two cards of 32 and 64 give a total
        // of 96.
        sdCardInfo.forEach { info ->
            sdCardTotal += info.totalSize
            sdCardAvailable += info.availableSize
        }

        // No usable SD card reported: fall back to fixed placeholder sizes
        if (sdCardInfo.isEmpty() || sdCardTotal == 0L) {
            // With these values both used and free percentages come out as 50.
            sdCardTotal = 100L
            sdCardAvailable = 50L
        }

        sdCardSpace = StorageSpace(sdCardTotal, sdCardAvailable)

        val context = MainApplication.instance.applicationContext
        // Internal sizes come from extension functions called on the application context.
        internalSpace = StorageSpace(context.internalTotalSize(), context.internalAvailableSize())

        Tag.log(
            StringDecoder.decode("") + value + StringDecoder.decode("") + sdCardSpace +
                StringDecoder.decode("") + internalSpace,
            StringDecoder.decode("")
        )
    }

    data class StorageSpace(
        val totalSize: Long = 0L,
        val availableSize: Long = 0L
    ) {
        /**
         * Used is the complement of free; total 200 with 50 available gives free 25 and used 75.
         */
        val usedPercent: Float
            get() = 100f - (100f * availableSize / totalSize)

        /**
         * toInt truncates toward zero, so 74.9 becomes 74.
         */
        val usedPercentInt: Int
            get() = usedPercent.toInt()

        val freePercent: Float
            get() = (100f * availableSize / totalSize)

        val freePercentInt: Int
            get() = freePercent.toInt()
    }
}
