/*
 * Shows a picture wallpaper preview and hands the picture on when the user makes it. initViews
 * loads the bitmap at the parameter path and scales a copy to a square whose side is the longer
 * edge. It blurs that copy and merges it with the original, then puts the result into ivDetail.
 * performMake passes the same path to the result dialog.
 */
package com.dalritro.pipi.wallpaper.make.picture

import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import unnamed.AndroidApi
import unnamed.StringDecoder

/**
 * 制作图片壁纸
 */
class MakePictureActivity : MakeBaseActivity() {

    /** 制作模式 */
    override fun getMakeMode(): Int = 1

    /** 制作类型 */
    override fun getMakeType(): String = StringDecoder.decode("")

    /** 最大文件大小 */
    override fun getMaxSize(): Long = 10L * 1024 * 1024

    override fun getFilePrefix(): String = StringDecoder.decode("")

    override fun getPageName(): String = StringDecoder.decode("")

    override fun getEventName(): String = StringDecoder.decode("")

    override fun getSaveDir() :String=StringDecoder.decode("")

    override fun getLayoutId(): Int = R.layout.activity_make_picture

    override fun initViews() {
        super.initViews()
        // If loading gives null, the let block is skipped and ivDetail is left unchanged.
        val bitmap = AndroidApi.loadBitmap(getParameters()?.path)
        bitmap?.let {
            // A 1080x1920 picture gives targetSize 1920, so the copy is requested at 1920x1920.
            val targetSize = if (bitmap.width > bitmap.height) bitmap.width else bitmap.height
            val scaledBitmap =
                AndroidApi.scaleBitmap(it, targetSize, targetSize)

            val blurredBitmap = AndroidApi.blurBitmap(this, scaledBitmap, 20)
            // 添加最终的bitmap到布局中
            val finalBitmap = AndroidApi.mergeBitmap(blurredBitmap, it)
            findViewById<ImageView>(R.id.ivDetail).setImageBitmap(finalBitmap)
        }
    }

    override fun performMake() {
        WallPaperModuleHelper.showMakeResultDialog(
            this,
            getParameters()?.path
        )
    }

}
