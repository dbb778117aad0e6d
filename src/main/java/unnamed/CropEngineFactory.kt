package unnamed

import com.luck.picture.lib.engine.CropEngine

/**
 * The picker's media-based crop engine. There is none: the picker crops through the file-based engine
 * its caller also sets (WidgetHelper.pickImage), so this hands the picker no engine of the older kind.
 */
object CropEngineFactory {

    @JvmStatic
    fun createEngine(): CropEngine? = null
}
