/*
 * Builds the AirPods status card. setStyle picks a style entry by its widget code, inflates the
 * shared layout into this view, loads a Lottie animation for that style and applies its images and
 * text colors. The inflated root is kept in contentView, which setBattery and setName read; both
 * return without effect until setStyle has run once. Because each setStyle call removes every
 * child and inflates afresh, the name and battery values must be set again after any style change.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import unnamed.StringDecoder

class AirpodsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Null until the first setStyle. After that it is this view itself, since inflating with a
     * root returns that root.
     */
    private var contentView: View? = null

    /**
     * Called from the Lottie load listener once the composition is ready. It points the image
     * asset folder at a path built from the style's resName before setting the composition, so
     * images the animation references resolve from that style's folder. It then rewinds to the
     * start and plays.
     */
    private fun setupLottie(view: LottieAnimationView, ase: AirpodsStyleEnum, composition: LottieComposition) {
        view.apply {
            imageAssetsFolder = StringDecoder.decode("") + ase.resName + StringDecoder.decode("")
            setComposition(composition)
            setProgress(0f)
            playAnimation()
        }
    }

    fun setBattery(battery: Int, charging: Boolean) {
        // Skipped when setStyle has not run yet, because the battery views do not exist before
        // inflation.
        val view = contentView ?: return

        // Drawable levels span 0 to 10000, so the percentage is scaled by 100: battery 57 gives
        // level 5700 and the text 57%.
        val level = 100 * battery
        val text = "$battery%"
        // GONE rather than INVISIBLE, so the charge icons take no space when not charging.
        val visibility = if (charging) View.VISIBLE else View.GONE

        // Left, right and case all receive the same level, text and charge state from the one
        // battery value.
        view.findViewById<ImageView>(R.id.ivLeftBattery).drawable.level = level
        view.findViewById<ImageView>(R.id.ivRightBattery).drawable.level = level
        view.findViewById<ImageView>(R.id.ivCaseBattery).drawable.level = level

        view.findViewById<TextView>(R.id.tvLeftBattery).text = text
        view.findViewById<TextView>(R.id.tvRightBattery).text = text
        view.findViewById<TextView>(R.id.tvCaseBattery).text = text

        view.findViewById<ImageView>(R.id.ivLeftCharge).visibility = visibility
        view.findViewById<ImageView>(R.id.ivRightCharge).visibility = visibility
        view.findViewById<ImageView>(R.id.ivCaseCharge).visibility = visibility
    }

    fun setStyle(style: String) {
        // Clears the previous style's views before inflating the new one; without this, each call
        // would stack another copy of the layout.
        removeAllViews()

        // A widget code that matches no entry falls back to Xiao, so the card always gets a style.
        val ase = AirpodsStyleEnum.values().find { it.widgetCode == style } ?: AirpodsStyleEnum.Xiao
        // With this view as the root, the inflater attaches the layout and returns this view, so
        // later lookups search the whole card.
        val view = LayoutInflater.from(context).inflate(R.layout.view_airpods_style_1, this)

        // The composition loads asynchronously from an asset path built from the style's resName.
        // setupLottie runs only once the load succeeds, using the asset folder for that same
        // style.
        view.findViewById<LottieAnimationView>(R.id.animationView).also { animationView ->
            val lottieTask = LottieCompositionFactory.fromAsset(context, StringDecoder.decode("") + ase.resName + StringDecoder.decode(""))
            // add listeners
            lottieTask.addListener { setupLottie(animationView, ase, it) }
        }

        // Only Xiao and Taikongren set their own images, battery backgrounds, charge icons and
        // colors; any other value keeps what the layout declares.
        when (ase) {
            AirpodsStyleEnum.Xiao -> {
                view.findViewById<ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_xiao_l)
                view.findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_xiao_r)
                view.findViewById<ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_xiao_case)

                view.findViewById<ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)

                view.findViewById<ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                view.findViewById<ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                view.findViewById<ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)

                // One parsed color is shared by the three battery labels, while the name label is
                // set separately to white.
                Color.parseColor(StringDecoder.decode("")).also {
                    view.findViewById<TextView>(R.id.tvLeftBattery).setTextColor(it)
                    view.findViewById<TextView>(R.id.tvRightBattery).setTextColor(it)
                    view.findViewById<TextView>(R.id.tvCaseBattery).setTextColor(it)
                }

                view.findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
            }
            AirpodsStyleEnum.Taikongren -> {
                view.findViewById<ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_taikongren_l)
                view.findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_taikongren_r)
                view.findViewById<ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_taikongren_case)

                view.findViewById<ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)

                view.findViewById<ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                view.findViewById<ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                view.findViewById<ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)

                Color.parseColor(StringDecoder.decode("")).also {
                    view.findViewById<TextView>(R.id.tvLeftBattery).setTextColor(it)
                    view.findViewById<TextView>(R.id.tvRightBattery).setTextColor(it)
                    view.findViewById<TextView>(R.id.tvCaseBattery).setTextColor(it)
                }

                view.findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
            }
            else -> {}
        }

        // Stored so that setBattery and setName can find the battery and name views; until this
        // runs, both return early.
        contentView = view
    }

    /**
     * Does nothing before setStyle has run. The name is also lost on the next setStyle, which
     * inflates a fresh label.
     */
    fun setName(name: String) {
        (contentView ?: return).findViewById<TextView>(R.id.tvName).text = name
    }
}
