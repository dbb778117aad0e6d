package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The widgets' special effects and taps: which effect the user chose, playing it, the built-in
 * avatars, and how often the wooden fish was tapped today.
 */
object WidgetEffectManager {

    /** Plain technical keys of what is kept. */
    private const val KEY_SELECTED_EFFECT = "widget_selected_effect"
    private const val KEY_CLICK_DAY = "widget_click_day"
    private const val KEY_CLICK_COUNT = "widget_click_count"

    /** How long an effect preview stays before it fades. */
    private const val PREVIEW_MILLIS = 2000L
    private const val FADE_MILLIS = 300L

    @JvmStatic
    fun getSpecialEffects(): List<SpecialEffects> = SpecialEffects.values().toList()

    @JvmStatic
    fun setSelectedEffect(context: Context, effectName: String) {
        SPUtils.getInstance().put(KEY_SELECTED_EFFECT, effectName)
    }

    /** Asks the widget pages to play the effect named [effectName]. */
    @JvmStatic
    fun playEffect(context: Context, effectName: String) {
        if (effectName.isEmpty()) return
        EventBus.getDefault().post(SpecialEffectEvent(effectName))
    }

    /** The desktop audio played: the effect the user chose plays with it. */
    @JvmStatic
    fun playEffect(context: Context, setting: EditConfig.DesktopAudioSetting) {
        playEffect(context, SPUtils.getInstance().getString(KEY_SELECTED_EFFECT, ""))
    }

    /** Shows the effect [effectId] in the page's preview view for a moment. */
    @JvmStatic
    fun applyEffect(activity: Activity, view: View?, effectId: String) {
        view ?: return
        val effect = SpecialEffects.values().firstOrNull { it.effectName == effectId } ?: return
        if (view is ImageView) view.setImageResource(effect.resId)
        view.alpha = 1f
        view.visibility = View.VISIBLE
        view.postDelayed({ if (!activity.isFinishing) ViewFader.fadeOut(view, FADE_MILLIS) }, PREVIEW_MILLIS)
    }

    @JvmStatic
    fun findAvatarByName(resName: String): CustomAvatarEnum? = CustomAvatarEnum.values().firstOrNull { it.resName == resName }

    /** Counts one tap of today. */
    @JvmStatic
    fun addClick() {
        val prefs = SPUtils.getInstance()
        val today = today()
        val count = if (prefs.getString(KEY_CLICK_DAY) == today) prefs.getInt(KEY_CLICK_COUNT, 0) else 0
        prefs.put(KEY_CLICK_DAY, today)
        prefs.put(KEY_CLICK_COUNT, count + 1)
    }

    @JvmStatic
    fun todayClickCount(): Int {
        val prefs = SPUtils.getInstance()
        return if (prefs.getString(KEY_CLICK_DAY) == today()) prefs.getInt(KEY_CLICK_COUNT, 0) else 0
    }

    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
}
