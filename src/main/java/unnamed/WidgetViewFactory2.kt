/*
 * Maps a widget's code string to the Android view or edit-time object that draws it. The singleton
 * holds two separate lookups. createDetailView turns a WidgetInfoBean's widgetCode into a
 * SuperWidgetDetailView subclass built from a Context. createEditProvider turns a WidgetConfig's
 * id into a BaseWidgetView built from that config. createSuperWidgetView narrows createDetailView
 * to two codes and gives the result full-screen layout params; every lookup builds a new instance
 * per call, keeps no state between calls, and returns null for a code it does not recognise.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.CaihuiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ColorfulDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ComicStyleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.GossipDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.JianyueLitiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KatongxiongDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KulomiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MainchaoDahaiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MarqueeDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.QuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.RobotWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SimpleMoonNightDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SmartPurpleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.TaikongrenDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.YangyangyangDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSQuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarRegularEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarStudentEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarWorkerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockKulomiEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockSimpleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockVitalityEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityAirConditionerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFerrisWheelEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFlyingSpacemanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityRecordEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityWoodenFishEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DesktopAudioEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.MemorialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureCarouselEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureScrollEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureShakeAvatarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureVerticalAlbumEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureWallEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartAlipayOrWeChatEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelAstronautEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelDinosaurEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelFatSharkEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelIOSStyleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSimpleWeatherEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSmartEditProvider

/**
 * Declared as a Kotlin object, so there is one instance and it holds no fields. Nothing here
 * caches views, and calling the same method twice gives two distinct objects.
 */
object WidgetViewFactory2 {
    /** 超级桌面: 跑马灯&iOS拟物 */
    fun createSuperWidgetView(context: Context, bean: WidgetInfoBean): SuperWidgetDetailView? {
        // Starts as null so that a code outside the allowed pair, or a code createDetailView
        // cannot map, falls through to a null return.
        var superWidget: SuperWidgetDetailView? = null
        // Only these two codes get a detail view through this entry point. Every other code,
        // including codes createDetailView does handle such as Super_iOS_46, returns null from
        // this method.
        val otherList = listOf(
            WidgetType.Super_Marquee_46.code,
            WidgetType.Super_iOS_QuasiObject_46.code
        )
        // The elvis fallback keeps the argument to contains non-null when widgetCode is missing.
        // Because the list holds only the two codes above, membership alone decides whether any
        // view is built.
        if (otherList.contains(bean.widgetCode ?: "")) {
            // Hands construction to createDetailView so the code-to-class mapping lives in one
            // place. For the two allowed codes it yields MarqueeDetailView or
            // iOSQuasiObjectDetailView.
            superWidget = createDetailView(context, bean)
            // The safe call skips sizing when no view came back. Width and height are fixed pixel
            // numbers read from ScreenUtils when this line runs, not a match-parent rule.
            superWidget?.layoutParams = ViewGroup.LayoutParams(
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight()
            )
        }
        // A non-null result already carries its layout params, so a caller that adds it to a
        // parent keeps the screen size unless it passes other params.
        return superWidget
    }

    /**
     * Picks the detail view from bean.widgetCode alone. The context goes straight to the view's
     * constructor, and no other field of the bean is read here.
     */
    fun createDetailView(context: Context, bean: WidgetInfoBean): SuperWidgetDetailView? {
        // Branches are tested top to bottom and the first equal condition wins. If two conditions
        // ever give the same string, the later branch can never be reached. Any code not listed
        // falls to the else branch and yields null.
        return when (bean.widgetCode) {
            StringDecoder.decode("") -> RobotWidgetDetailView(context)
            StringDecoder.decode("") -> JianyueLitiDetailView(context)
            StringDecoder.decode("") -> MainchaoDahaiDetailView(context)
            StringDecoder.decode("") -> TaikongrenDetailView(context)
            StringDecoder.decode("") -> YangyangyangDetailView(context)
            StringDecoder.decode("") -> ColorfulDetailView(context)
            StringDecoder.decode("") -> CaihuiDetailView(context)
            StringDecoder.decode("") -> KatongxiongDetailView(context)
            // A new super widget view needs its own branch in this when; without one its code
            // returns null from here and from createSuperWidgetView.
            WidgetType.Super_iOS_46.code -> iOSDetailView(context)
            WidgetType.Super_QuasiObject_46.code -> QuasiObjectDetailView(context)
            WidgetType.Super_Kulomi_46.code -> KulomiDetailView(context)
            WidgetType.Super_ComicStyle_46.code -> ComicStyleDetailView(context)
            // This branch and the next one back the two codes that createSuperWidgetView accepts.
            // Removing either branch makes that method return null for the affected code, even
            // though it still passes the list check.
            WidgetType.Super_Marquee_46.code -> MarqueeDetailView(context)
            WidgetType.Super_iOS_QuasiObject_46.code -> iOSQuasiObjectDetailView(context)
            WidgetType.Super_Smart_Purple_46.code -> SmartPurpleDetailView(context)
            WidgetType.Super_Gossip_46.code -> GossipDetailView(context)
            WidgetType.Super_Simple_MoonNight_46.code -> SimpleMoonNightDetailView(context)
            else -> null
        }
    }

