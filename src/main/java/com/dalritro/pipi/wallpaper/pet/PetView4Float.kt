/*
 * Shows a pet animation as a draggable floating overlay window and serves as the PetHost that a
 * PetMover reads and moves. The inflated container is added to and removed from the window manager
 * by show and dismiss, and wmParams holds the pet's position and size, which both the touch
 * listener and setPosition change. A touch down stops the mover's animator, a move drags the pet
 * within screen bounds, and a release either opens a dialog for a short tap or restarts automatic
 * movement.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetHost
import unnamed.PetManager
import unnamed.PetMover
import unnamed.StringDecoder

class PetView4Float(
    var context: Context,
    var bean: PetBean
) : PetHost {

    /**
     * Built on first access, which happens inside the try blocks of show or dismiss, so a failed
     * lookup or cast ends up in their catch.
     */
    private val windowManager by lazy {
        context.getSystemService(StringDecoder.decode("")) as WindowManager
    }
    /**
     * Also built lazily. With START|TOP gravity, x and y are offsets of the window's top-left
     * corner from the screen's top-left corner.
     */
    private val wmParams by lazy { createLayoutParams() }
    /**
     * Inflated with a null parent, so the window's size comes from wmParams and not from the
     * layout's root attributes.
     */
    var container = LayoutInflater.from(context).inflate(
        R.layout.layout_pet_view_window, null
    ) as ViewGroup
    /**
     * Created before init runs, so the touch listener can reach it.
     */
    private var presenter = PetMover(this)
    var lastTouchTime = 0L


    init {
        setupTouchListener()
    }

    private fun setupTouchListener() {
        container.setOnTouchListener(object : View.OnTouchListener {
            // The previous raw screen point, so each MOVE adds only the distance since the last
            // event.
            private var lastX = 0f
            private var lastY = 0f

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when(event?.action) {
                    // Stops any running automatic movement so it does not fight the finger.
                    MotionEvent.ACTION_DOWN -> {
                        lastTouchTime = System.currentTimeMillis()
                        presenter.animator?.cancel()
                        lastX = event.rawX
                        lastY = event.rawY
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val currentX = event.rawX
                        val currentY = event.rawY
                        val deltaX = currentX - lastX
                        val deltaY = currentY - lastY
                        lastX = currentX
                        lastY = currentY

                        // toInt truncates toward zero, so a step of 0.7 px adds nothing, while
                        // lastX still moves on to the new point.
                        val newX = wmParams.x + deltaX.toInt()
                        val newY = wmParams.y + deltaY.toInt()

                        // Keeps x in [0, screenWidth - petWidth]. For example, with width 1080,
                        // pet 200 and newX 950, x becomes 880. If the pet is wider than the
                        // screen, the first branch gives 0.
                        wmParams.x = when {
                            newX < 0 -> 0
                            newX > ScreenUtils.getScreenWidth() - PetManager.sizes.width ->
                                ScreenUtils.getScreenWidth() - PetManager.sizes.width
                            else -> newX
                        }

                        // Keeps y between topMargin and screenHeight - petHeight - bottomMargin.
                        wmParams.y = when {
                            newY < PetManager.sizes.topMargin -> PetManager.sizes.topMargin
                            newY > ScreenUtils.getScreenHeight() - PetManager.sizes.height - PetManager.sizes.bottomMargin ->
                                ScreenUtils.getScreenHeight() - PetManager.sizes.height - PetManager.sizes.bottomMargin
                            else -> newY
                        }

                        windowManager.updateViewLayout(container, wmParams)
                    }

                    MotionEvent.ACTION_UP -> {
                        // Measured from ACTION_DOWN whatever the distance moved, so a quick drag
                        // under 200 ms also counts as a tap.
                        if(System.currentTimeMillis() - lastTouchTime < 200) {
                            savePosition()

                        } else {
                            presenter.startAutoMove()
                        }

                    }
                }
                // Not consuming the event lets it pass on to the container's own onTouchEvent.
                return false
            }
        })
    }

    private fun createLayoutParams(): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            // Not focusable and not touch modal, so touches outside the pet reach the windows
            // below. The other flags keep the screen on and show the pet over the lock screen.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                    WindowManager.LayoutParams.FLAG_FULLSCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON

            format = PixelFormat.RGBA_8888
            alpha = 1f
            width = PetManager.sizes.width
            height = PetManager.sizes.height
            gravity = Gravity.START or Gravity.TOP

            // 初始居中
            x = ScreenUtils.getScreenWidth() / 2 - PetManager.sizes.width / 2
            // For example, on a 1080x2340 screen with a 200x200 pet, x is 440 and y is 1070.
            y = ScreenUtils.getScreenHeight() / 2 - PetManager.sizes.height / 2
        }
    }

    /**
     * Hides all pets first. The dialog is shown only if the weak reference still holds a binder,
     * so a cleared reference does nothing.
     */
    private fun savePosition() {
        PetManager.hidePets()
        PetManager.binderRef?.get()?.showDialog(bean)
    }


    /**
     * Any exception from addView or moveDown is swallowed, so the caller cannot tell whether the
     * pet appeared. The return value allows chained calls.
     */
    fun show(): PetView4Float{
        try {
            windowManager.addView(container, wmParams)
            presenter.moveDown()
        } catch (e: Exception) {
        }

        return this
    }

    /**
     * Cancelling first stops the mover from updating a window that is about to be removed. A
     * second call fails in removeView and ends in the catch.
     */
    fun dismiss() {
        try {
            presenter.animator?.cancel()
            windowManager.removeView(container)
        } catch (e: Exception) {
        }
    }

    // for host
    override fun getLottieView(): LottieAnimationView =
        container.findViewById<LottieAnimationView>(R.id.lottiePet)

    /**
     * The full screen size, without the top and bottom margins that dragging enforces.
     */
    override val borderWidth: Int
        get() = ScreenUtils.getScreenWidth()

    override val borderHeight: Int
        get() = ScreenUtils.getScreenHeight()

    /**
     * Equal to PetManager.sizes at creation, because wmParams copies those values.
     */
    override val petWidth: Int
        get() = wmParams.width

    override val petHeight: Int
        get() = wmParams.height

    override val curX: Int
        get() = wmParams.x

    override val curY: Int
        get() = wmParams.y

    /**
     * Writes the values without clamping, unlike the drag path.
     */
    override fun setPosition(x: Int, y: Int) {
        wmParams.x = x
        wmParams.y = y
        windowManager.updateViewLayout(container, wmParams)
    }

    /**
     * Joins the two strings directly with no separator between them.
     */
    override fun getLottieAssetPath(lottie: PetAnimLottie): String {
        return PetManager.getPetDir(bean) + PetManager.getAnimName(lottie)
    }
}
