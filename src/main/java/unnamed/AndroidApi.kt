/*
 * Gives the app's one SPUtils store under several accessor names, plus static bitmap and file
 * helpers. Bitmaps are decoded from paths and can be sampled and scaled down, center-cropped,
 * blurred with a separable box blur, or fitted over a background. Results are written to files as
 * PNG or by a plain copy. The helpers share no state except the store, which is fetched once when
 * the object is first used, and the bitmap helpers return new bitmaps rather than drawing into
 * their inputs.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.view.TextureView
import com.blankj.utilcode.util.SPUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Small platform helpers: the app's key-value store, and loading, scaling, blurring, merging and saving
 * bitmaps for the wallpaper-making screens.
 */
object AndroidApi {

    /** The app's default key-value store. */
    @JvmField
    val storage: SPUtils = SPUtils.getInstance()

    /**
     * This getter and the five after it all return the same storage instance.
     */
    @JvmStatic
    fun getStorage(): SPUtils = storage

    @JvmStatic
    fun getPreferences(): SPUtils = storage

    @JvmStatic
    fun getSp(): SPUtils = storage

    @JvmStatic
    fun getSpUtils(): SPUtils = storage

    @JvmStatic
    fun getSPUtils(): SPUtils = storage

    @JvmStatic
    fun getKv(): SPUtils = storage

    /** Decodes the image file at [path], or returns null. */
    @JvmStatic
    fun loadBitmap(path: String?): Bitmap? {
        // A null, empty or missing path gives null; a file that is not an image also gives null
        // from decodeFile.
        if (path.isNullOrEmpty() || !File(path).exists()) return null
        return BitmapFactory.decodeFile(path)
    }

    @JvmStatic
    fun loadBitmap(context: Context, path: String?): Bitmap? = loadBitmap(path)

    /** Decodes the image file at [path] sampled down so that its longer side is about [maxSize] pixels. */
    @JvmStatic
    fun loadBitmap(path: String?, maxSize: Int): Bitmap? {
        if (path.isNullOrEmpty() || !File(path).exists()) return null
        // This first pass reads only the size, so no pixels are allocated.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        val longer = maxOf(bounds.outWidth, bounds.outHeight)
        // Doubles the sample while halving still leaves the longer side at least maxSize; e.g.
        // longer 4000 and maxSize 1000: 2000 and 1000 pass, 500 stops, so the sample is 4.
        while (maxSize > 0 && longer / (sample * 2) >= maxSize) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        val bitmap = BitmapFactory.decodeFile(path, options) ?: return null
        // Sampling only gets close, so a remainder above maxSize is scaled exactly, e.g. 1500 wide
        // with maxSize 1000 becomes 1000, with each side at least 1 pixel. A maxSize of 0 or less
        // skips both steps.
        return if (maxSize > 0 && maxOf(bitmap.width, bitmap.height) > maxSize) {
            val scale = maxSize.toFloat() / maxOf(bitmap.width, bitmap.height)
            Bitmap.createScaledBitmap(
                bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true
            )
        } else bitmap
    }

