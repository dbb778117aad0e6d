/*
 * Sends a source and an output Uri to the system crop activity through the
 * com.android.camera.action.CROP intent. It is started from a Fragment, so the result returns to
 * that fragment under the given request code. CropOptions holds ratios keyed by index, and only
 * the lowest-indexed one reaches the intent.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.yalantis.ucrop.model.AspectRatio

/**
 * 图片裁剪入口：把选中的图片 [source] 按选定比例裁剪到 [output]，
 * 由系统的裁剪页完成，结果回到发起的 Fragment。
 */
class ImageCropBuilder private constructor(
    private val source: Uri,
    private val output: Uri,
    private val dataSource: ArrayList<*>?
) {

    /** 裁剪选项：可选的裁剪比例 */
    class CropOptions {
        /**
         * Being sorted, firstOrNull in start yields the smallest index rather than the first ratio
         * added; a repeated index keeps the later ratio.
         */
        val aspectRatios = sortedMapOf<Int, AspectRatio>()

        fun addAspectRatio(index: Int, ratio: AspectRatio) {
            aspectRatios[index] = ratio
        }
    }

    private var options = CropOptions()
    private var imageLoader: ImageLoader? = null

    fun setOptions(options: CropOptions) {
        this.options = options
    }

    /** 裁剪页预览图片所用的加载器 */
    fun setImageLoader(loader: ImageLoader) {
        imageLoader = loader
    }

    fun start(context: Context, fragment: Fragment, requestCode: Int) {
        val intent = Intent(ACTION_CROP).apply {
            setDataAndType(source, IMAGE_TYPE)
            putExtra(EXTRA_CROP, true)
            options.aspectRatios.values.firstOrNull()?.let { ratio ->
                putExtra(EXTRA_ASPECT_X, ratio.aspectRatioX.toInt())
                putExtra(EXTRA_ASPECT_Y, ratio.aspectRatioY.toInt())
            }
            putExtra(MediaStore.EXTRA_OUTPUT, output)
            // The crop activity runs in another app, so it needs read access to the source and
            // write access to the output.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        // When no activity handles the crop action, nothing starts and no result ever reaches the
        // fragment.
        if (intent.resolveActivity(context.packageManager) != null) {
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    companion object {
        private const val ACTION_CROP = "com.android.camera.action.CROP"
        private const val IMAGE_TYPE = "image/*"
        private const val EXTRA_CROP = "crop"
        private const val EXTRA_ASPECT_X = "aspectX"
        private const val EXTRA_ASPECT_Y = "aspectY"

        @JvmStatic
        fun create(source: Uri, output: Uri, dataSource: ArrayList<*>?): ImageCropBuilder =
            ImageCropBuilder(source, output, dataSource)
    }
}
