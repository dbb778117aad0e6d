/*
 * Runs a full-screen wooden-fish tapping screen. Each tap on the fish plays a sound, scales the
 * fish, adds a short-lived wave view and a floating text view, and increments a tap counter.
 * parseIntent fills the fields from the launch Intent, and those fields drive the sound, the text,
 * the background and the fish image. Two tracking events carry typeCode and widgetCode: one when
 * the presenter is initialised, and one in onDestroy carrying the final tap count.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import unnamed.SensorsEventTracker
import unnamed.SoundPlayer
import unnamed.StringDecoder

/**
 * 敲木鱼页面：点击木鱼播放声音并显示动画
 */
class WoodenFishTappingAct : BaseActivity() {
    
    companion object {
        @JvmField
        val TYPE_CODE_A: String = StringDecoder.decode("")
        @JvmField
        val TYPE_CODE_B: String = StringDecoder.decode("")
        @JvmField
        val EXTRA_TYPE_CODE: String = StringDecoder.decode("")
        @JvmField
        val EXTRA_WIDGET_CODE: String = StringDecoder.decode("")
        @JvmField
        val EXTRA_SOUND_NAME: String = StringDecoder.decode("")
        @JvmField
        val EXTRA_TAP_TEXT: String = StringDecoder.decode("")
        
        /**
         * Builds the launch Intent with four extras and FLAG_ACTIVITY_NEW_TASK. That flag lets a
         * non-Activity context start the screen, so the Intent can be handed to other components
         * instead of being started here.
         */
        fun newIntent(
            context: Context,
            typeCode: String,
            widgetCode: String,
            tapText: String
        ): Intent {
            return Intent(context, WoodenFishTappingAct::class.java).apply {
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                putExtra(StringDecoder.decode(""), typeCode)
                putExtra(StringDecoder.decode(""), widgetCode)
                putExtra(StringDecoder.decode(""), tapText)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        
        /**
         * Puts the same four extras as newIntent but adds no new-task flag and starts the activity
         * at once, so it suits contexts that can start an activity without a new task.
         */
        fun start(context: Context, typeCode: String, widgetCode: String, tapText: String) {
            val intent = Intent(context, WoodenFishTappingAct::class.java).apply {
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                putExtra(StringDecoder.decode(""), typeCode)
                putExtra(StringDecoder.decode(""), widgetCode)
                putExtra(StringDecoder.decode(""), tapText)
            }
            context.startActivity(intent)
        }
    }
    
    /**
     * The defaults for these fields are replaced in parseIntent. A missing extra becomes an empty
     * string rather than keeping the default.
     */
    private var typeCode: String = StringDecoder.decode("")
    private var widgetCode: String = ""
    /**
     * Falls back to Crisp whenever the sound extra matches no WoodenFishSound entry.
     */
    private var woodenFishSound: WoodenFishSound = WoodenFishSound.Crisp
    private var tapText: String = StringDecoder.decode("")
    /**
     * One player instance serves every tap for the lifetime of this activity.
     */
    private val soundPlayer = SoundPlayer()
    
    /**
     * Counts every tap, including rapid taps whose animations overlap, and is reported only in
     * onDestroy.
     */
    private var clickCount = 0 // 点击次数计数器

    override fun getLayoutId(): Int = R.layout.activity_woodenfish_tapping

    /**
     * parseIntent runs first because the tracking call below reads typeCode and widgetCode, which
     * would otherwise still hold their initial values.
     */
    override fun initPresenter() {
        parseIntent(intent)
        
        // 埋点上报
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
            StringDecoder.decode(""), StringDecoder.decode(""),
            actionState = StringDecoder.decode(""),
            sourceName = when(typeCode) {
                // sourceName depends on typeCode. A match with either companion constant picks a
                // decoded label, and any other value, including an empty typeCode, reports an
                // empty string.
                TYPE_CODE_A -> StringDecoder.decode("")
                TYPE_CODE_B -> StringDecoder.decode("")
                else -> ""
            },
            widgetCode = widgetCode))
    }
    
    override fun initViews() {
        super.initViews()
        
        // 关闭按钮
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            finish()
        }
        
        // 点击木鱼
        findViewById<FrameLayout>(R.id.flWoodenFish).setOnClickListener {
            // 播放声音
            soundPlayer.playSound(this, woodenFishSound)
            
            // 缩放动画
            val scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.widget_creativity_wooden_fish_scale)
            // The scale animation restarts on every tap, so a quick second tap cuts off the first
            // one's scale.
            findViewById<FrameLayout>(R.id.flWoodenFish).startAnimation(scaleAnimation)
            
            // 显示水波纹动画
            showWavesAnimation()
            
            // 显示浮动文字
            showTextFloat()
            
