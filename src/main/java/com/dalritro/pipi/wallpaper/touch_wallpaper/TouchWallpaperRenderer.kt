/*
 * Touch methods add Ripple records to the shared ripples list, and onDrawFrame prunes, copies and
 * uploads them each frame to a fragment shader that paints a dark vertical gradient with bright
 * rings spreading from each ripple's point. The ripples list and the last touch point are only
 * read or written inside synchronized(ripples), because the touch methods and the frame loop share
 * them. The trial flag and guide fields are volatile, and the guide view is only changed through
 * its own post. onSurfaceCreated must build the program and look up its handles before frames are
 * drawn; if building fails, frames are just cleared to black.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws the touch wallpaper: rings of light spread from where the screen is touched and fade out.
 * In [Type.PREVIEW] the effect is a trial until the first tap ([isReady]); the wallpaper itself
 * ([Type.DESKTOP_WALLPAPER]) is always ready. Touch calls come on the GL thread.
 */
class TouchWallpaperRenderer(private val context: Context, private val type: Type) : GLSurfaceView.Renderer {

    enum class Type {
        PREVIEW,
        DESKTOP_WALLPAPER
    }

    /**
     * x and y are touch pixels with y pointing down, start is the now() second the ring began, and
     * strength scales its brightness: 0.6 for touches and moves, 1 for a release.
     */
    private class Ripple(val x: Float, val y: Float, val start: Float, val strength: Float)

    private val ripples = ArrayList<Ripple>()
    private val startTime = SystemClock.elapsedRealtime()
    /**
     * A negative lastX marks that no touch is in progress, so the next touch adds a ripple at
     * once.
     */
    private var lastX = -1f
    private var lastY = -1f
    /**
     * The now() time of the last ripple onTouch added, used to throttle moves.
     */
    private var lastMoveTime = 0f
    /**
     * Width and height start at 1 and are kept at least 1, so the shader's division by the height
     * never sees zero.
     */
    private var width = 1
    private var height = 1
    private var program = 0
    private var positionHandle = 0
    private var resolutionHandle = 0
    private var timeHandle = 0
    private var ripplesHandle = 0
    private var countHandle = 0

    @Volatile
    private var tapped = false

    @Volatile
    private var guideView: View? = null

    @Volatile
    private var guideAnimator: ValueAnimator? = null

    /**
     * The four corners of clip space in triangle-strip order, covering the whole screen; it is a
     * direct buffer in native order, four bytes per float, as glVertexAttribPointer reads it.
     */
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(QUAD.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .apply {
            put(QUAD)
            position(0)
        }

    /** Whether the effect may be set as wallpaper without the trial (see the class comment). */
    fun isReady(): Boolean = type == Type.DESKTOP_WALLPAPER || tapped

    /** Shows a pulsing hint in [container] until the first tap. */
    fun attachGuide(container: RelativeLayout?) {
        container ?: return
        val size = (container.resources.displayMetrics.density * 72).toInt()
        val hint = View(context).apply {
            setBackgroundResource(android.R.drawable.radiobutton_off_background)
            alpha = 0.8f
        }
        val params = RelativeLayout.LayoutParams(size, size).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        container.addView(hint, params)
        container.visibility = View.VISIBLE
        guideAnimator = ObjectAnimator.ofFloat(hint, View.SCALE_X, 0.8f, 1.2f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 600
            // scaleY follows scaleX so the hint pulses evenly, from 0.8 to 1.2 and back every 1.2
            // seconds.
            addUpdateListener { hint.scaleY = hint.scaleX }
            start()
        }
        guideView = hint
    }

    fun onTouch(x: Float, y: Float) {
        val now = now()
        synchronized(ripples) {
            // A ripple is added on the first touch, after a move of more than 24px, or 0.12s after
            // the last one: a 10px move 0.05s after a ripple adds none, but the same move 0.15s
            // after does.
            if (lastX < 0 || distance(x, y, lastX, lastY) > MIN_MOVE || now - lastMoveTime > 0.12f) {
                addRipple(Ripple(x, y, now, 0.6f))
                lastX = x
                lastY = y
                lastMoveTime = now
            }
        }
    }

    fun onTouchMove(x: Float, y: Float) = onTouch(x, y)

    fun onTouchRelease() {
        synchronized(ripples) {
            if (lastX >= 0) {
                // The stronger release ring sits at the last recorded point; lastX is then reset
                // so the next touch starts a ripple at once.
                addRipple(Ripple(lastX, lastY, now(), 1f))
            }
            lastX = -1f
            lastY = -1f
        }
    }

    /** The strong ring of a tap at the last touch point; it also ends the preview's trial. */
    fun playTapAnim() {
        onTouchRelease()
        if (!tapped) {
            tapped = true
            guideView?.let { hint ->
                val animator = guideAnimator
                hint.post {
                    animator?.cancel()
                    (hint.parent as? ViewGroup)?.removeView(hint)
                }
            }
            guideView = null
            guideAnimator = null
        }
    }

    /** Back to the untouched state: no rings, trial not done. */
    fun resetState() {
        synchronized(ripples) {
            ripples.clear()
            lastX = -1f
            lastY = -1f
        }
        tapped = false
    }

    fun release() {
        synchronized(ripples) {
            ripples.clear()
        }
        guideView?.let { hint ->
            val animator = guideAnimator
            hint.post { animator?.cancel() }
        }
        guideView = null
        guideAnimator = null
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        program = buildProgram()
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition")
        resolutionHandle = GLES20.glGetUniformLocation(program, "uResolution")
        timeHandle = GLES20.glGetUniformLocation(program, "uTime")
        ripplesHandle = GLES20.glGetUniformLocation(program, "uRipples")
        countHandle = GLES20.glGetUniformLocation(program, "uCount")
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        this.width = width.coerceAtLeast(1)
        this.height = height.coerceAtLeast(1)
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        val now = now()
        // Room for the shader's 16 vec4 slots; unused slots stay zero and are never read because
        // uCount stops the shader's loop.
        val data = FloatArray(MAX_RIPPLES * 4)
        var count = 0
        synchronized(ripples) {
            // A ripple has fully faded after 2.5s in the shader, so dropping it then changes
            // nothing on screen.
            ripples.removeAll { now - it.start > RIPPLE_LIFE }
            for (ripple in ripples) {
                // GL's y axis points up, the touch's down
                data[count * 4] = ripple.x
                data[count * 4 + 1] = height - ripple.y
                data[count * 4 + 2] = ripple.start
                data[count * 4 + 3] = ripple.strength
                count++
            }
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        if (program == 0) return
        GLES20.glUseProgram(program)
        GLES20.glUniform2f(resolutionHandle, width.toFloat(), height.toFloat())
        GLES20.glUniform1f(timeHandle, now)
        GLES20.glUniform4fv(ripplesHandle, MAX_RIPPLES, data, 0)
        GLES20.glUniform1i(countHandle, count)
        GLES20.glEnableVertexAttribArray(positionHandle)
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, quad)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(positionHandle)
    }

    private fun addRipple(ripple: Ripple) {
        // Drops the oldest ripple once 16 are held, so the list never outgrows the shader's array;
        // callers hold the ripples lock.
        if (ripples.size >= MAX_RIPPLES) {
            ripples.removeAt(0)
        }
        ripples.add(ripple)
    }

    /**
     * Seconds since this renderer was created, the one clock for ripple start times and the
     * shader's uTime.
     */
    private fun now(): Float = (SystemClock.elapsedRealtime() - startTime) / 1000f

    private fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = x1 - x2
        val dy = y1 - y2
        return Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat()
    }

