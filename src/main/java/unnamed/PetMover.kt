/*
 * Moves a pet around a bounded area as a chain of ValueAnimator moves. On each frame a move calls
 * petHost.moveTo, and when the animated value reaches its target the move starts the next one
 * itself. startAutoMove is the entry point: a pet away from both sides falls, and a pet near a
 * side slides to a side. After a fall it walks toward the farther side, then at either side
 * randomly flies up or walks across, and after a flight it falls again or stops. Only one animator
 * is held at a time, and each move loads its Lottie clip from a file path the host supplies.
 */
package unnamed

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.text.TextUtils
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import java.io.File
import java.io.FileInputStream
import kotlin.math.abs
import kotlin.random.Random

class PetMover(var petHost: PetHost) {

    var position = PetPosition(0, 0)
    /**
     * Shared by every move and replaced by each one, so cancelling it stops whichever move is
     * running.
     */
    var animator: ValueAnimator? = null
    /**
     * Filled lazily by getLottieView from the host and reused afterwards.
     */
    private var lottieView: LottieAnimationView? = null


    fun startAutoMove() {
        // curX is the pet's left edge, so the right gap below also subtracts petWidth. Example:
        // borderWidth 1000, petWidth 100, sideThreshold 50, curX 870 gives a right gap of 30, so
        // the pet snaps instead of falling.
        val isFarFromLeft = petHost.curX >= PetManager.sizes.sideThreshold
        val isFarFromRight = petHost.borderWidth - petHost.curX - petHost.petWidth >= PetManager.sizes.sideThreshold
        if (isFarFromLeft && isFarFromRight) {
            moveDown()
        } else {
            snapToEdge()
        }
    }

    // === 靠近边缘时贴到该边 ===
    private fun snapToEdge() {
        animator?.cancel()
        val start = petHost.curX
        // Goes to x 0 when the pet is near the left or still far from the right, and otherwise to
        // the right limit. In the example above (curX 870), neither part holds, so end is 1000 −
        // 100 = 900.
        val end = if (petHost.curX < PetManager.sizes.sideThreshold || (petHost.borderWidth - petHost.curX - petHost.petWidth) >= PetManager.sizes.sideThreshold) 0 else petHost.borderWidth - petHost.petWidth

        animator = ValueAnimator.ofInt(start, end).apply {
            duration = 300
            addUpdateListener {
                val x = it.animatedValue as Int
                petHost.moveTo(x, petHost.curY)
                // Reaching the side ends the chain: showLeftIdle swaps in the left clip and
                // cancels the animator.
                if (x == end) showLeftIdle()
            }
            start()
        }
    }

    // === 向左走（直到到达左边） ===
    private fun moveLeft() {
        animator?.cancel()
        loadAnimation(PetAnimLottie.LEFT_ANIM)
        // rotationY 0 shows the clip as drawn, and 180 mirrors it horizontally for rightward
        // moves.
        getLottieView()?.rotationY = 0f

        val start = petHost.curX
        val end = 0

        animator = ValueAnimator.ofInt(start, end).apply {
            // 10 ms per pixel gives a constant walking speed, for example 400 px takes 4000 ms. A
            // pet already at the edge gets a duration of 0.
            duration = 10L * abs(end - start)
            addUpdateListener {
                val x = it.animatedValue as Int
                petHost.moveTo(x, petHost.curY)
                if (x == end) {
                    chooseSideMove()
                }
            }
            start()
        }
    }

    // === 向右走（直到到达右边） ===
    private fun moveRight() {
        animator?.cancel()
        loadAnimation(PetAnimLottie.RIGHT_ANIM)
        getLottieView()?.rotationY = 180f

        val start = petHost.curX
        val end = petHost.borderWidth - petHost.petWidth

        animator = ValueAnimator.ofInt(start, end).apply {
            duration = 10L * abs(end - start)
            addUpdateListener {
                val x = it.animatedValue as Int
                petHost.moveTo(x, petHost.curY)
                if (x == end) {
                    chooseUpwardMove()
                }
            }
            start()
        }
    }

