/*
 * A RelativeLayout that plays a pet's Lottie animation on an app screen and lets the user drag it.
 * It implements PetHost, so PetMover can read its size, position and parent bounds and move it
 * through setPosition. On a press, any running animator is cancelled. The view then follows
 * raw-coordinate deltas, clamped to the screen and PetManager margins, and PetMover.moveDown takes
 * over on release. Asset paths resolve only after bindPet, since they are built from the bound
 * bean's directory.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetHost
import unnamed.PetManager
import unnamed.PetMover

//宠物视图(在所属程序内拖动)
class PetView4Act @JvmOverloads constructor(context: Context,
                                            attributeSet: AttributeSet? = null
) : RelativeLayout(context, attributeSet), PetHost {

    /**
     * Null until bindPet. While it is null, getLottieAssetPath returns an empty string.
     */
    private var currentBean: PetBean? = null

    var recordDownTime = 0L

    override fun getLottieView(): LottieAnimationView {
        return findViewById<LottieAnimationView>(R.id.lottiePet)
    }

    /**
     * Both sizes are measured values, so they read 0 before the first layout pass.
     */
    override val petWidth: Int get() {
        return measuredWidth
    }

    override val petHeight: Int get() {
        return measuredHeight
    }

    override val curX: Int get() {
        return x.toInt()
    }

    override val curY: Int get() {
        return y.toInt()
    }

    override fun getLottieAssetPath(lottie: PetAnimLottie): String {
        return if (currentBean != null) {
            // The pet directory and the animation name are joined directly, with no separator
            // added here.
            PetManager.getPetDir(currentBean!!) + PetManager.getAnimName(lottie)
        } else ""
    }

    /**
     * These bounds stay 0 until the runnable posted in init has run.
     */
    override val borderWidth get() = parentWidth

    override val borderHeight get() = parentHeight

    override fun setPosition(curX: Int, curY: Int) {
        x = curX.toFloat()
        y = curY.toFloat()
    }

    lateinit var lottieAnimationView: LottieAnimationView

    init {
        setBackgroundColor(Color.TRANSPARENT)
        LayoutInflater.from(context).inflate(R.layout.layout_pet_view_window, this)

        lottieAnimationView = findViewById(R.id.lottiePet)

        //布局完成后记录父容器尺寸
        post {
            // Posted because the view has no parent during construction. The runnable runs later,
            // once the view is attached.
            val parentView = parent as ViewGroup
            parentWidth = parentView.measuredWidth
            parentHeight = parentView.measuredHeight
        }
    }

    var parentWidth = 0
    var parentHeight = 0

    var petAnimHelper: PetMover = PetMover(this)


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops PetMover's animation so it does not fight the drag.
                petAnimHelper.animator?.cancel()

                recordDownTime = System.currentTimeMillis()

                lastTouchX = event.rawX
                lastTouchY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val movingX = event.rawX
                val movingY = event.rawY

                // Raw screen coordinates stay stable while the view itself moves. For example, a
                // finger going from 100 to 130 moves x from 50 to 80.
                val deltaX = movingX - lastTouchX
                val deltaY = movingY - lastTouchY

                lastTouchX = movingX
                lastTouchY = movingY

                var newX = x.toInt() + deltaX.toInt()
                var newY = y.toInt() + deltaY.toInt()

                // Clamps x to the range 0 to screenWidth minus measuredWidth. For example, with a
                // 1080 screen and a 200 view, 950 becomes 880.
                if (newX < 0) newX = 0
                else if (newX > ScreenUtils.getScreenWidth() - measuredWidth)
                    newX = ScreenUtils.getScreenWidth() - measuredWidth

                // The vertical limits use PetManager sizes rather than measuredHeight. The lower
                // bound is screenHeight minus bottomMargin minus sizes.height.
                if (newY < PetManager.sizes.topMargin) newY = PetManager.sizes.topMargin
                else if (newY > ScreenUtils.getScreenHeight() - PetManager.sizes.bottomMargin - PetManager.sizes.height)
                    newY = ScreenUtils.getScreenHeight() - PetManager.sizes.bottomMargin - PetManager.sizes.height

                x = newX.toFloat()
                y = newY.toFloat()
            }
            MotionEvent.ACTION_UP -> {
                petAnimHelper.moveDown()
            }
        }

        // Returning true for every event keeps the later MOVE and UP events coming to this view.
        return true
    }

    private var lastTouchX = 0f
    private var lastTouchY = 0f

    fun bindPet(bean: PetBean) {
        this.currentBean = bean

        // PetMover starts moving the pet as soon as a bean is bound.
        petAnimHelper.moveDown()
    }

}