    /**
     * Returns 0 when either shader fails to compile or the program fails to link.
     */
    private fun buildProgram(): Int {
        val vertex = compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER)
        val fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER)
        if (vertex == 0 || fragment == 0) return 0
        val id = GLES20.glCreateProgram()
        GLES20.glAttachShader(id, vertex)
        GLES20.glAttachShader(id, fragment)
        GLES20.glLinkProgram(id)
        val status = IntArray(1)
        GLES20.glGetProgramiv(id, GLES20.GL_LINK_STATUS, status, 0)
        if (status[0] == 0) {
            GLES20.glDeleteProgram(id)
            return 0
        }
        return id
    }

    private fun compileShader(kind: Int, source: String): Int {
        val id = GLES20.glCreateShader(kind)
        GLES20.glShaderSource(id, source)
        GLES20.glCompileShader(id)
        val status = IntArray(1)
        GLES20.glGetShaderiv(id, GLES20.GL_COMPILE_STATUS, status, 0)
        if (status[0] == 0) {
            GLES20.glDeleteShader(id)
            return 0
        }
        return id
    }

    companion object {
        /**
         * MAX_RIPPLES must match the size of uRipples and the loop bound in FRAGMENT_SHADER, and
         * RIPPLE_LIFE the 2.5 in its fade.
         */
        private const val MAX_RIPPLES = 16
        private const val RIPPLE_LIFE = 2.5f
        private const val MIN_MOVE = 24f

        private val QUAD = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)

        private const val VERTEX_SHADER = """
            attribute vec2 aPosition;
            void main() {
                gl_Position = vec4(aPosition, 0.0, 1.0);
            }
        """

        /**
         * Each ring's radius grows by 0.45 of the screen's longer side per second and its edge is
         * 0.02 of that side wide: on a 1080x1920 screen a ring is 864px out after one second,
         * about 38px wide, at 0.6 of full brightness from the fade, times its strength.
         */
        private const val FRAGMENT_SHADER = """
            precision mediump float;
            uniform vec2 uResolution;
            uniform float uTime;
            uniform vec4 uRipples[16];
            uniform int uCount;
            void main() {
                vec2 p = gl_FragCoord.xy;
                float scale = max(uResolution.x, uResolution.y);
                vec3 color = mix(vec3(0.03, 0.02, 0.10), vec3(0.10, 0.05, 0.25), p.y / uResolution.y);
                for (int i = 0; i < 16; i++) {
                    if (i >= uCount) break;
                    vec4 r = uRipples[i];
                    float age = uTime - r.z;
                    float radius = age * 0.45 * scale;
                    float d = distance(p, r.xy);
                    float ring = 1.0 - smoothstep(0.0, 0.02 * scale, abs(d - radius));
                    float fade = clamp(1.0 - age / 2.5, 0.0, 1.0);
                    color += vec3(0.45, 0.75, 1.0) * ring * fade * r.w;
                }
                gl_FragColor = vec4(color, 1.0);
            }
        """
    }
}
