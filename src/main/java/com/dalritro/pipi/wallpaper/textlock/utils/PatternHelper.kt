/*
 * Runs a two-step pattern lock: setting a pattern requires drawing the same point sequence twice,
 * then the pattern is encrypted and saved in shared preferences under PATTERN_KEY. Checking loads
 * and decrypts the saved pattern and compares it with the new drawing. Patterns are compared as
 * the text of the index list, for example [0, 1, 4]. Each validate call updates tip and the public
 * flags, and most branches report a LockViewState through the callback. reset clears the error
 * count and the first drawing, so the setting steps start over.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import unnamed.AesCipher
import unnamed.StringDecoder

class PatternHelper {

    companion object {
        private val PATTERN_KEY = StringDecoder.decode("")
        const val MIN_PATTERN_SIZE = 2
        const val MAX_ATTEMPTS = 5
    }

    private val hintFirstDraw = StringDecoder.decode("")
    private val hintSecondDraw = StringDecoder.decode("")
    private val hintSuccess = StringDecoder.decode("")
    private val hintMinPoints = java.lang.String.format(StringDecoder.decode(""), MIN_PATTERN_SIZE)

    private val hintError = StringDecoder.decode("")

    // 初始化图案 第一次设置图案
    private var firstPattern: String? = null
    // 已保存的图案 解锁校验时读取
    private var storedPattern: String? = null

    // 手势图案错误次数
    private var errorCount = 0


    // 手指已绘制图案  是否完成手势图案的绘制时调用
    var patternDrawn = false
        private set

    // 第二次绘制图案完成
    var secondStepDone = false
        private set

    // 手势图案绘制过程中的提示
    var tip: String? = null
        private set

    // 手势图案绘制是否正确  是否解锁时使用
    var verified = false

    // 解锁成功或错误两次及以上时为 true
    var forgetPatternVisible = false

    /**
     * Order matters: [0, 1] and [1, 0] encode differently, so a reversed drawing does not match.
     */
    private fun encodePattern(index: List<Int>): String {
        return index.toString()
    }

    private fun buildRemainingHint(): String {
        return java.lang.String.format(StringDecoder.decode(""), getRemainingAttempts())
    }

    private fun savePattern(pattern: String) {
        Log.i(StringDecoder.decode(""), StringDecoder.decode(""))
        val encrypt = AesCipher.encrypt(pattern)
        SPUtils.getInstance().put(PATTERN_KEY, encrypt)
    }

    private fun loadPattern(): String? {
        return SPUtils.getInstance()?.getString(PATTERN_KEY)?.let { AesCipher.decrypt(it) }
    }

    private fun getRemainingAttempts(): Int {
        // Clamped at zero: with MAX_ATTEMPTS 5, errorCount 3 gives 2 and errorCount 7 gives 0,
        // since errorCount itself keeps growing past the limit.
        return if (errorCount < MAX_ATTEMPTS) MAX_ATTEMPTS - errorCount else 0
    }

    /**
     * Both flags are cleared first, so a too-short drawing leaves them false and invokes no
     * callback.
     */
    fun validateForSetting(indices: List<Int>?, callback: (LockViewState) -> Unit = {}) {
        patternDrawn = false
        secondStepDone = false

        // 校验图案的位数 传入的patternList为空时或者小于2位时提示
        if (indices == null || indices.size < MIN_PATTERN_SIZE) {
            tip = hintMinPoints
            return
        }

        // 第一次点亮图案时
        if (TextUtils.isEmpty(firstPattern)) {
            firstPattern = encodePattern(indices)
            tip = hintFirstDraw
            patternDrawn = true
            callback(LockViewState.FINISH_DRAW_LINE_FOR_FIRST)
        } else if (firstPattern == encodePattern(indices)) { //两次图案一致设置成功
            tip = hintSecondDraw
            savePattern(firstPattern!!)
            patternDrawn = true
            secondStepDone = true
            callback(LockViewState.FINISH_DRAW_LINE_FOR_SECOND)
        } else { // 两次图案不一致 提示
            tip = hintError
            callback(LockViewState.ERROR_DRAW_LINE_FOR_SECOND)
        }
    }

    fun validateForChecking(indices: List<Int>?, callback: (LockViewState) -> Unit = {}) {
        verified = false
        // A too-short drawing counts as an error, like a mismatch, but it invokes no callback.
        if (indices == null || indices.size < MIN_PATTERN_SIZE) {
            errorCount += 1
            forgetPatternVisible = errorCount >= MAX_ATTEMPTS - 3
            tip = buildRemainingHint()

        } else {

            storedPattern = loadPattern()
            Log.i(StringDecoder.decode(""), StringDecoder.decode(""))
            // A missing or empty stored pattern always fails, so checking cannot succeed before a
            // pattern has been set.
            if (TextUtils.isEmpty(storedPattern) || storedPattern != encodePattern(indices)) {
                errorCount += 1
                forgetPatternVisible = errorCount >= MAX_ATTEMPTS - 3
                tip = buildRemainingHint()
                callback(LockViewState.ERROR_UNLOCK)
            } else {
                tip = hintSuccess
                verified = true
                forgetPatternVisible = true
                callback(LockViewState.FINISH_UNLOCK)
            }
        }
    }

    fun reset() {
        // errorCount is only cleared here, so successful unlocks do not reset it.
        errorCount = 0
        // Clearing firstPattern makes the next validateForSetting call treat its drawing as the
        // first one.
        firstPattern = ""
        patternDrawn = false
        secondStepDone = false
        verified = false
        forgetPatternVisible = false
    }

}