    /** Scales [bitmap] to fill [width] x [height], cropping what goes over (center crop). */
    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        // The larger ratio makes the image cover both sides; e.g. 100x200 into 300x300 gives scale
        // 3, a 300x600 image shifted up by 150 so the middle shows.
        val scale = maxOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val matrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate((width - bitmap.width * scale) / 2f, (height - bitmap.height * scale) / 2f)
        }
        Canvas(result).drawBitmap(bitmap, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
        return result
    }

    /** A blurred copy of [bitmap]: a box blur of [radius] pixels run three times. */
    @JvmStatic
    fun blurBitmap(context: Context, bitmap: Bitmap, radius: Int): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        // A radius below 1 becomes 1, so each pass averages at least 3 pixels.
        val r = radius.coerceAtLeast(1)
        val buffer = IntArray(w * h)
        // Each round blurs rows into buffer, then columns back into pixels, so pixels ends up
        // holding the result; three box passes approximate a Gaussian blur.
        repeat(3) {
            boxBlur(pixels, buffer, w, h, r, true)
            boxBlur(buffer, pixels, w, h, r, false)
        }
        val result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, w, 0, 0, w, h)
        return result
    }

    /**
     * Sliding-window mean along each row or column: running channel sums cover 2r+1 pixels, edge
     * pixels are repeated by clamping the index, and each step adds the entering pixel and drops
     * the leaving one.
     */
    private fun boxBlur(src: IntArray, dst: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) h else w
        val length = if (horizontal) w else h
        for (line in 0 until lines) {
            var a = 0; var red = 0; var g = 0; var b = 0
            fun index(i: Int): Int {
                val p = i.coerceIn(0, length - 1)
                return if (horizontal) line * w + p else p * w + line
            }
            for (i in -r..r) {
                val c = src[index(i)]
                a += c ushr 24; red += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff
            }
            // e.g. with r 1, n is 3, so a pixel becomes the integer mean of itself and its two
            // neighbours.
            val n = 2 * r + 1
            for (i in 0 until length) {
                // Written before sliding, so position i gets the window i-r..i+r; integer division
                // rounds each channel down.
                dst[index(i)] = ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
                val out = src[index(i - r)]
                val inc = src[index(i + r + 1)]
                a += (inc ushr 24) - (out ushr 24)
                red += ((inc shr 16) and 0xff) - ((out shr 16) and 0xff)
                g += ((inc shr 8) and 0xff) - ((out shr 8) and 0xff)
                b += (inc and 0xff) - (out and 0xff)
            }
        }
    }

    /** [foreground] drawn fitted and centered over [background]. */
    @JvmStatic
    fun mergeBitmap(background: Bitmap, foreground: Bitmap): Bitmap {
        val result = background.copy(Bitmap.Config.ARGB_8888, true)
        // The smaller ratio keeps all of foreground inside; e.g. 200x100 on 400x400 gives scale 2,
        // drawn 400x200 and moved 100 down.
        val scale = minOf(result.width.toFloat() / foreground.width, result.height.toFloat() / foreground.height)
        val matrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate(
                (result.width - foreground.width * scale) / 2f,
                (result.height - foreground.height * scale) / 2f
            )
        }
        Canvas(result).drawBitmap(foreground, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
        return result
    }

    /** Saves [bitmap] as a PNG named [fileName] in the directory [dir]; whether it was written. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, dir: String, fileName: String): Boolean {
        return try {
            val folder = File(dir)
            // A missing directory that cannot be created gives false before any file is opened.
            if (!folder.exists() && !folder.mkdirs()) return false
            // The result is compress's own answer, and use closes the stream even if writing
            // throws.
            FileOutputStream(File(folder, fileName)).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        } catch (e: IOException) {
            false
        }
    }

    /** Copies the file at [source] to [target]; whether it was copied. */
    @JvmStatic
    fun copyFile(source: String?, target: String): Boolean {
        if (source.isNullOrEmpty()) return false
        val from = File(source)
        if (!from.isFile) return false
        return try {
            // Parent directories are made first; if that fails, opening the output throws an
            // IOException, which gives false.
            File(target).parentFile?.mkdirs()
            FileInputStream(from).use { input ->
                FileOutputStream(target).use { output -> input.copyTo(output) }
            }
            true
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Fits a video of [videoWidth] x [videoHeight] into [view] of [viewWidth] x [viewHeight] so that it fills
     * the view without distortion (center crop).
     */
    @JvmStatic
    fun scaleVideoView(view: TextureView, viewWidth: Float, viewHeight: Float, videoWidth: Int, videoHeight: Int) {
        if (viewWidth <= 0f || viewHeight <= 0f || videoWidth <= 0 || videoHeight <= 0) return
        val scale = maxOf(viewWidth / videoWidth, viewHeight / videoHeight)
        val matrix = Matrix().apply {
            // TextureView stretches the video to the view by default, so the scale is taken
            // relative to the view on each axis, about its center; e.g. a 1920x1080 video in a
            // 1080x1920 view gives scale 1.78, an x factor of 3.16 and a y factor of 1, which
            // crops the sides.
            setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2f, viewHeight / 2f)
        }
        view.setTransform(matrix)
    }
}
