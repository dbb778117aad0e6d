/*
 * Abstract base for one home-screen app widget instance, holding its widget id and its current
 * WidgetConfig, plus a nested factory that picks the concrete subclass from that config's id. The
 * lifecycle is create() then destroy(): each optionally registers or unregisters the instance with
 * the default EventBus and then calls the onStart or onStop hook. Broadcasts enter through
 * onReceive and go to the overridable handleIntent. refreshWidget swaps in the new config before
 * calling the subclass's onRefresh, which builds views with createRemoteViews and
 * createPendingIntent and pushes them with updateWidget.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CalendarRegularAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockKulomiAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockSimpleAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockVitalityAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFerrisWheelAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFlyingSpacemanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityRecordAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DesktopAudioAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DialViewAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.PictureShakeAvatarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartBarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartGridAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.WoodenFishAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelAstronautAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelSmartAdapter

import org.greenrobot.eventbus.EventBus

/**
 * Widget基类
 */
abstract class BaseWidget(
    val widgetId: Int,
    var widgetInfo: WidgetConfig,
    val eventBusEnabled: Boolean = true
) {
    
    /**
     * 生命周期钩子：创建时调用
     */
    open fun onStart() {}
    
    /**
     * 生命周期钩子：销毁时调用
     */
    open fun onStop() {}

    /**
     * 按需注册EventBus，并回调onStart
     */
    fun create() {
        // EventBus rejects a subscriber class that has no @Subscribe methods, so a subclass that
        // keeps eventBusEnabled true needs at least one. Unlike destroy, there is no isRegistered
        // check here, so calling create twice without destroy makes EventBus throw on the second
        // registration.
        if (eventBusEnabled) {
            EventBus.getDefault().register(this)
        }
        // onStart runs after registration, so events posted from inside onStart already reach the
        // subclass's subscribers.
        onStart()
    }

    /**
     * 创建打开组件详情页的PendingIntent
     */
    fun createPendingIntent(context: Context, position: Int): PendingIntent =
        PendingIntent.getActivity(
            context,
            1000 + position,
            WidgetDetailAct.createIntent(context, position, widgetInfo),
            PendingIntent.FLAG_UPDATE_CURRENT
        )

    /**
     * 更新Widget
     */
    fun updateWidget(context: Context, remoteViews: RemoteViews) {
        // Updates only the single id this instance was built with. The ids passed to onRefresh
        // play no part here.
        AppWidgetManager.getInstance(context)
            .updateAppWidget(widgetId, remoteViews)
    }

    /**
     * 按需注销EventBus，并回调onStop
     */
    fun destroy() {
        // The isRegistered check lets destroy run when create never ran or destroy was already
        // called, without reaching unregister.
        if (eventBusEnabled && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The hook runs after unregistering, so no further events arrive while the subclass tears
        // down.
        onStop()
    }

    /**
     * 接收广播并分发
     */
    fun onReceive(context: Context, intent: Intent) {
        // onReceive only delegates. Subclasses react by overriding handleIntent, whose default
        // ignores every intent.
        handleIntent(context, intent)
    }
    
    /**
     * 处理Intent广播
     */
    open fun handleIntent(context: Context, intent: Intent) {}

    /**
     * 创建RemoteViews
     */
    fun createRemoteViews(context: Context, layoutId: Int): RemoteViews =
        RemoteViews(context.packageName, layoutId)

    // 保存新的组件信息并刷新
    fun refreshWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        ids: AppWidgetIds,
        searchItemBean: WidgetConfig
    ) {
        // The config is assigned before onRefresh because createPendingIntent reads widgetInfo
        // when it is called. Reversing these two lines would give detail-page intents built during
        // the refresh the old config.
        widgetInfo = searchItemBean
        // The new config reaches the subclass twice, as the widgetInfo property and as the
        // searchItemBean parameter.
        onRefresh(context, appWidgetManager, ids, searchItemBean)
    }

    // 由子类实现具体更新
    abstract fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        ids: AppWidgetIds,
        searchItemBean: WidgetConfig
    )

    /**
     * Maps a WidgetConfig to a new BaseWidget subclass instance, building a fresh object on every
     * call.
     */
    object WidgetAdapterFactory {
        // Only ids.id is taken from ids, as the widget id. context is not read in this method.
        fun create(
            context: Context,
            ids: AppWidgetIds,
            info: WidgetConfig
        ): BaseWidget {
            // Dispatch rests only on info.id, compared by equality against WidgetType codes.
            val code = info.id
            // when takes the first branch that matches, from top to bottom. A code listed in two
            // branches goes to the earlier one. The else branch means any unknown id still gets a
            // widget, never null.
            return when {
                // These three values come from StringDecoder.decode, which is called again on
                // every create call. A match produces a GeneralAdapter.
                code == StringDecoder.decode("") ||
                    code == StringDecoder.decode("") ||
                    code == StringDecoder.decode("") -> GeneralAdapter(ids.id, info)
                // All three size variants map to the same class. The variant is then known to the
                // instance only through info, since nothing else is passed.
                code == WidgetType.XPanel_Astronaut_22.code ||
                    code == WidgetType.XPanel_Astronaut_42.code ||
                    code == WidgetType.XPanel_Astronaut_44.code -> XPanelAstronautAdapter(ids.id, info)
                // Same pattern as the astronaut group: three sizes share XPanelCoolAdapter.
                code == WidgetType.XPanel_Cool_22.code ||
                    code == WidgetType.XPanel_Cool_42.code ||
                    code == WidgetType.XPanel_Cool_44.code -> XPanelCoolAdapter(ids.id, info)
                // Six differently sized character panels share one adapter.
                code == WidgetType.XPanel_Pill.code ||
                    code == WidgetType.XPanel_Panda.code ||
                    code == WidgetType.XPanel_Strange_Face.code ||
                    code == WidgetType.XPanel_Expression_12.code ||
                    code == WidgetType.XPanel_Expression_21.code ||
                    code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> XPanelCharacterAdapter(ids.id, info)
                // Clock_Dial_Simple is a clock code, yet it is routed here. For example, an id
                // equal to WidgetType.Clock_Dial_Simple.code yields a DialViewAdapter, not a
                // ClockSimpleAdapter.
                code == WidgetType.XPanel_Dial_Macaron.code ||
                    code == WidgetType.XPanel_Dial_Taikongren.code ||
                    code == WidgetType.Clock_Dial_Simple.code ||
                    code == WidgetType.XPanel_Dial_Vintage.code ||
                    code == WidgetType.XPanel_Dial_Broken_Screen.code -> DialViewAdapter(ids.id, info)
                // Single code, single class.
                code == WidgetType.XPanel_Smart_42.code -> XPanelSmartAdapter(ids.id, info)
                // Built through the same (id, info) constructor as the adapters, despite the
                // different name suffix.
                code == WidgetType.XPanel_Dinosaur_22.code ||
                    code == WidgetType.XPanel_Dinosaur_42.code ||
                    code == WidgetType.XPanel_Dinosaur_44.code -> WidgetDinosaurProvider(ids.id, info)
                // Three sizes share FatSharkAdapter.
                code == WidgetType.XPanel_Fat_Shark_22.code ||
                    code == WidgetType.XPanel_Fat_Shark_42.code ||
                    code == WidgetType.XPanel_Fat_Shark_44.code -> FatSharkAdapter(ids.id, info)
                // A color panel and a watch dial share one class.
                code == WidgetType.XPanel_Apple_Color_42.code ||
                    code == WidgetType.XPanel_Dial_AppleWatch.code -> AppleWatchAdapter(ids.id, info)
                // Weather panel in two sizes.
                code == WidgetType.XPanel_Simple_Weather_22.code ||
                    code == WidgetType.XPanel_Simple_Weather_42.code -> SimpleWeatherAdapter(ids.id, info)
                // Student and worker calendars below are separate classes, each covering its 22
                // and 42 codes.
                code == WidgetType.Calender_Student_22.code ||
                    code == WidgetType.Calender_Student_42.code -> StudentCalendarWidget(ids.id, info)
                code == WidgetType.Calendar_Worker_22.code ||
                    code == WidgetType.Calendar_Worker_42.code -> WorkerCalendarWidget(ids.id, info)
                // Regular calendar variants 1 and 2.
                code == WidgetType.Calendar_Regular_1.code ||
                    code == WidgetType.Calendar_Regular_2.code -> CalendarRegularAdapter(ids.id, info)
                // The clock groups here and below each map every listed size to one adapter.
                code == WidgetType.Clock_Kulomi_22.code ||
                    code == WidgetType.Clock_Kulomi_42.code -> ClockKulomiAdapter(ids.id, info)
                code == WidgetType.Clock_Simple_22.code ||
                    code == WidgetType.Clock_Simple_42.code ||
                    code == WidgetType.Clock_Simple_44.code -> ClockSimpleAdapter(ids.id, info)
                code == WidgetType.Clock_Vitality_22.code ||
                    code == WidgetType.Clock_Vitality_42.code -> ClockVitalityAdapter(ids.id, info)
                // Alipay and WeChat codes in all three sizes share QuickStartWidgetProvider. The
                // order of the checks does not matter because they are only ORed together.
                code == WidgetType.Quick_Start_Alipay_42.code ||
                    code == WidgetType.Quick_Start_WeChat_42.code ||
                    code == WidgetType.Quick_Start_Alipay_44.code ||
                    code == WidgetType.Quick_Start_WeChat_44.code ||
                    code == WidgetType.Quick_Start_WeChat_22.code ||
                    code == WidgetType.Quick_Start_Alipay_22.code -> QuickStartWidgetProvider(ids.id, info)
                // Using in listOf matches the same way as the == chains above, by equals. A new
                // list is built on each evaluation of this branch.
                code in listOf(
                    WidgetType.Quick_Start_Bar_12.code,
                    WidgetType.Quick_Start_Bar_21.code,
                    WidgetType.Quick_Start_Bar_22.code,
                    WidgetType.Quick_Start_Bar_42.code,
                    WidgetType.Quick_Start_Bar_44.code
                ) -> QuickStartBarAdapter(ids.id, info)
                // Grid variants in three sizes.
                code in listOf(
                    WidgetType.Quick_Start_Grid_22.code,
                    WidgetType.Quick_Start_Grid_42.code,
                    WidgetType.Quick_Start_Grid_44.code
                ) -> QuickStartGridAdapter(ids.id, info)
                // Three fan designs share one adapter.
                code in listOf(
                    WidgetType.Creativity_Fan1_22.code,
                    WidgetType.Creativity_Fan2_22.code,
                    WidgetType.Creativity_Fan3_22.code
                ) -> CreativityFanAdapter(ids.id, info)
                // Only the first record design has a code mapped here.
                code == WidgetType.Creativity_Record1_22.code -> CreativityRecordAdapter(ids.id, info)
                // Both wooden-fish designs in both sizes share WoodenFishAdapter.
                code in listOf(
                    WidgetType.Creativity_WoodenFish_22.code,
                    WidgetType.Creativity_WoodenFish_42.code,
                    WidgetType.Creativity_WoodenFish2_22.code,
                    WidgetType.Creativity_WoodenFish2_42.code
                ) -> WoodenFishAdapter(ids.id, info)
                // Spell codes and three Christmas picture codes share CustomRemoteWidgetProvider.
                // The trailing comma is legal Kotlin.
                code in listOf(
                    WidgetType.Creativity_Spell_Rich_22.code,
                    WidgetType.Creativity_Spell_Taohua_22.code,
                    WidgetType.Creativity_Spell_Pingan_22.code,
                    WidgetType.Creativity_Spell_Haoyun_22.code,
                    WidgetType.Creativity_Spell_Haoyun2_22.code,
                    
                    WidgetType.Picture_Christmas_Cake_22.code,
                    WidgetType.Picture_Christmas_Atmosphere_22.code,
                    WidgetType.Picture_Christmas_Tree_22.code,
                ) -> CustomRemoteWidgetProvider(ids.id, info)
                // Desktop audio in two sizes.
                code in listOf(
                    WidgetType.Creativity_DesktopAudio_22.code,
                    WidgetType.Creativity_DesktopAudio_42.code
                ) -> DesktopAudioAdapter(ids.id, info)
                // Single-code creativity widgets follow, one class each.
                code == WidgetType.Creativity_FlyingSpaceman_22.code -> CreativityFlyingSpacemanAdapter(ids.id, info)
                code == WidgetType.Creativity_FerrisWheel_22.code -> CreativityFerrisWheelAdapter(ids.id, info)
                // The two air-conditioner sizes get different classes, unlike most groups, which
                // share one class across sizes.
                code == WidgetType.Creativity_AirConditioner_22.code -> AirConditionerCompactAdapter(ids.id, info)
                code == WidgetType.Creativity_AirConditioner_42.code -> AirConditionerWideAdapter(ids.id, info)
                // The largest group: carousel, couple, frame-style, holiday and Christmas picture
                // codes all become a PictureCarouselWidget.
                code in listOf(
                    WidgetType.Picture_Carousel_Normal_22.code,
                    WidgetType.Picture_Carousel_Normal_42.code,
                    WidgetType.Picture_Carousel_Normal_44.code,
                    WidgetType.Picture_Loving_Couple_22.code,
                    WidgetType.Picture_Loving_Couple_44.code,
                    WidgetType.Picture_Polaroid_44.code,
                    WidgetType.Picture_Film_44.code,
                    WidgetType.Picture_Simple_Tv_44.code,
                    
                    WidgetType.Picture_MidAutumn_Day_44.code,
                    WidgetType.Picture_National_Day_44.code,
                    
                    WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
                    WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code,
                    WidgetType.Picture_Christmas_Tassel_22.code,
                    WidgetType.Picture_Christmas_Tassel_44.code,
                    WidgetType.Picture_Christmas_Cute_22.code,
                    WidgetType.Picture_Christmas_Cute_44.code,
                    WidgetType.Picture_Christmas_Boy_22.code,
                    WidgetType.Picture_Christmas_Boy_44.code,
                    WidgetType.Picture_Christmas_Photos_Frame_22.code,
                    WidgetType.Picture_Christmas_Photos_Frame_44.code,
                ) -> PictureCarouselWidget(ids.id, info)
                // Single picture codes follow, each to its own class.
                code == WidgetType.Picture_Wall_Simple_42.code -> WallPictureAdapter(ids.id, info)
                code == WidgetType.Picture_Shake_Avatar_22.code -> PictureShakeAvatarAdapter(ids.id, info)
                code == WidgetType.Picture_Vertail_Album_44.code -> VerticalAlbumAdapter(ids.id, info)
                // Scroll picture, 42 size only.
                code == WidgetType.Picture_Scroll_42.code -> ScrollPictureAdapter(ids.id, info)
                // Love, rabbit and birthday memorial codes share MemorialDayWidget.
                code == WidgetType.Memorial_Love_22.code ||
                    code == WidgetType.Memorial_Love_42.code ||
                    code == WidgetType.Memorial_Cute_Rabbit_22.code ||
                    code == WidgetType.Memorial_Cute_Rabbit_42.code ||
                    code == WidgetType.Memorial_Birthday_42.code -> MemorialDayWidget(ids.id, info)
                
                // Each Super_ 46 code below maps to exactly one class, whose name does not always
                // follow the code's name.
                code == WidgetType.Super_Robot_46.code -> SuperRobotAdapter(ids.id, info)
                code == WidgetType.Super_Weiniwu_46.code -> DeviceStatusWidget(ids.id, info)
                code == WidgetType.Super_Colorful_46.code -> SuperColorfulAdapter(ids.id, info)
                code == WidgetType.Super_Mianchaodahai_46.code -> SuperMianchaodahaiAdapter(ids.id, info)
                code == WidgetType.Super_Cartoonbear_46.code -> SuperCartoonbearAdapter(ids.id, info)
                code == WidgetType.Super_Yangyangyang_46.code -> SuperWidgetLeftDay(ids.id, info)
                code == WidgetType.Super_Caihui_46.code -> SuperCaihuiAdapter(ids.id, info)
                // Super_Taikongren_46 goes to CalendarWidgetProvider.
                code == WidgetType.Super_Taikongren_46.code -> CalendarWidgetProvider(ids.id, info)
                code == WidgetType.Super_iOS_46.code -> SuperWidgetIosWidget(ids.id, info)
                code == WidgetType.Super_QuasiObject_46.code -> SuperQuasiObjectAdapter(ids.id, info)
                code == WidgetType.Super_Kulomi_46.code -> SuperKulomiAdapter(ids.id, info)
                // Comic style and marquee entries follow the same one-to-one pattern.
                code == WidgetType.Super_ComicStyle_46.code -> SuperComicStyleAdapter(ids.id, info)
                code == WidgetType.Super_Marquee_46.code -> SuperMarqueeAdapter(ids.id, info)
                code == WidgetType.Super_iOS_QuasiObject_46.code -> SuperIosQuasiObjectAdapter(ids.id, info)
                // Smart purple and gossip codes map to Provider-suffixed classes.
                code == WidgetType.Super_Smart_Purple_46.code -> SmartPurpleWidgetProvider(ids.id, info)
                code == WidgetType.Super_Gossip_46.code -> GossipWidgetProvider(ids.id, info)
                // This is the last explicit code. Any id not matched above falls to
                // DefaultLayoutWidget, including an id added to WidgetType but never listed here.
                code == WidgetType.Super_Simple_MoonNight_46.code -> WeatherWidget(ids.id, info)
                else -> DefaultLayoutWidget(ids.id, info)
            }
        }
    }
}
