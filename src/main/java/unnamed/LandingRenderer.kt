/*
 * Renders the landing wallpaper on the GL thread. onSurfaceCreated turns on alpha blending and
 * links the shader program. Each onSurfaceChanged stores the size and rebuilds the scene: it
 * deletes the old textures, then uploads the background and the element bitmaps read from
 * LandingElementStore. onDrawFrame draws the background full screen, then each element at its
 * current height in the fall. Whether the store is read for preview or for wallpaper depends on
 * whether the context is an Activity.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import android.os.SystemClock
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws the landing wallpaper with OpenGL ES 2: the chosen picture fills the surface, and the
 * elements of the chosen element group drop in one after another from the top and land in rows
 * at the bottom. On a screen (preview, making) it shows what [LandingElementStore] holds for the
 * preview; in the wallpaper service, what was saved when the wallpaper was set.
 */
class LandingRenderer(private val context: Context) : GLSurfaceView.Renderer {

    /**
     * texture is a GL texture name, and targetX and targetY are the landing top-left corner in
     * surface pixels. start is the delay in ms after startTime before the element begins to fall.
     */
    private class Element(val texture: Int, val targetX: Float, val targetY: Float, val start: Long)

    private val showType = if (context is Activity) ShowType.preview else ShowType.wallpaper
    private val elements = ArrayList<Element>()
    /**
     * 0 means no background texture; glGenTextures never hands out 0, so 0 can serve as the
     * marker.
     */
    private var background = 0
    private var width = 1
    private var height = 1
    private var program = 0
    private var startTime = 0L
    /**
     * Room for 4 vertices of 4 floats (x, y, s, t) at 4 bytes each, in a direct buffer of native
     * order as glVertexAttribPointer needs.
     */
    private val quad: FloatBuffer =
        ByteBuffer.allocateDirect(4 * 4 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glEnable(GLES20.GL_BLEND)
        // Blending by source alpha lets transparent parts of the element pictures show the
        // background.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        program = link(VERTEX_SHADER, FRAGMENT_SHADER)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        // Kept at least 1 because drawQuad and elementSize divide by these.
        this.width = width.coerceAtLeast(1)
        this.height = height.coerceAtLeast(1)
        GLES20.glViewport(0, 0, width, height)
        loadScene()
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // A failed compile or link leaves program at 0, and then only the clear colour is drawn.
        if (program == 0) return
        GLES20.glUseProgram(program)
        if (background != 0) {
            drawQuad(background, 0f, 0f, width.toFloat(), height.toFloat())
        }
        val now = SystemClock.uptimeMillis()
        val size = elementSize()
        for (element in elements) {
            val elapsed = now - startTime - element.start
            if (elapsed < 0) continue
            val t = elapsed / 1000f
            // Each element starts just above the top edge and falls with constant acceleration
            // until it reaches targetY, where it stays. E.g. on a 2000 px surface the acceleration
            // is 0.5 × 2.5 × 2000 = 2500 px/s², so after 0.4 s the element has fallen 400 px.
            val y = (-size.second + 0.5f * GRAVITY * height * t * t).coerceAtMost(element.targetY)
            drawQuad(element.texture, element.targetX, y, size.first, size.second)
        }
    }

