package com.dalritro.pipi.wallpaper.widget_new.widget_view

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean

/**
 * One thing the user can change on a widget in the widget editor. A widget's edit provider lists the
 * ones its widget has (getEditConfigs()); the editor shows one setting view for each and writes the
 * choice back into the object, which the widget config holds and stores.
 */
@Keep
sealed class EditConfig {

    /** Background colour or picture. */
    @Keep
    class BackgroundColor(var backgroundColor: BackgroundColorChoose) : EditConfig()

    /** Opacity of the background, 0..100. */
    @Keep
    class Alpha(var alpha: Int) : EditConfig()

    /** Colour of the texts. */
    @Keep
    class TextColor(var textColor: ColorBean) : EditConfig()

    /** Gender of the student calendar's figure. */
    @Keep
    class StudentGender(var gender: Int) : EditConfig()

    /** 12 or 24 hour clock. */
    @Keep
    class TimeFormat(private var hour24: Boolean) : EditConfig() {
        fun is24HourFormat(): Boolean = hour24

        fun set24HourFormat(value: Boolean) {
            hour24 = value
        }
    }

    /** A picture of the user's own for the widget. */
    @Keep
    class PhotoSelect(var photoPath: String = "") : EditConfig()

    /** Number of icon columns of the quick-start grid. */
    @Keep
    class IconColumnNum(var iconColumnNumBean: IconColumnNumBean) : EditConfig()

    /** Corner radius of the icons, between [min] and [max]. */
    @Keep
    class IconCorner(var corner: Int = 8, val min: Int = 0, val max: Int = 20) : EditConfig()

    /** The app a quick-start slot opens. */
    @Keep
    class AppSelect(var quickBean: QuickStartAppBean?) : EditConfig()

    /** The pictures of a photo widget. */
    @Keep
    class MultiPhotoSelect(var photos: ArrayList<MultiPhotoListBean> = arrayListOf()) : EditConfig()

    /** Time in ms between the pictures of a carousel. */
    @Keep
    class PicturePollingInterval(var interval: Long) : EditConfig()

    /** The frame around a picture. */
    @Keep
    class PictureBorder(var borderBean: PictureBorderBean) : EditConfig()

    /** A text the user writes: [title] of the setting, the [text] itself and its [maximum] length. */
    @Keep
    class CustomText(title: String, subTitle: String, maxTextLength: Int) : EditConfig() {
        var title: String = title
        var text: String = subTitle
        var maximum: Int = maxTextLength
    }

    /** A special effect shown over the widget. */
    @Keep
    class SpecialEffects(var effectName: String, var resId: Int) : EditConfig()

    /** The sound of the wooden fish. */
    @Keep
    class WoodenFishSound(var soundName: String) : EditConfig()

    /** Whether the wooden fish is tapped automatically. */
    @Keep
    class WoodenFishTappingMethod(var auto: Boolean) : EditConfig()

    /**
     * The memorial day: [time] the day (ms) and [cycleTime] how it repeats (0 never, 1 yearly,
     * 2 monthly, 3 weekly).
     */
    @Keep
    class MemorialDaySetting(countType: Int, beginTimeMillis: Long) : EditConfig() {
        var cycleTime: Int = countType
        var time: Long = beginTimeMillis
    }

    /** The desktop audio widget: the voice, the avatar and its two texts. */
    @Keep
    class DesktopAudioSetting(
        var voice: DesktopAudioBean,
        var avatar: DesktopAudioAvatarBean,
        var componentText: String,
        var messageText: String
    ) : EditConfig()

    /** An avatar of the user's own, or a built-in one. */
    @Keep
    class CustomAvatar(var title: String, var customAvatarBean: CustomAvatarBean) : EditConfig()

    /** The air conditioner widget: the small (remote only) one or the large one, and whether the cold effect shows. */
    @Keep
    class AirConditioner(var isSmall: Boolean, var effect: Boolean) : EditConfig()

    /** The place the weather is for, and how many days it shows. */
    @Keep
    class CustomAreaWeather(var locationBean: LocationBean, var dailyNum: Int = 3) : EditConfig()

    companion object {
        /** The name each kind of setting goes under in the editor's events. */
        @JvmStatic
        fun typeNameMap(): Map<Class<out EditConfig>, String> = listOf(
            BackgroundColor::class.java,
            Alpha::class.java,
            TextColor::class.java,
            StudentGender::class.java,
            TimeFormat::class.java,
            PhotoSelect::class.java,
            IconColumnNum::class.java,
            IconCorner::class.java,
            AppSelect::class.java,
            MultiPhotoSelect::class.java,
            PicturePollingInterval::class.java,
            PictureBorder::class.java,
            CustomText::class.java,
            SpecialEffects::class.java,
            WoodenFishSound::class.java,
            WoodenFishTappingMethod::class.java,
            MemorialDaySetting::class.java,
            DesktopAudioSetting::class.java,
            CustomAvatar::class.java,
            AirConditioner::class.java,
            CustomAreaWeather::class.java
        ).associateWith { it.simpleName }
    }
}