    /** 编辑的时候使用*/
    fun createEditProvider(item: WidgetConfig): BaseWidgetView? {
        // Chooses the edit-time view from item.id. Many ids share one class, and each class
        // receives the whole WidgetConfig, so differences between ids in a group are left to that
        // class. Ids not listed return null, so the caller needs its own path for widgets without
        // an edit view.
        return when (item.id) {
            // The three Classic ids share XPanelClassicWhitePresenter. Nothing here passes the
            // variant separately, so any per-variant handling rests on what the config carries.
            WidgetType.XPanel_Classic_22.code,
            WidgetType.XPanel_Classic_42.code,
            WidgetType.XPanel_Classic_44.code -> {
                XPanelClassicWhitePresenter(item)
            }
            // These six ids all go to BatteryWidget despite their different names. Another id of
            // this family is added by appending it to this condition list, not by writing a new
            // branch.
            WidgetType.XPanel_Pill.code,
            WidgetType.XPanel_Panda.code,
            WidgetType.XPanel_Strange_Face.code,
            WidgetType.XPanel_Expression_12.code,
            WidgetType.XPanel_Expression_21.code,
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                BatteryWidget(item)
            }
            WidgetType.XPanel_Cool_22.code,
            WidgetType.XPanel_Cool_42.code,
            WidgetType.XPanel_Cool_44.code -> {
                // All three Cool ids share one edit provider.
                XPanelCoolEditProvider(item)
            }
            WidgetType.XPanel_Astronaut_22.code,
            WidgetType.XPanel_Astronaut_42.code,
            WidgetType.XPanel_Astronaut_44.code -> {
                XPanelAstronautEditProvider(item)
            }
            // 表盘
            WidgetType.XPanel_Dial_Macaron.code,
            WidgetType.XPanel_Dial_Taikongren.code,
            WidgetType.Clock_Dial_Simple.code,
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                // Five dial ids from both the XPanel and Clock groups share DialEditProvider. As a
                // result, Clock_Dial_Simple is handled here and not by ClockSimpleEditProvider
                // further down.
                DialEditProvider(item)
            }
            WidgetType.XPanel_Smart_42.code -> {
                // XPanel_Smart has only the 42 id in this table, so the other size ids used by
                // other families fall to null for this family.
                XPanelSmartEditProvider(item)
            }
            WidgetType.XPanel_Dinosaur_22.code,
            WidgetType.XPanel_Dinosaur_42.code,
            WidgetType.XPanel_Dinosaur_44.code -> {
                XPanelDinosaurEditProvider(item)
            }
            // 胖鲨 XPanel_Fat_Shark_22 、XPanel_Fat_Shark_42 、XPanel_Fat_Shark_44
            WidgetType.XPanel_Fat_Shark_22.code,
            WidgetType.XPanel_Fat_Shark_42.code,
            WidgetType.XPanel_Fat_Shark_44.code -> {
                XPanelFatSharkEditProvider(item)
            }
            WidgetType.XPanel_Apple_Color_42.code,
            WidgetType.XPanel_Dial_AppleWatch.code -> {
                // An XPanel id and a dial id share XPanelIOSStyleEditProvider, so
                // XPanel_Dial_AppleWatch does not reach DialEditProvider even though it is named
                // as a dial.
                XPanelIOSStyleEditProvider(item)
            }
            // XPanel_Simple_Weather
            WidgetType.XPanel_Simple_Weather_22.code,
            WidgetType.XPanel_Simple_Weather_42.code -> {
                XPanelSimpleWeatherEditProvider(item)
            }
            // 日历 学生  Calender_Student_22 Calender_Student_42
            WidgetType.Calender_Student_22.code,
            WidgetType.Calender_Student_42.code -> {
                CalendarStudentEditProvider(item)
            }
            // 日历 牛马  Calendar_Worker_22 Calendar_Worker_42
            WidgetType.Calendar_Worker_22.code,
            WidgetType.Calendar_Worker_42.code -> {
                CalendarWorkerEditProvider(item)
            }
            // 日历 日历 Calendar_Regular_1 和 Calendar_Regular_2
            WidgetType.Calendar_Regular_1.code,
            WidgetType.Calendar_Regular_2.code -> {
                CalendarRegularEditProvider(item)
            }
            // 时钟库洛米 Clock_Kulomi_22  Clock_Kulomi_42
            WidgetType.Clock_Kulomi_22.code,
            WidgetType.Clock_Kulomi_42.code -> {
                ClockKulomiEditProvider(item)
            }
            WidgetType.Clock_Simple_22.code,
            WidgetType.Clock_Simple_42.code,
            WidgetType.Clock_Simple_44.code -> {
                // Unlike the dial id above, these three Clock_Simple ids go to
                // ClockSimpleEditProvider.
                ClockSimpleEditProvider(item)
            }
            // Clock_Vitality_42 Clock_Vitality_22
            WidgetType.Clock_Vitality_22.code,
            WidgetType.Clock_Vitality_42.code -> {
                ClockVitalityEditProvider(item)
            }
            WidgetType.Quick_Start_Alipay_22.code,
            WidgetType.Quick_Start_Alipay_42.code,
            WidgetType.Quick_Start_Alipay_44.code,
            WidgetType.Quick_Start_WeChat_22.code,
            WidgetType.Quick_Start_WeChat_42.code,
            WidgetType.Quick_Start_WeChat_44.code -> {
                // Alipay and WeChat ids of all three sizes share one provider. Any difference
                // between the two apps is left to that provider, which gets the full config.
                QuickStartAlipayOrWeChatEditProvider(item)
            }