    /** Reads the picture and the elements from the store and lays out where each one lands. */
    private fun loadScene() {
        // onSurfaceChanged can run more than once, so the previous textures are deleted before new
        // ones are made.
        releaseTextures()
        try {
            val path = LandingElementStore.getSelectedUrl(showType)
            BitmapFactory.decodeFile(path)?.let { background = upload(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val beans = try {
            LandingElementStore.getElements2(showType)
        } catch (e: Exception) {
            e.printStackTrace()
            // Without an element list, the scene keeps only the background.
            return
        }
        val size = elementSize()
        val columns = (width / size.first).toInt().coerceAtLeast(1)
        // index counts every bean, so a picture that fails to load leaves an empty slot and an
        // unused drop interval.
        beans.forEachIndexed { index, bean ->
            val bitmap = try {
                // Glide's get() blocks until the bitmap is ready, so all elements are in place
                // before startTime is set and the falls begin.
                Glide.with(context.applicationContext).asBitmap().load(bean.imgUrl).submit().get()
            } catch (e: Exception) {
                null
            } ?: return@forEachIndexed
            val column = index % columns
            val row = index / columns
            // Columns are centred. E.g. with width 1080 and element width 200, 5 columns fit,
            // leaving (1080 - 1000) / 2 = 40 px on each side, so column 2 lands at x = 440. Rows
            // stack up from the bottom edge.
            val x = column * size.first + (width - columns * size.first) / 2f
            val y = height - (row + 1) * size.second
            elements.add(Element(upload(bitmap), x, y, index * DROP_INTERVAL_MS))
        }
        startTime = SystemClock.uptimeMillis()
    }

    /** Element width and height in surface pixels, by how many elements the group has. */
    private fun elementSize(): Pair<Float, Float> {
        val count = try {
            LandingElementStore.getElementCount(showType)
        } catch (e: Exception) {
            0
        }
        // Store sizes are scaled from the 1080-wide design to the surface width, then halved.
        val scale = width / DESIGN_WIDTH
        return Pair(
            LandingElementStore.getColumnWidth(count) * scale / 2f,
            LandingElementStore.getRowHeight(count) * scale / 2f
        )
    }

    private fun drawQuad(texture: Int, x: Float, y: Float, w: Float, h: Float) {
        // Pixels (y down) map to clip space (y up): x of 0 gives -1 and x of width gives 1, while
        // y of 0 gives 1 and y of height gives -1.
        val left = x / width * 2f - 1f
        val right = (x + w) / width * 2f - 1f
        val top = 1f - y / height * 2f
        val bottom = 1f - (y + h) / height * 2f
        quad.clear()
        // The vertices are in triangle-strip order. The top ones get t = 0, the first row of the
        // uploaded bitmap, so pictures stand upright.
        quad.put(floatArrayOf(
            left, bottom, 0f, 1f,
            right, bottom, 1f, 1f,
            left, top, 0f, 0f,
            right, top, 1f, 0f
        ))
        quad.position(0)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val coord = GLES20.glGetAttribLocation(program, "aCoord")
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad)
        // With a 16-byte stride (one vertex), starting at float 2 makes this pointer read s and t
        // after each x and y.
        quad.position(2)
        GLES20.glEnableVertexAttribArray(coord)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(coord)
    }

    private fun upload(bitmap: Bitmap): Int {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        // ES 2 needs clamping, with no mipmaps, for textures whose sides are not powers of two, so
        // bitmaps of any size work.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        return ids[0]
    }

    private fun releaseTextures() {
        val ids = elements.map { it.texture }.toMutableList()
        if (background != 0) ids.add(background)
        if (ids.isNotEmpty()) GLES20.glDeleteTextures(ids.size, ids.toIntArray(), 0)
        elements.clear()
        background = 0
    }

    private fun link(vertexSource: String, fragmentSource: String): Int {
        val vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource)
        val fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource)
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
        /** The width the element sizes of [LandingElementStore] are given for. */
        const val DESIGN_WIDTH = 1080f
        /** Fall acceleration, in surface heights per second squared. */
        const val GRAVITY = 2.5f
        const val DROP_INTERVAL_MS = 300L

        const val VERTEX_SHADER = """
            attribute vec2 aPosition;
            attribute vec2 aCoord;
            varying vec2 vCoord;
            void main() {
                vCoord = aCoord;
                gl_Position = vec4(aPosition, 0.0, 1.0);
            }
        """

        const val FRAGMENT_SHADER = """
            precision mediump float;
            varying vec2 vCoord;
            uniform sampler2D uTexture;
            void main() {
                gl_FragColor = texture2D(uTexture, vCoord);
            }
        """
    }
}