    // === 向上飞（直到到达上边） ===

    private fun moveUp() {
        animator?.cancel()
        loadAnimation(PetAnimLottie.UP_ANIM)
        getLottieView()?.rotationY = 180f  // 镜像

        val start = petHost.curY
        val end = PetManager.sizes.minY

        animator = ValueAnimator.ofInt(start, end).apply {
            // Uses the same 10 ms per pixel as walking, up to the minY top limit.
            duration = 10L * abs(end - start) // 🎯 控制飞升高度影响速度
            addUpdateListener {
                val y = it.animatedValue as Int
                petHost.moveTo(petHost.curX, y)
                if (y == end) {
                    chooseIdleAction()
                }
            }
            start()
        }
    }

    // === 向右斜飞（前段斜飞，后段贴边竖直飞） ===
    private fun moveDiagonally() {
        animator?.cancel()
        loadAnimation(PetAnimLottie.UP_ANIM)
        getLottieView()?.rotationY = 180f

        val startPosition = PetPosition(petHost.curX, petHost.curY)
        val endPosition = PetPosition(petHost.borderWidth - petHost.petWidth, pickRandomY())
        animator = ValueAnimator.ofObject(object : TypeEvaluator<PetPosition> {
            // 前 20% 进度内横向移到右边，纵向按进度匀速移动
            override fun evaluate(fraction: Float, startValue: PetPosition, endValue: PetPosition): PetPosition {
                // x comes from the captured positions and reaches the right limit at fraction 0.2,
                // because fraction × 5 = 1. Example: from x 100 to x 900 at fraction 0.1 gives 100
                // + 800 × 0.5 = 500.
                val x = if (fraction >= 0.0f && fraction < 0.2) {
                    startPosition.x + (endPosition.x - startPosition.x) * fraction * 5.0f
                } else {
                    endPosition.x.toFloat()
                }
                val deltaY = endValue.y - startValue.y
                // y falls from the start by the fraction of the absolute vertical gap, so it lands
                // on endPosition.y when the target is above the start. Example: 800 toward 300 at
                // fraction 0.5 gives 550.
                val y = startPosition.y - abs(deltaY * fraction)
                return PetPosition(x.toInt(), y.toInt())
            }
        }, startPosition, endPosition).apply {
            // Random duration from 4000 to 6000 ms inclusive, so flights of equal length differ in
            // speed.
            duration = (4000..6000).random(Random.Default).toLong()
            addUpdateListener {
                val position = it.animatedValue as PetPosition
                petHost.moveTo(position.x, position.y)
                // The next action starts only when y matches the target exactly.
                if (position.y == endPosition.y) {
                    chooseIdleAction()
                }
            }
        }
        animator?.start()
    }

    // === 到达右边后选择下一动作 ===
    private fun chooseUpwardMove() {
        // Equal odds between flying up-right and walking back left.
        when ((1..2).random(Random.Default)) {
            1 -> moveDiagonally()
            2 -> moveLeft()
        }
    }

    // === 到达左边后选择下一动作 ===
    private fun chooseSideMove() {
        when ((1..2).random(Random.Default)) {
            1 -> moveToLeftEdge()
            2 -> moveRight()
        }
    }

    // === 掉落 ===
    fun moveDown() {
        animator?.cancel()
        loadAnimation(PetAnimLottie.DOWN_ANIM)

        val start = petHost.curY
        // Stops bottomMargin above the bottom border.
        val end = petHost.borderHeight - petHost.petHeight - PetManager.sizes.bottomMargin

        animator = ValueAnimator.ofInt(start, end).apply {
            // 1 ms per pixel, so falling is ten times faster than walking.
            duration = abs(end - start).toLong()
            addUpdateListener {
                val y = it.animatedValue as Int
                petHost.moveTo(petHost.curX, y)
                if (y == end) {
                    moveToFartherEdge()
                }
            }
        }
        animator?.start()
    }

