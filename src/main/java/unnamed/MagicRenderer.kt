/*
 * Renders a glowing particle effect. Touch calls add spark records to a list, and each frame drops
 * expired sparks, moves the rest by their velocity, packs position, remaining life and hue into a
 * direct float buffer, and draws them as additive point sprites. If shader set-up fails, program
 * stays 0 and frames only clear the screen.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.SystemClock
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws the magic wallpaper's touch effect with OpenGL ES 2: while a finger is down, sparks are
 * born where it touches and drift up; each fades out over a second. The touch calls come on the
 * GL thread (queued by the surface's owner).
 */
class MagicRenderer(private val context: Context) : GLSurfaceView.Renderer {

    /**
     * Holds a position in surface pixels, a per-frame velocity, the birth time in uptime
     * milliseconds and a hue in [0, 1).
     */
    private class Spark(var x: Float, var y: Float, val vx: Float, val vy: Float, val born: Long, val hue: Float)

    private val sparks = ArrayList<Spark>()
    private var width = 1
    private var height = 1
    private var program = 0
    private var buffer: FloatBuffer = allocate(MAX_SPARKS)

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glEnable(GLES20.GL_BLEND)
        // Source-alpha-plus-one blending makes overlapping sparks brighten each other instead of
        // covering each other.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE)
        program = link(VERTEX_SHADER, FRAGMENT_SHADER)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        // Both values are kept at least 1 because the draw step divides by them.
        this.width = width.coerceAtLeast(1)
        this.height = height.coerceAtLeast(1)
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        val now = SystemClock.uptimeMillis()
        // Sparks older than LIFE_MS are removed first, so the life computed below never goes
        // negative.
        sparks.removeAll { now - it.born > LIFE_MS }
        if (sparks.isEmpty() || program == 0) return

        buffer.clear()
        for (spark in sparks) {
            spark.x += spark.vx
            spark.y += spark.vy
            // Remaining life runs from 1 down to 0. A spark 250 ms old gives 0.75, which the
            // shaders use for point size and alpha.
            val life = 1f - (now - spark.born).toFloat() / LIFE_MS
            // Converts pixels to clip space: x 0 maps to -1 and width maps to 1. y is flipped
            // because surface y grows downward, so y 0 maps to 1.
            buffer.put(spark.x / width * 2f - 1f)
            buffer.put(1f - spark.y / height * 2f)
            buffer.put(life)
            buffer.put(spark.hue)
        }
        buffer.position(0)

        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val data = GLES20.glGetAttribLocation(program, "aData")
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, STRIDE, buffer)
        // Moving to float 2 makes the same buffer feed aData with life and hue, using the same
        // 16-byte stride.
        buffer.position(2)
        GLES20.glEnableVertexAttribArray(data)
        GLES20.glVertexAttribPointer(data, 2, GLES20.GL_FLOAT, false, STRIDE, buffer)
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, sparks.size)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(data)
    }

    /** A finger went down or moved at (x, y) in surface pixels. */
    fun handleTouch(x: Float, y: Float) {
        emit(x, y)
    }

    fun touchMove(x: Float, y: Float) = handleTouch(x, y)

    /** The finger left the surface: no new sparks come, the living ones fade out. */
    fun handleRelease() {
        // Only sparks already older than LIFE_MS are removed here. Younger ones keep drawing until
        // onDrawFrame expires them.
        sparks.removeAll { it.born < SystemClock.uptimeMillis() - LIFE_MS }
    }

    fun touchUp() = handleRelease()

    private fun emit(x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        repeat(SPARKS_PER_TOUCH) {
            // At the cap, the oldest spark (first in the list) makes room, so the count never
            // passes MAX_SPARKS, which the buffer is sized for.
            if (sparks.size >= MAX_SPARKS) sparks.removeAt(0)
            val angle = Math.random() * Math.PI * 2
            // Speed is 1 to 4 pixels per frame in a random direction. Subtracting 2 from vy pushes
            // sparks upward, since y grows downward.
            val speed = 1f + (Math.random() * 3).toFloat()
            sparks.add(
                Spark(
                    x, y,
                    (Math.cos(angle) * speed).toFloat(),
                    (Math.sin(angle) * speed).toFloat() - 2f,
                    now,
                    Math.random().toFloat()
                )
            )
        }
    }

    private fun link(vertexSource: String, fragmentSource: String): Int {
        val vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource)
        val fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource)
        // Returns 0 on any compile or link failure, which makes onDrawFrame skip drawing.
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

    private fun compile(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader)
            return 0
        }
        return shader
    }

    private companion object {
        const val MAX_SPARKS = 600
        const val SPARKS_PER_TOUCH = 6
        const val LIFE_MS = 1000L
        const val STRIDE = 4 * 4

        fun allocate(count: Int): FloatBuffer =
            ByteBuffer.allocateDirect(count * STRIDE).order(ByteOrder.nativeOrder()).asFloatBuffer()

        /**
         * Point size grows with remaining life, from 24 px at birth down to 6 px at the end.
         */
        const val VERTEX_SHADER = """
            attribute vec2 aPosition;
            attribute vec2 aData;
            varying vec2 vData;
            void main() {
                vData = aData;
                gl_Position = vec4(aPosition, 0.0, 1.0);
                gl_PointSize = 6.0 + 18.0 * aData.x;
            }
        """

        /**
         * The glow falls from 1 at the sprite's centre to 0 at its edge. The hue picks a colour
         * from a cosine palette, and life scales the alpha.
         */
        const val FRAGMENT_SHADER = """
            precision mediump float;
            varying vec2 vData;
            void main() {
                vec2 d = gl_PointCoord - vec2(0.5);
                float glow = max(0.0, 1.0 - length(d) * 2.0);
                vec3 color = 0.6 + 0.4 * cos(6.2831 * (vData.y + vec3(0.0, 0.33, 0.67)));
                gl_FragColor = vec4(color, glow * vData.x);
            }
        """
    }
}
