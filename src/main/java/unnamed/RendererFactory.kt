/*
 * Builds the three-layer SettingsHolder.Data a gravity renderer reads, taking flags from the theme
 * checked against files on disk and scales from the gyro values.
 */
package unnamed

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import java.io.File

/** Makes the layer data a gravity renderer draws from a theme and its render options. */
object RendererFactory {
    private val DEFAULT_SCALES = floatArrayOf(0.4f, 0.2f, 0.05f)

    @JvmStatic
    fun createRenderer(renderObject: RenderObject, theme: ThemesListObject): SettingsHolder.Data {
        val folder = theme.folder ?: renderObject.ex ?: ""
        val primary = BooleanArray(3) { theme.includes(it) && SettingsHolder.Data.layerFile(folder, it).isFile }
        val secondary = BooleanArray(3) {
            // Depth needs the primary flag too: a 4D layer whose layer file is missing stays
            // false.
            primary[it] && theme.is4D(it) && SettingsHolder.Data.depthFile(folder, it).isFile
        }
        val gyro = renderObject.gyro
        // With fewer than three gyro values, or none, a copy of the defaults is used, never the
        // shared array.
        val scales = if (gyro != null && gyro.size >= 3) gyro.copyOf(3) else DEFAULT_SCALES.copyOf()
        return SettingsHolder.Data(File(folder).path, primary, secondary, scales, renderObject.fm, renderObject.mb)
    }
}
