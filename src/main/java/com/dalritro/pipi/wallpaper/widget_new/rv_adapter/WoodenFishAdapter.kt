/*
 * Runs a wooden-fish tapping home-screen widget. It builds RemoteViews for one widget id, pushes
 * them through AppWidgetManager, and redraws after a tap broadcast or a timer tick. onRefresh
 * saves the Context that refreshWidget, handleTap and refreshAutoClickViews need; until then those
 * methods return without doing anything. Each path re-reads the stored config, falling back to the
 * default for the widget code. getBaseRemotes builds the shared frame, and rebuildWidgetViews adds
 * the one-shot tap and text layouts on top. The auto-click flag chooses between a tap broadcast on
 * the root view and the timer, and onStop stops the timer and releases the sound player.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppWidgetIds
import unnamed.AutoClickTimer
import unnamed.BackgroundColorHelper
import unnamed.BaseWidget
import unnamed.DeviceStatusEvent
import unnamed.WidgetConfig
import unnamed.SoundPlayer
import unnamed.StringDecoder
import unnamed.WidgetEffectManager
import unnamed.WidgetHelper

/**
 * 木鱼电子木鱼组件适配器
 * 支持用户敲击交互和自动敲击功能
 */
class WoodenFishAdapter(appWidgetId: Int, widgetInfo: WidgetConfig) : BaseWidget(appWidgetId, widgetInfo) {

    companion object {
        /**
         * getBaseRemotes puts this action on the tap broadcast and handleIntent compares against
         * it, so both sides read the same field.
         */
        @JvmField
        val TAP_ACTION = StringDecoder.decode("")
    }
    
    // 记录敲击次数，用于控制特效播放
    private var clickCount = 0

    // 自动敲击计时器
    private val autoClickTimer = AutoClickTimer(object : AutoClickTimer.TickListener {
        // Ticks only call refreshAutoClickViews, which does nothing unless a context has been
        // saved and auto-click is on.
        override fun onTick() {
            // 自动敲击时刷新视图
            refreshAutoClickViews()
        }
    })

    // 音效播放器
    private val woodenFishPlayer by lazy { SoundPlayer() }
    
    // 保存上次使用的context，用于自定义监听器中调用refreshWidget()重新创建RemoteViews对象
    private var appContext: Context? = null
    
    /**
     * 刷新widget，保存上次使用的context通过refreshWidget()重新创建RemoteViews对象
     */
    private fun refreshWidget() {
        // Returns silently until onRefresh has stored a context.
        val ctx = appContext ?: return
        // The parsed config wins, and the default for the widget code is used only when parsing
        // yields null. The default is also passed separately so a disabled colour can fall back
        // field by field.
        val config = widgetInfo.parseConfig(WoodenFishConfig::class.java)
            ?: WoodenFishConfig.forWidgetCode(widgetInfo.code)
        
        // 创建基础的RemoteViews，setOnClickPendingIntent 、 setTextViewText 、 setTextColor等就叫做基础的RemoteViews
        val rv = getBaseRemotes(ctx, config, WoodenFishConfig.forWidgetCode(widgetInfo.code))
        
        // 更新widget
        val appWidgetManager = AppWidgetManager.getInstance(ctx)
        // This update shows only the base frame; the kick and text child layouts are added only by
        // rebuildWidgetViews.
        appWidgetManager.updateAppWidget(widgetId, rv)
        
        // 检查是否需要启动自动敲击
        if (config.autoClick.auto) {
            // Timer state is re-evaluated on every refresh, so a change to the auto-click setting
            // takes effect on the next refresh or matching device-status event.
            startAutoClick()
        } else {
            stopAutoClick()
        }
    }

