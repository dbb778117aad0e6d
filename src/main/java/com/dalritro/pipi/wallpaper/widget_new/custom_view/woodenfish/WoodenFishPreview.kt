/*
 * A tappable "wooden fish" preview view. A subclass supplies the layout, which is inflated when
 * the view is built. Each tap, whether a touch on the background or a tick of the auto-click
 * timer, plays a text animation and a scale animation and raises a tap counter. applyConfig sets
 * the colours, the counter text, the auto-click mode and the sound, and the autoClick flag tells
 * the lifecycle observer whether to restart the timer. Only touch taps play a sound.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import unnamed.AutoClickTimer
import unnamed.BackgroundColorHelper
import unnamed.SoundPlayer
import unnamed.StringDecoder
import unnamed.TextColorBinder

abstract class WoodenFishPreview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = -1) : ConstraintLayout(context, attrs,defStyle) {

    abstract fun getLayoutRes(): Int // 子类必须实现该方法

    private val woodenFishPlayer by lazy { SoundPlayer() }
    /**
     * Changes only when setSound gets a name matching a WoodenFishSound entry, and that sound is
     * what touch taps play.
     */
    private var soundType: WoodenFishSound = WoodenFishSound.Crisp
    private var text: String = StringDecoder.decode("")
    private val tvWoodenFishText by lazy { findViewById<TextView>(R.id.tvWoodenFishText) }
    private val tvTodayClick by lazy { findViewById<TextView>(R.id.tvTodayClick) }
    private val flWoodenFish by lazy { findViewById<FrameLayout>(com.thorough.ttbz.R.id.flWoodenFish) }
    private val flWoodenFishText by lazy { findViewById<FrameLayout>(com.thorough.ttbz.R.id.flWoodenFishText) }
    private val ivBg: ImageView by lazy { findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg) }
    private val ivEnlarge: ImageView by lazy { findViewById<ImageView>(R.id.ivEnlarge) }
    /**
     * Ticks go to handleTap, which skips the sound, so auto-clicks only animate and count.
     */
    private val autoClickHandler = AutoClickTimer(object : AutoClickTimer.TickListener {
        override fun onTick() = handleTap()
    })
    private val viewCache = mutableMapOf<Int, View>()
    private var clickCount: Int = 0
    /**
     * Records the last setAutoClick value so ON_RESUME and ON_STOP restart or stop the timer only
     * in auto mode.
     */
    private var autoClick: Boolean = false

    open fun getCachedView(viewId: Int): View? {
        return viewCache.getOrPut(viewId) {
            // The non-local return exits getCachedView before anything is stored, so a missing id
            // is looked up again on the next call.
            findViewById<View>(viewId) ?: return null
        }
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    init {
        // Inflates with this view as the root, so every lazy findViewById above resolves against
        // the inflated children.
        LayoutInflater.from(context).inflate(getLayoutRes(), this)
        ivEnlarge.setOnClickListener {
            // Passes an empty widget code when WidgetDetailAct has no current unlock info.
            WoodenFishTappingAct.start(context, WidgetDetailAct.currentUnlockInfo?.currentWidgetCode ?: "", soundType.soundName, text)
        }
        if (context is FragmentActivity) {
            // The observer is registered only when the host context is a FragmentActivity.
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    if (autoClick) startAutoClick()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                fun onStop(owner: LifecycleOwner) {
                    if (autoClick) stopAutoClick()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    // Stops the timer whatever the autoClick flag is, and then frees the sound
                    // player.
                    stopAutoClick()
                    woodenFishPlayer.release()
                }
            })
        }
    }

    fun setText(text: String) {
        this.text = text
        tvWoodenFishText.text = text
    }

    fun setAutoClick(autoClick: Boolean) {
        // Auto mode removes the background click listener, so touches do nothing. Manual mode
        // installs a listener that plays the sound and then counts the tap.
        if (autoClick) {
            startAutoClick()
            ivBg.setOnClickListener(null)
        } else {
            stopAutoClick()
            ivBg.setOnClickListener { playSoundAndTap() }
        }
        // Stored after the timer has already been started or stopped.
        this.autoClick = autoClick
    }

    fun applyConfig(config: WoodenFishConfig, defaultConfig: WoodenFishConfig) {
        applyTextColor(config.textColor, defaultConfig.textColor)
        applyBackgroundColor(config.backgroundColor, defaultConfig.backgroundColor)
        // Rewrites the counter from the current clickCount, so applying a config does not reset
        // the count.
        updateClickCountText()
        setAutoClick(config.autoClick.auto)
        // Passes play=false so that applying a config changes the sound without playing it.
        setSound(config.sound.soundName, false)
    }

    fun applyBackgroundColor(backgroundBean: BackgroundColorChoose, defaultBgColor: BackgroundColorChoose) {
        // The lambda falls back to the default bean's colour string. When it runs is up to
        // BackgroundColorHelper.
        BackgroundColorHelper.applyBackground(context, ivBg, backgroundBean) {
            ivBg.setBackgroundColor(Color.parseColor(defaultBgColor.color))
        }
    }

    fun setSound(soundName: String, play: Boolean = true) {
        // A name that matches no entry gives null, and the call then changes nothing.
        val woodenFishSound = WoodenFishSound.values().firstOrNull { it.soundName == soundName }
        woodenFishSound?.let {
            // Choosing the sound that is already set plays nothing and changes nothing. A new
            // sound plays once as a preview when play is true.
            if (it != soundType) {
                if (play) {
                    woodenFishPlayer.playSound(context, it)
                }
                soundType = it
            }
        }
    }

    fun applyTextColor(textColor: ColorBean, defaultColor: ColorBean) {
        // Both text views get the same colour and the same fallback.
        TextColorBinder.applyColorOrFallback(tvWoodenFishText, textColor) { tvWoodenFishText.setTextColor(defaultColor.color) }
        TextColorBinder.applyColorOrFallback(tvTodayClick, textColor) { tvTodayClick.setTextColor(defaultColor.color) }
    }

    private fun playScaleAnimation() {
        val baseAnim = AnimationUtils.loadAnimation(context, R.anim.widget_creativity_wooden_fish_scale)
        flWoodenFish.startAnimation(baseAnim)
    }

    private fun startAutoClick() {
        // Stops the timer first, so start always begins from a stopped timer.
        stopAutoClick()
        autoClickHandler.start()
    }

    private fun stopAutoClick() {
        autoClickHandler.stop()
    }

    private fun updateClickCountText() {
        // The counter text is the decoded prefix followed by clickCount, so after three taps it is
        // that prefix then "3".
        tvTodayClick.text = "${StringDecoder.decode("")}${clickCount}"
    }

    private fun playTapEffect() {
        playTextAnimation()
        playScaleAnimation()
        // Kept only in memory, so each new instance of the view starts counting from 0.
        clickCount++
        updateClickCountText()
    }

    private fun handleTap() {
        playTapEffect()
    }

    private fun playSoundAndTap() {
        woodenFishPlayer.playSound(context, soundType)
        playTapEffect()
    }

    private fun playTextAnimation() {
        val baseAnim = AnimationUtils.loadAnimation(context, R.anim.widget_creativity_wooden_fish_text)
        flWoodenFishText.startAnimation(baseAnim)
    }
}