            WidgetType.Quick_Start_Bar_12.code,
            WidgetType.Quick_Start_Bar_21.code,
            WidgetType.Quick_Start_Bar_22.code,
            WidgetType.Quick_Start_Bar_42.code,
            WidgetType.Quick_Start_Bar_44.code -> {
                // Five bar ids with five different suffixes share one provider.
                QuickStartBarEditProvider(item)
            }
            // Quick_Start_Grid_22 Quick_Start_Grid_42 Quick_Start_Grid_44
            WidgetType.Quick_Start_Grid_22.code,
            WidgetType.Quick_Start_Grid_42.code,
            WidgetType.Quick_Start_Grid_44.code -> {
                QuickStartGridProvider(item)
            }

            // 风扇
            WidgetType.Creativity_Fan1_22.code,
            WidgetType.Creativity_Fan2_22.code,
            WidgetType.Creativity_Fan3_22.code -> {
                CreativityFanEditProvider(item)
            }
            // 录音机 Creativity_Record1_22
            WidgetType.Creativity_Record1_22.code -> {
                CreativityRecordEditProvider(item)
            }
            // 木鱼 Creativity_WoodenFish_22 Creativity_WoodenFish_42
            WidgetType.Creativity_WoodenFish_22.code,
            WidgetType.Creativity_WoodenFish_42.code,
            // Creativity_WoodenFish2_22 Creativity_WoodenFish2_42
            WidgetType.Creativity_WoodenFish2_22.code,
            WidgetType.Creativity_WoodenFish2_42.code -> {
                // The condition list runs across the comment lines above, so both wooden fish
                // series, four ids in all, reach this same provider.
                CreativityWoodenFishEditProvider(item)
            }
            WidgetType.Creativity_Spell_Rich_22.code,
            WidgetType.Creativity_Spell_Taohua_22.code,
            WidgetType.Creativity_Spell_Pingan_22.code,
            WidgetType.Creativity_Spell_Haoyun_22.code,
            WidgetType.Creativity_Spell_Haoyun2_22.code,
            WidgetType.Picture_Christmas_Cake_22.code,
            WidgetType.Picture_Christmas_Atmosphere_22.code,
            WidgetType.Picture_Christmas_Tree_22.code -> {
                // Spell ids and three Christmas picture ids are grouped here under
                // CustomRemotePreviewWidget. The other Christmas picture ids further down go to
                // PictureCarouselEditProvider, so moving an id between these lists changes which
                // class edits it.
                CustomRemotePreviewWidget(item)
            }
            // 桌面音频 Creativity_DesktopAudio_22 、Creativity_DesktopAudio_42
            WidgetType.Creativity_DesktopAudio_22.code,
            WidgetType.Creativity_DesktopAudio_42.code -> {
                DesktopAudioEditProvider(item)
            }
            // Creativity_FlyingSpaceman_22 飞行宇航员
            WidgetType.Creativity_FlyingSpaceman_22.code -> {
                CreativityFlyingSpacemanEditProvider(item)
            }
            // Creativity_FerrisWheel_22 摩天轮
            WidgetType.Creativity_FerrisWheel_22.code -> {
                CreativityFerrisWheelEditProvider(item)
            }
            // 空调 22和42
            WidgetType.Creativity_AirConditioner_22.code,
            WidgetType.Creativity_AirConditioner_42.code,
            -> {
                // The comma after the last condition is a trailing comma that Kotlin allows in
                // when branches. It adds no condition, so only the two air conditioner ids match.
                CreativityAirConditionerEditProvider(item)
            }
            //图片轮播 PictureCarouselEditProvider
            WidgetType.Picture_Carousel_Normal_22.code,
            WidgetType.Picture_Carousel_Normal_42.code,
            WidgetType.Picture_Carousel_Normal_44.code,
            // 图片轮播 恋人的记忆
            WidgetType.Picture_Loving_Couple_22.code,
            WidgetType.Picture_Loving_Couple_44.code,
            // 图片轮播 复古相框
            WidgetType.Picture_Polaroid_44.code,
            // 图片轮播 胶片时光
            WidgetType.Picture_Film_44.code,
            // 图片轮播_简陋电视
            WidgetType.Picture_Simple_Tv_44.code,
            // 图片轮播_中秋国庆
            WidgetType.Picture_MidAutumn_Day_44.code,
            // 图片轮播_中秋国庆
            WidgetType.Picture_National_Day_44.code,
            // 图片轮播_老人AA+BB
            WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
            WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code,
            // 图片轮播_彩带AA_BB
            WidgetType.Picture_Christmas_Tassel_22.code,
            WidgetType.Picture_Christmas_Tassel_44.code,
            // 图片轮播_可爱AA+BB
            WidgetType.Picture_Christmas_Cute_22.code,
            WidgetType.Picture_Christmas_Cute_44.code,
            // 图片轮播_小男孩AA+BB
            WidgetType.Picture_Christmas_Boy_22.code,
            WidgetType.Picture_Christmas_Boy_44.code,
            // 图片轮播_相册AA+BB
            WidgetType.Picture_Christmas_Photos_Frame_22.code,
            WidgetType.Picture_Christmas_Photos_Frame_44.code -> {
                // This is the largest group: carousel, couple, polaroid, film, TV, holiday and
                // Christmas ids all reach this one class. A change to PictureCarouselEditProvider
                // therefore affects every id listed in this branch.
                PictureCarouselEditProvider(item)
            }
            WidgetType.Picture_Wall_Simple_42.code -> {
                // Each of the four picture ids from here down has its own dedicated class, unlike
                // the shared carousel branch above.
                PictureWallEditProvider(item)
            }
            // 创意记忆_图片摇摇
            WidgetType.Picture_Shake_Avatar_22.code -> {
                PictureShakeAvatarEditProvider(item)
            }
            WidgetType.Picture_Vertail_Album_44.code -> {
                PictureVerticalAlbumEditProvider(item)
            }
            // 图片滚动
            WidgetType.Picture_Scroll_42.code -> {
                PictureScrollEditProvider(item)
            }
            WidgetType.Memorial_Love_22.code,
            WidgetType.Memorial_Love_42.code,
            WidgetType.Memorial_Cute_Rabbit_22.code,
            WidgetType.Memorial_Cute_Rabbit_42.code,
            WidgetType.Memorial_Birthday_42.code -> {
                // Love, rabbit and birthday memorial ids share MemorialEditProvider. Only the 42
                // id exists for the birthday style.
                MemorialEditProvider(item)
            }

            else -> null
        }
    }

}