    /**
     * 点击事件重新构建widget视图
     */
    private fun rebuildWidgetViews(
        context: Context,
        config: WoodenFishConfig,
        fConfig: WoodenFishConfig
    ) {
        // Records a click on every rebuild, whether it comes from a tap or an auto-click tick. It
        // runs before getBaseRemotes reads the today count below.
        WidgetEffectManager.addClick()
        
        // 构建基础的RemoteViews
        val remoteViews = getBaseRemotes(context, config, fConfig)
        
        // 移除所有容器中的子视图
        remoteViews.removeAllViews(R.id.flWoodenFishContainer)
        // Emptying both containers first means only the one-shot layouts added below are shown in
        // them.
        remoteViews.removeAllViews(R.id.flWoodenFishTextContainer)
        
        // 添加新的视图到容器中
        // 1、敲木鱼
        val tapLayoutId = when {
            // Codes that match none of the three branches use the 22 kick layout.
            widgetInfo.code == WidgetType.Creativity_WoodenFish2_22.code -> 
                R.layout.layout_widget_wooden_fish2_22_kick_once
            widgetInfo.code == WidgetType.Creativity_WoodenFish2_42.code -> 
                R.layout.layout_widget_wooden_fish2_42_kick_once
            widgetInfo.code == WidgetType.Creativity_WoodenFish_42.code -> 
                R.layout.layout_widget_wooden_fish_42_kick_once
            else -> R.layout.layout_widget_wooden_fish_22_kick_once
        }

        remoteViews.addView(
            R.id.flWoodenFishContainer,
            createRemoteViews(context, tapLayoutId)
        )
        
        // 2、敲击文字
        val textLayoutId = if (widgetInfo.code == WidgetType.Creativity_WoodenFish_42.code || 
            widgetInfo.code == WidgetType.Creativity_WoodenFish2_42.code) {
            // Both 42 codes share this text layout; every other code uses the 22 text layout.
            R.layout.layout_widget_wooden_fish_42_text_once
        } else {
            R.layout.layout_widget_wooden_fish_22_text_once
        }

        val newTextRV = createRemoteViews(context, textLayoutId)
        newTextRV.setTextViewText(R.id.tvWoodenFishText, config.clickText.text)
        // If the configured colour is marked disabled, the colour from the default config is used
        // instead.
        val textColor = if (!config.textColor.disable) {
            config.textColor
        } else {
            fConfig.textColor
        }
        newTextRV.setTextColor(R.id.tvWoodenFishText, textColor.color)
        remoteViews.addView(R.id.flWoodenFishTextContainer, newTextRV)
        
        // 更新widget
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // This replaces the whole widget view with the frame plus the freshly added child layouts.
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * 根据音效名称播放对应的音效
     */
    private fun playSoundByName(context: Context, soundName: String) {
        // A sound name that matches no enum entry, including an empty one, plays nothing.
        val sound = WoodenFishSound.values().find { it.soundName == soundName }
        sound?.let {
            woodenFishPlayer.playSound(context, it)
        }
    }
    
    /**
     * 创建基础的RemoteViews，setOnClickPendingIntent 、 setTextViewText 、 setTextColor等就叫做基础的RemoteViews
     */
    private fun getBaseRemotes(
        context: Context,
        config: WoodenFishConfig,
        defaultConfig: WoodenFishConfig
    ): RemoteViews {
        // 1、分流，找到总决定layout-xml
        val layoutId = when {
            widgetInfo.code == WidgetType.Creativity_WoodenFish2_22.code -> 
                R.layout.layout_widget_wooden_fish2_22_1
            widgetInfo.code == WidgetType.Creativity_WoodenFish2_42.code -> 
                R.layout.layout_widget_wooden_fish2_42_1
            widgetInfo.code == WidgetType.Creativity_WoodenFish_42.code -> 
                R.layout.layout_widget_wooden_fish_42_1
            else -> R.layout.layout_widget_wooden_fish_22_1
        }
        // The main layout follows the same code-to-variant mapping as the kick layout in
        // rebuildWidgetViews.
        val mainRV = createRemoteViews(context, layoutId)
        
        // 2、加载木鱼背景图，先inflate一个临时布局
        val inflaterLayoutId = if (widgetInfo.code == WidgetType.Creativity_WoodenFish_42.code) {
            // Only Creativity_WoodenFish_42 uses the 42 temple layout; Creativity_WoodenFish2_42
            // uses the 22 one.
            R.layout.layout_widget_custom_remote_temple_42
        } else {
            R.layout.layout_widget_custom_remote_temple_22
        }
        // Inflated without a parent and never attached. It is rendered to a bitmap, because
        // RemoteViews can only carry the result as an image.
        val tempView = LayoutInflater.from(context).inflate(inflaterLayoutId, null)
        
        // 设置背景颜色，回调中使用默认配置的背景颜色
        BackgroundColorHelper.applyBackground(context, tempView.findViewById<ImageView>(R.id.bg), config.backgroundColor) {
            // The fallback colour goes through Color.parseColor, which throws
            // IllegalArgumentException if the default colour string cannot be parsed.
            tempView.findViewById<ImageView>(R.id.bg).setBackgroundColor(Color.parseColor(defaultConfig.backgroundColor.color))
        }

        // 按widget尺寸将临时布局绘制为位图
        val ratios = WidgetHelper.getWidgetSize(context, widgetInfo)
        // The first two entries of the size array become the bitmap's width and height.
        val image = WidgetHelper.viewToBitmap(
            tempView,
            ratios[0],
            ratios[1]
        )
        mainRV.setImageViewBitmap(com.thorough.ttbz.R.id.ivBg, image)
        
        // 设置今日敲击次数文本
        mainRV.setTextViewText(
            R.id.tvTodayClick,
            "${StringDecoder.decode("")}${WidgetEffectManager.todayClickCount()}"
        )
        
        // 设置敲击数文本颜色
        val todayTextColor = if (!config.textColor.disable) {
            config.textColor
        } else {
            defaultConfig.textColor
        }
        // Uses the same disabled-colour fallback as the tap text, so both texts change colour
        // together.
        mainRV.setTextColor(R.id.tvTodayClick, todayTextColor.color)
        
        // 设置放大图标点击事件
        val enlargeIntent = WoodenFishTappingAct.newIntent(
            context, widgetInfo.code, config.sound.soundName, config.clickText.text
        )

        // 点击放大图标打开木鱼敲击页面
        mainRV.setOnClickPendingIntent(
            R.id.ivEnlarge,
            PendingIntent.getActivity(
                context, widgetId + 2000,
                enlargeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        
        // In auto mode no root click is set, so tapping the widget body does nothing and only the
        // enlarge icon responds.
        if (!config.autoClick.auto) {
            // 非自动敲击模式：点击整个widget进行敲击
            val tapIntent = Intent(context, AppWidget22Provider::class.java).apply {
                action = TAP_ACTION
                // The widget id travels as an extra on the broadcast.
                putExtra(StringDecoder.decode(""), widgetId)
            }
            // Request code widgetId + 1000 keeps this broadcast apart from the enlarge activity's
            // widgetId + 2000. FLAG_UPDATE_CURRENT refreshes the extras on an existing matching
            // PendingIntent.
            mainRV.setOnClickPendingIntent(
                com.thorough.ttbz.R.id.rootView,
                PendingIntent.getBroadcast(
                    context,
                    widgetId + 1000,
                    tapIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }
        return mainRV
    }
    
    /**
     * 停止自动敲击
     */
    private fun stopAutoClick() {
        autoClickTimer.stop()
    }
    
    /**
     * 启动自动敲击
     */
    private fun startAutoClick() {
        autoClickTimer.start()
    }
    
    /**
     * 处理用户点击事件
     */
    private fun handleTap() {
        // Does nothing before onRefresh has saved a context.
        val ctx = appContext ?: return
        val config = widgetInfo.parseConfig(WoodenFishConfig::class.java)
            ?: WoodenFishConfig.forWidgetCode(widgetInfo.code)
        
        // 一、播放木鱼敲打音效
        playSoundByName(ctx, config.sound.soundName)
        
        // 二、自动敲击模式下不在此处刷新widget
        if (config.autoClick.auto) {
            // In auto mode a tap still plays the sound, but the widget is not rebuilt and the tap
            // is not counted; timer ticks drive the redraw.
            return
        }

        // 非自动敲击模式才刷新widget UI
        val defaultConfig = WoodenFishConfig.forWidgetCode(widgetInfo.code)
        rebuildWidgetViews(ctx, config, defaultConfig)
        
        // 每敲击10次播放一次特效
        clickCount++
        if (clickCount == 10) {
            // Taps 1 to 9 only rebuild the view; the 10th resets the count to 0 and may play an
            // effect. The count lives in this instance's memory.
            clickCount = 0
            // The count is reset before this check, so the ten-tap cycle restarts even when no
            // effect is named.
            if (config.specialEffects.effectName.isEmpty()) {
                    return // 没有效果，直接返回
            }

            // 播放特效
            WidgetEffectManager.playEffect(ctx, config.specialEffects.effectName)
        }
    }
    
    /**
     * 刷新自动敲击的视图
     */
    private fun refreshAutoClickViews() {
        val ctx = appContext ?: return
        val config = widgetInfo.parseConfig(WoodenFishConfig::class.java)
            ?: WoodenFishConfig.forWidgetCode(widgetInfo.code)
        val defaultConfig = WoodenFishConfig.forWidgetCode(widgetInfo.code)

        // 刷新自动敲击的视图
        if (!config.autoClick.auto) {
            // Drops a tick that arrives after auto-click was switched off but before a refresh
            // stopped the timer.
            return // 如果不是自动敲击模式，直接返回
        }
        rebuildWidgetViews(ctx, config, defaultConfig)
    }
    
    /**
     * EventBus delivers this on the main thread, so refreshWidget and the timer start or stop run
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(ds: DeviceStatusEvent) {
        // Each matching entry triggers its own refresh, so a list that repeats the code refreshes
        // the widget more than once.
        for (code in ds.statusList) {
            if (code == StringDecoder.decode("")) {
                refreshWidget()
            }
        }
    }
    
    override fun handleIntent(context: Context, intent: Intent) {
        // Any other action is ignored.
        if (intent.action == TAP_ACTION) {
            handleTap()
        }
    }

    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: AppWidgetIds,
        originInfo: WidgetConfig,
    ) {
        // The context must be saved first because refreshWidget returns early without it. The
        // adapter keeps this reference for later taps and ticks.
        appContext = context
        refreshWidget()
    }
    
    /**
     * Stopping the timer first prevents further ticks from rebuilding views after the player is
     * released.
     */
    override fun onStop() {
        // 停止自动敲击
        stopAutoClick()
        // 释放音效播放器
        woodenFishPlayer.release()
    }
}
