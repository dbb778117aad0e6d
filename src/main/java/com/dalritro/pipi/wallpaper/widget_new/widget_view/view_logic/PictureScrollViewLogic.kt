/*
 * Renders a strip of image slots from one layout into a bitmap, filled with a group of user photos
 * or with bundled default pictures. The bitmap is shown in the widget's top or bottom image, on a
 * live View or through RemoteViews. scrollIndex selects both the photo group and the target image:
 * 0 means ivTop, and any other value means ivBottom. The other methods set the background colour,
 * border and alpha. The remote border is also drawn in an inflated layout and sent as a bitmap.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews

import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

import unnamed.BackgroundColorHelper
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfig
import unnamed.StringDecoder
import unnamed.WidgetBorderHelper
import unnamed.WidgetHelper

class PictureScrollViewLogic {

    // 生成默认图片的Bitmap
    private fun createDefaultImageBitmap(context: Context, type: Int): Bitmap {
        // Each call inflates a fresh layout with no parent, so rendering never touches views on
        // screen.
        val bottomContentView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_picture_scroll_42_image, null)
        // 创建要显示的图片列表
        val images = if (type == 0) {
            listOf(
                R.mipmap.img_widget_picture_scroll_42_default_1,
                R.mipmap.img_widget_picture_scroll_42_default_2,
                R.mipmap.img_widget_picture_scroll_42_default_3,
                R.mipmap.img_widget_picture_scroll_42_default_4,
                R.mipmap.img_widget_picture_scroll_42_default_5
            )
        } else {
            listOf(
                R.mipmap.img_widget_picture_scroll_42_default_6,
                R.mipmap.img_widget_picture_scroll_42_default_7,
                R.mipmap.img_widget_picture_scroll_42_default_8,
                R.mipmap.img_widget_picture_scroll_42_default_9,
                R.mipmap.img_widget_picture_scroll_42_default_10,
                R.mipmap.img_widget_picture_scroll_42_default_11
            )
        }
        var index = 0
        // 使用for循环ID + index获取对应的ImageView
        for (i in 1..10) {
            val resId =
                context.resources.getIdentifier(
                    StringDecoder.decode("") + i,
                    StringDecoder.decode(""),
                    context.packageName
                )
            bottomContentView.findViewById<ImageView>(resId)?.let { imageView ->
                if (index >= images.size) {
                    index = 0
                }
                imageView.setImageResource(images[index])
                index++
            }
        }

        // 转换为Bitmap
        return WidgetHelper.viewToBitmap(
            bottomContentView,
            SizeUtils.dp2px(883f),
            context.getDimensionPixelSize(R.dimen.pipi_dp_62)
        )
    }

    // 生成所选图片的Bitmap
    private fun createPhotoBitmap(
        context: Context,
        item: PictureAlbumConfig,
        scrollIndex: Int
    ): Bitmap {
        // An index outside the photo groups falls back to the defaults, with scrollIndex reused as
        // the default set selector.
        if (scrollIndex < 0 || scrollIndex >= item.photos.photos.size) {
            return createDefaultImageBitmap(context, scrollIndex)
        }

        // Each group must be a MultiPhotoListBean, because the Kotlin cast throws
        // ClassCastException otherwise.
        val scrollImageList =
            (item.photos.photos[scrollIndex] as MultiPhotoListBean).photos
        val maxNum = (item.photos.photos[scrollIndex] as MultiPhotoListBean).maxNum

        // An empty group also falls back to the defaults, so the wrap below never indexes an empty
        // list.
        if (scrollImageList.isEmpty()) {
            return createDefaultImageBitmap(context, scrollIndex)
        }

        val bottomContentView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_picture_scroll_42_image, null)

        var index = 0

        // Only slots 1 to maxNum are filled, and photos repeat when there are fewer photos than
        // slots. For example, three photos with maxNum 7 give 1,2,3,1,2,3,1, and a maxNum below 1
        // leaves every slot unset.
        for (i in 1..maxNum) {
            val resId =
                context.resources.getIdentifier(
                    StringDecoder.decode("") + i,
                    StringDecoder.decode(""),
                    context.packageName
                )
            bottomContentView.findViewById<ImageView>(resId)?.let { imageView ->
                if (index >= scrollImageList.size) {
                    index = 0
                }
                WidgetHelper.setImageFromPath(scrollImageList[index].fileUrl, imageView)
                index++
            }
        }

        // 转换为Bitmap
        return WidgetHelper.viewToBitmap(
            bottomContentView,
            SizeUtils.dp2px(883f),
            context.getDimensionPixelSize(R.dimen.pipi_dp_62)
        )
    }

    /**
     * 修改背景
     */
    fun updateBackgroundColor(
        itemView: View, bean: WidgetConfig, choose: BackgroundColorChoose
    ) = itemView.run {

        val bg = findViewById<ImageView>(com.thorough.ttbz.R.id.bg)
        val context = itemView.context

        // When the helper runs the lambda, the background becomes black.
        BackgroundColorHelper.applyBackgroundColor(context, bg, choose, {
            bg.setImageResource(android.R.color.black)
        })
    }

    /**
     * 修改边框
     */
    fun updateBorder(itemView: View, bean: WidgetConfig, config: PictureAlbumConfig) =
        itemView.run {

            val bgView = findViewById<ImageView>(R.id.ivBorder)

            // The border image is chosen from the configured border name together with the widget
            // config.
            WidgetBorderHelper.setBorder(bgView, bean, config.border.borderBean.borderName)
        }

    /**
     * 修改RemoteViews中的边框
     */
    fun updateRemoteBorder(
        remoteViews: RemoteViews,
        context: Context,
        bean: WidgetConfig,
        config: PictureAlbumConfig
    ): Unit = bean.run {
        // A result of -1 leaves the template's own image in place.
        val borderResId =
            WidgetBorderHelper.getBorderResId(bean, config.border.borderBean.borderName)

        val borderView = LayoutInflater.from(context).inflate(
            R.layout.layout_widget_custom_remote_temple_42, null
        )

        val bgView = borderView.findViewById<ImageView>(com.thorough.ttbz.R.id.bg)

        if (borderResId != -1) {
            bgView.setImageResource(borderResId)
        }
        // RemoteViews cannot hold the inflated view, so it is captured to a bitmap sized from bean
        // and set on ivBorder.
        remoteViews.setImageViewBitmap(
            R.id.ivBorder, WidgetHelper.captureWidgetBitmap(borderView, bean)
        )
    }

    /**
     * 修改滚动的图片
     */
    fun updateRemoteScrollImage(
        remoteViews: RemoteViews,
        context: Context, item: PictureAlbumConfig, scrollIndex: Int
    ) {
        // 上下是根据scrollIndex来区分的
        remoteViews.setImageViewBitmap(
            if (scrollIndex == 0) R.id.ivTop else R.id.ivBottom,
            createPhotoBitmap(context, item, scrollIndex)
        )
    }

    /**
     * 修改透明度
     */
    fun updateBackgroundAlpha(itemView: View, alpha: Int) = itemView.run {

        val bgView = findViewById<ImageView>(com.thorough.ttbz.R.id.bg)
        // Only the bg image takes the alpha; the photo strips and border keep theirs.
        ImageAlphaHelper.setAlpha(bgView, alpha)
    }

    /**
     * 修改滚动的图片
     */
    fun updateScrollImage(
        itemView: View, item: PictureAlbumConfig, scrollIndex: Int
    ) {

        // 创建Bitmap并显示
        val context = itemView.context
        // A new bitmap is built on every call, and nothing is cached between scroll updates.
        val bitmap = createPhotoBitmap(context, item, scrollIndex)

        // 上下是根据scrollIndex来区分的
        itemView.findViewById<ImageView>(
            if (scrollIndex == 0) R.id.ivTop else R.id.ivBottom
        ).setImageBitmap(bitmap)
    }
}