    // === 到底后走向较远的一边 ===
    private fun moveToFartherEdge() {
        val distanceToLeft = petHost.curX
        val distanceToRight = petHost.borderWidth - petHost.curX - petHost.petWidth
        // A tie walks right.
        if (distanceToLeft > distanceToRight) {
            moveLeft()
        } else {
            moveRight()
        }
    }

    // === 到达任意位置后选动作 ===
    private fun chooseIdleAction() {
        // Two in three chances to fall again, one in three to stop on the current frame and clip.
        when ((1..3).random(Random.Default)) {
            1, 2 -> moveDown()
            3 -> stopAnimation()
        }
    }

    // === 向左斜飞（前段斜飞，后段贴边竖直飞） ===
    private fun moveToLeftEdge() {
        animator?.cancel()
        loadAnimation(PetAnimLottie.UP_ANIM)
        getLottieView()?.rotationY = 0f

        val startPosition = PetPosition(petHost.curX, petHost.curY)
        val endPosition = PetPosition(0, pickRandomY())

        animator = ValueAnimator.ofObject(
            object : TypeEvaluator<PetPosition> {
                // 前 20% 进度内横向移到左边，纵向按进度匀速移动
                override fun evaluate(fraction: Float, startValue: PetPosition, endValue: PetPosition): PetPosition {
                    val x = if (fraction >= 0.0f && fraction < 0.2) {
                        // x shrinks linearly to 0 by fraction 0.2, the mirror of the right-side
                        // flight.
                        startPosition.x - startPosition.x * fraction * 5.0f
                    } else {
                        0.0f
                    }
                    val deltaY = endValue.y - startValue.y
                    val y = startPosition.y - abs(deltaY * fraction)
                    return PetPosition(x.toInt(), y.toInt())
                }
            },
            startPosition, endPosition
        ).apply {
            duration = (4000..6000).random(Random.Default).toLong()
            addUpdateListener {
                val pos = it.animatedValue as PetPosition
                petHost.moveTo(pos.x, pos.y)
                if (pos.y == endPosition.y) {
                    chooseIdleAction()
                }
            }
            start()
        }
    }

    // 获取 Lottie 动画对象
    private fun getLottieView(): LottieAnimationView? {
        if (lottieView == null) {
            lottieView = petHost.getLottieView()
        }
        return lottieView
    }

    // 停止动画
    private fun stopAnimation() {
        animator?.cancel()
    }

    private fun showLeftIdle() {
        loadAnimation(PetAnimLottie.LEFT_ANIM)
        stopAnimation()
    }

    private fun loadAnimation(animType: PetAnimLottie) {
        val localPath = petHost.getAnimPath(animType)
        // Without a path the clip stays unchanged, but the move itself still runs.
        if (TextUtils.isEmpty(localPath)) {
            return
        }
        val file = File(localPath)
        if (!file.exists()) {
            // A missing file is logged with its path and leaves the current clip playing.
            Tag.log(StringDecoder.decode("") + localPath)
            return
        }
        // Stops the running clip before loading the file, with the absolute path passed as the
        // cache key, and then plays it.
        getLottieView()?.cancelAnimation()
        getLottieView()?.setAnimation(FileInputStream(file), file.absolutePath)
        getLottieView()?.playAnimation()
    }

    // === 工具方法：给斜飞动作选随机目标高度 ===
    private fun pickRandomY(): Int {
        val top = PetManager.sizes.minY
        val bottom = petHost.borderHeight - petHost.petHeight
        // Limits targets to the upper two thirds of the travel span, so flights never end near the
        // bottom. Example: minY 100 and bottom 1000 give offset 300, so y is picked from 100..700.
        val offset = (bottom - top) / 3

        val randomTop = bottom - offset
        // When the span collapses or inverts, the top limit is returned instead of an empty range.
        val finalY = if (top < randomTop) {
            (top..randomTop).random(Random.Default)
        } else {
            top
        }
        return finalY
    }

}
