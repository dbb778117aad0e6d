package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import android.os.SystemClock
import android.view.View
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import unnamed.TouchWallpaperHelper

/**
 * Draws a touch wallpaper: its picture, rippling like water where the finger touches or moves and for
 * a moment after; a tap sends a ripple from the middle. The picture is the current touch wallpaper's
 * ([TouchWallpaperHelper]), loaded off the GL thread. Touch calls come on the GL thread.
 */
class TouchWallpaperRenderer(context: Context, private val type: Type) : GLSurfaceView.Renderer {

    /** Where the renderer draws: the detail page's preview or the live wallpaper. */
    enum class Type {
        PREVIEW,
        DESKTOP_WALLPAPER
    }

    private val appContext = context.applicationContext

    @Volatile
    private var bitmap: Bitmap? = null
    private var textureId = 0
    private var program = 0
    private var width = 1
    private var height = 1

    /** The ripple's centre (0..1 of the view), when it started and whether the finger is still down. */
    private var touchX = 0.5f
    private var touchY = 0.5f
    private var touchStart = 0L
    private var pressing = false

    private var guideView: View? = null

    private val quad: FloatBuffer = ByteBuffer.allocateDirect(QUAD.size * 4)
        .order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
            put(QUAD)
            position(0)
        }

    init {
        loadPicture()
    }

    private fun loadPicture() {
        val bean = TouchWallpaperHelper.getCurrentBean() ?: return
        val url = bean.getBgUrl().ifEmpty { bean.getCoverUrl() }.ifEmpty { bean.previewImage.orEmpty() }
        if (url.isEmpty()) return
        Thread {
            try {
                bitmap = Glide.with(appContext).asBitmap().load(url).submit().get()
            } catch (e: Exception) {
                // no picture: the wallpaper stays blank
            }
        }.start()
    }

    /** Whether the picture is loaded and shown. */
    fun isReady(): Boolean = textureId != 0

    /** Shows a pulsing touch hint in [container] until the first touch. */
    fun attachGuide(container: RelativeLayout) {
        if (type != Type.PREVIEW) return
        val size = (container.resources.displayMetrics.density * 48).toInt()
        val dot = View(container.context).apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.argb(160, 255, 255, 255))
            }
        }
        container.addView(dot, RelativeLayout.LayoutParams(size, size).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        })
        ObjectAnimator.ofFloat(dot, View.ALPHA, 1f, 0.2f).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()
        }
        guideView = dot
    }

    private fun hideGuide() {
        val guide = guideView ?: return
        guideView = null
        guide.post {
            guide.animate().cancel()
            (guide.parent as? RelativeLayout)?.removeView(guide)
        }
    }

    /** The finger is down at ([x], [y]) in view pixels. */
    fun onTouch(x: Float, y: Float) {
        hideGuide()
        touchX = (x / width).coerceIn(0f, 1f)
        touchY = (y / height).coerceIn(0f, 1f)
        if (!pressing) touchStart = SystemClock.uptimeMillis()
        pressing = true
    }

    fun onTouchMove(x: Float, y: Float) = onTouch(x, y)

    /** The finger is up: the ripple fades. */
    fun onTouchRelease() {
        pressing = false
    }

    /** A tap: a ripple spreads from the middle. */
    fun playTapAnim() {
        touchX = 0.5f
        touchY = 0.5f
        touchStart = SystemClock.uptimeMillis()
        pressing = false
    }

    /** Stills the picture. */
    fun resetState() {
        pressing = false
        touchStart = 0L
    }

    /** Frees the picture. */
    fun release() {
        hideGuide()
        bitmap?.recycle()
        bitmap = null
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        program = buildProgram()
        textureId = 0
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        this.width = width.coerceAtLeast(1)
        this.height = height.coerceAtLeast(1)
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        if (textureId == 0) uploadTexture()
        if (textureId == 0 || program == 0) return

        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        quad.position(0)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(position)
        val texCoord = GLES20.glGetAttribLocation(program, "aTexCoord")
        quad.position(2)
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(texCoord)

        val elapsed = if (touchStart == 0L) 10f else (SystemClock.uptimeMillis() - touchStart) / 1000f
        val strength = if (pressing) 1f else (1f - elapsed / RIPPLE_SECONDS).coerceAtLeast(0f)
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uTouch"), touchX, touchY)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uTime"), elapsed)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uStrength"), strength)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uAspect"), width.toFloat() / height)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    private fun uploadTexture() {
        val picture = bitmap ?: return
        if (picture.isRecycled) return
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, picture, 0)
        textureId = ids[0]
    }

    private fun buildProgram(): Int {
        val vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER)
        val fragment = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER)
        if (vertex == 0 || fragment == 0) return 0
        val program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, vertex)
        GLES20.glAttachShader(program, fragment)
        GLES20.glLinkProgram(program)
        val status = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
        return if (status[0] == 0) 0 else program
    }

    private fun compile(kind: Int, source: String): Int {
        val shader = GLES20.glCreateShader(kind)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        return if (status[0] == 0) 0 else shader
    }

    companion object {
        /** How long a ripple takes to fade after the finger is up. */
        private const val RIPPLE_SECONDS = 1.5f

        /** A full-screen strip: x, y, u, v per corner. */
        private val QUAD = floatArrayOf(
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f
        )

        private const val VERTEX_SHADER = """
            attribute vec2 aPosition;
            attribute vec2 aTexCoord;
            varying vec2 vTexCoord;
            void main() {
                vTexCoord = aTexCoord;
                gl_Position = vec4(aPosition, 0.0, 1.0);
            }
        """

        private const val FRAGMENT_SHADER = """
            precision mediump float;
            varying vec2 vTexCoord;
            uniform sampler2D uTexture;
            uniform vec2 uTouch;
            uniform float uTime;
            uniform float uStrength;
            uniform float uAspect;
            void main() {
                vec2 d = vTexCoord - uTouch;
                d.x *= uAspect;
                float dist = length(d);
                float wave = sin(dist * 40.0 - uTime * 8.0) * 0.012 * uStrength * exp(-dist * 4.0);
                vec2 uv = vTexCoord + (dist > 0.0 ? normalize(d) * wave : vec2(0.0));
                gl_FragColor = texture2D(uTexture, clamp(uv, 0.0, 1.0));
            }
        """
    }
}
