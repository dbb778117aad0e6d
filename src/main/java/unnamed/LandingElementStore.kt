/*
 * Holds the landing wallpaper's element group and selected name in memory and persists them to
 * preferences. Preview calls read the in-memory values set by setLandingGroupBean and
 * setSelectedName; other modes first read a stored string from preferences and fall back to memory
 * only when it is empty. The save methods write the in-memory state out, and clearStoredState
 * blanks two preference entries unless this app's LandingService is the active live wallpaper.
 * Fixed lookup tables map a row count to element width and height.
 */
package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.text.TextUtils

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingElementBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

import java.util.ArrayList

object LandingElementStore {

    /**
     * Read once, when the object is first used; buildKey puts it in front of every key it builds.
     */
    private val keyPrefix = WallPaperModuleHelper.cacheRootDirPath()

    /**
     * Must be set by setLandingGroupBean before any preview read, and before a non-preview read
     * whose stored string is empty, because those paths use !! and throw NullPointerException when
     * it is null.
     */
    private var landingGroupBean: LandingElementGroupBean? = null

    private var selectedName: String? = null
    private var selectedUrl: String? = null

    /**
     * Indexed directly by row count, not count minus one; widths repeat a 100f to 500f cycle every
     * five entries.
     */
    private val elementWidths = arrayOf(
        100f,
        200f,
        300f,
        400f,
        500f,//1-5
        100f,
        200f,
        300f,
        400f,
        500f,//6-10
        100f,
        200f,
        300f,
        400f,
        500f,//11-15
        100f,
        200f,
        300f,
        400f,
        500f,//16-20
    )

    /**
     * Uses the same indexing as elementWidths; the height steps up by 100f every five entries,
     * from 200f to 500f.
     */
    private val elementHeights = arrayOf(
        200f,
        200f,
        200f,
        200f,
        200f,//1-5
        300f,
        300f,
        300f,
        300f,
        300f,//6-10
        400f,
        400f,
        400f,
        400f,
        400f,//11-15
        500f,
        500f,
        500f,
        500f,
        500f,//16-20
    )

    private fun parseGroupBean(json: String): LandingElementGroupBean {
        return GsonUtils.fromJson(json, LandingElementGroupBean::class.java)
    }

    fun buildKey(key: String): String {
        return StringBuffer(keyPrefix)
            .append(key)
            .append(StringDecoder.decode(""))
            .toString()
    }

    fun setLandingGroupBean(bean: LandingElementGroupBean) {
        landingGroupBean = bean
    }

    fun getElementCount(type: ShowType): Int {
        if (type == ShowType.preview) {
            return landingGroupBean!!.elementTotal
        }
        // Non-preview reads prefer the persisted JSON over the in-memory bean; an empty stored
        // value falls back to memory.
        val groupBeanKey = SpHelper.preferences().getString(StringDecoder.decode(""))
        if (TextUtils.isEmpty(groupBeanKey)) {
            return landingGroupBean!!.elementTotal
        }
        // Nothing is cached, so each call reads preferences and parses the JSON again.
        return parseGroupBean(groupBeanKey).elementTotal
    }

    fun getElements2(type: ShowType): ArrayList<LandingElementBean> {
        if (type == ShowType.preview) {
            return landingGroupBean!!.elements
        }
        val groupBeanKey = SpHelper.preferences().getString(StringDecoder.decode(""))
        if (TextUtils.isEmpty(groupBeanKey)) {
            return landingGroupBean!!.elements
        }
        return parseGroupBean(groupBeanKey).elements
    }

    /**
     * Example: maxRows 7 gives elementWidths[7] = 300f; any value of 20 or more clamps to index
     * 19, giving 500f.
     */
    fun getColumnWidth(maxRows: Int): Float {
        if (maxRows >= 20) {
            return elementWidths[19]
        }
        return elementWidths[maxRows]
    }

    /**
     * Example: maxRows 7 gives elementHeights[7] = 300f; 20 or more clamps to index 19, giving
     * 500f.
     */
    fun getRowHeight(maxRows: Int): Float {
        if (maxRows >= 20) {
            return elementHeights[19]
        }
        return elementHeights[maxRows]
    }

    fun setSelectedName(name: String) {
        selectedName = name
        // Built eagerly so preview reads in getSelectedUrl only return it: files dir path, then
        // the name, then a fixed suffix.
        selectedUrl = StringBuffer(WallPaperModuleHelper.cacheFilesDirPath())
            .append(selectedName)
            .append(StringDecoder.decode(""))
            .toString()
    }

    fun getSelectedUrl(type: ShowType): String {
        if (type == ShowType.preview) {
            return selectedUrl!!
        }
        val groupBeanKey = SpHelper.preferences().getString(StringDecoder.decode(""))
        if (TextUtils.isEmpty(groupBeanKey)) {
            return selectedUrl!!
        }
        // The stored string is treated as a name and built into a path the same way
        // setSelectedName does.
        return StringBuffer(WallPaperModuleHelper.cacheFilesDirPath())
            .append(groupBeanKey)
            .append(StringDecoder.decode(""))
            .toString()
    }

    fun saveSelectedName() {
        // Null or empty names are not written, so an earlier stored value survives.
        if (!TextUtils.isEmpty(selectedName)) {
            SpHelper.preferences().put(StringDecoder.decode(""), selectedName)
        }
    }

    fun saveLandingGroup() {
        if (landingGroupBean != null) {
            // Stored as Gson JSON, the form parseGroupBean reads back.
            SpHelper.preferences().put(StringDecoder.decode(""), GsonUtils.toJson(landingGroupBean))
        }
    }

    fun isLiveWallpaperActive(context: Context): Boolean {
        val wm = context.getSystemService(StringDecoder.decode("")) as WallpaperManager
        val info = wm.wallpaperInfo
        // wallpaperInfo is null for a static wallpaper; both the package and the service class
        // must match for this to count as active.
        return info != null && TextUtils.equals(context.packageName, info.packageName) &&
                TextUtils.equals(info.serviceName, LandingService::class.java.name)
    }

    fun clearStoredState(context: Context) {
        // Returns without clearing while this app's LandingService is the active live wallpaper.
        if (isLiveWallpaperActive(context)) {
            return
        }
        val helper = SpHelper
        // Writes empty strings rather than removing the entries; the getters treat an empty value
        // as absent and fall back to memory.
        helper.preferences().put(StringDecoder.decode(""), "")
        helper.preferences().put(StringDecoder.decode(""), "")
    }

}