            // Incremented after the effects are started. The wave and text views are created per
            // tap, so taps never wait for earlier animations.
            clickCount++
        }
    }
    
    /**
     * 解析Intent参数
     */
    private fun parseIntent(intent: Intent) {
        // Every extra falls back to an empty string when absent. After parsing, updateBackground
        // applies the colour and fish image chosen by widgetCode.
        typeCode = intent.getStringExtra(EXTRA_TYPE_CODE) ?: ""
        widgetCode = intent.getStringExtra(EXTRA_WIDGET_CODE) ?: ""
        val soundName = intent.getStringExtra(EXTRA_SOUND_NAME) ?: ""
        // Matching uses soundName and find, which takes the first match. For example, a missing
        // extra gives an empty name, which matches nothing here and yields Crisp.
        woodenFishSound = WoodenFishSound.values().find {
            it.soundName == soundName
        } ?: WoodenFishSound.Crisp
        tapText = intent.getStringExtra(EXTRA_TAP_TEXT) ?: ""
        
        // 根据组件设置背景
        updateBackground()
    }
    
    /**
     * 显示水波纹动画
     */
    private fun showWavesAnimation() {
        // A fresh view per tap lets several waves play at once without sharing animation state.
        val waveView = View(this).apply {
            setBackgroundResource(R.drawable.bg_woodenfish_tapping_waves)
            // The dimension resource sets a square size, centred in the container by the gravity
            // below.
            val size = this@WoodenFishTappingAct.getDimensionPixelSize(R.dimen.pipi_dp_460)
            layoutParams = FrameLayout.LayoutParams(size, size).apply {
                gravity = Gravity.CENTER
            }
        }
        findViewById<FrameLayout>(R.id.flWavesContainer).addView(waveView)
        
        // 三个属性动画同时执行，时长300ms
        val rampUpAnim = ObjectAnimator.ofFloat(waveView, StringDecoder.decode(""), 0f, 1f)
        // Three animators act on the same view through decoded property names. Two run from 0 to 1
        // and one from 1 to 0.
        val parallelRampUpAnim = ObjectAnimator.ofFloat(waveView, StringDecoder.decode(""), 0f, 1f)
        val rampDownAnim = ObjectAnimator.ofFloat(waveView, StringDecoder.decode(""), 1f, 0f)
        
        // The set's 300 ms duration and interpolator apply to all three children, so they start
        // and finish together.
        AnimatorSet().apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(rampUpAnim, parallelRampUpAnim, rampDownAnim)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {}
                // Removing the wave on completion stops the container from keeping one finished
                // view per tap.
                override fun onAnimationEnd(animation: Animator?) {
                    // 移除视图
                    findViewById<FrameLayout>(R.id.flWavesContainer).removeView(waveView)
                }
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationRepeat(animation: Animator?) {}
            })
            start()
        }
    }
    
    /**
     * 显示浮动文字
     */
    private fun showTextFloat() {
        val textView = AppCompatTextView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Bottom-centre gravity places the text at the bottom of its container, which is
                // where the upward offset starts.
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            }
            text = tapText
            setTextColor(Color.parseColor(StringDecoder.decode("")))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
        }
        // The offset animator reads the container height at tap time. For a container 300 px tall,
        // the text moves from 0 to -300, from bottom to top. A height of 0, before layout, gives
        // no movement.
        findViewById<FrameLayout>(R.id.flWoodenFishText).addView(textView)
        
        // 0→-容器高度 与 1→0 两个动画同时执行，延迟150ms，时长300ms
        val heightOffsetAnim = ObjectAnimator.ofFloat(
            textView, StringDecoder.decode(""),
            0f,
            -findViewById<FrameLayout>(R.id.flWoodenFishText).height * 1.0f
        )
        val rampDownAnim = ObjectAnimator.ofFloat(textView, StringDecoder.decode(""), 1f, 0f)
        
        AnimatorSet().apply {
            duration = 300
            // With a 150 ms delay and a 300 ms duration, the text starts halfway through the wave
            // and finishes at 450 ms after the tap.
            startDelay = 150
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(heightOffsetAnim, rampDownAnim)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {}
                // Each text view removes itself when its own set ends, so overlapping taps clear
                // independently.
                override fun onAnimationEnd(animation: Animator?) {
                    // 移除文字view
                    findViewById<FrameLayout>(R.id.flWoodenFishText).removeView(textView)
                }
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationRepeat(animation: Animator?) {}
            })
            start()
        }
    }
    
    /**
     * 根据组件设置背景
     */
    private fun updateBackground() {
        // 根据widgetCode设置不同的背景色和木鱼图片
        when (widgetCode) {
            // Either WoodenFish2 widget code selects the alternate colour and fish image. Any
            // other code, including an empty widgetCode, takes the else branch.
            WidgetType.Creativity_WoodenFish2_22.code,
                        WidgetType.Creativity_WoodenFish2_42.code -> {
                findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
                findViewById<ImageView>(R.id.ivWoodenFish).setImageResource(R.mipmap.img_widget_wooden_fish2_22_1)
            }
            else -> {
                findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
                findViewById<ImageView>(R.id.ivWoodenFish).setImageResource(R.mipmap.img_widget_wooden_fish_22_1)
            }
        }
    }

    /**
     * The closing event reports the tap count as actionState, with the same sourceName rule as the
     * opening event, and is sent before super.onDestroy.
     */
    override fun onDestroy() {
        // 埋点上报，带上点击次数
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
            StringDecoder.decode(""), StringDecoder.decode(""),
            actionState = clickCount.toString(),
            sourceName = when(typeCode) {
                TYPE_CODE_A -> StringDecoder.decode("")
                TYPE_CODE_B -> StringDecoder.decode("")
                else -> ""
            },
            widgetCode = widgetCode))
        super.onDestroy()
    }
}
