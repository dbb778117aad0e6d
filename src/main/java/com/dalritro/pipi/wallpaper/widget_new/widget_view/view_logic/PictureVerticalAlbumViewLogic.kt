/*
 * Applies a user's choices to a vertical photo album widget view that has already been inflated:
 * its border, text colour, background colour, background alpha, title and photos. Each method
 * looks up its target views from itemView on every call. The class keeps no state, so the calls
 * can run in any order. The colour methods pass the chosen colour to a helper together with a
 * fallback lambda, and that lambda takes its default from
 * PictureAlbumConfig.createByCode(searchItem.id). updatePhotos fills numbered image slots and puts
 * placeholders in the slots that stay empty.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.BackgroundColorHelper
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfig
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetBorderHelper
import unnamed.WidgetHelper

/**
 * 竖版相册ViewLogic
 */
class PictureVerticalAlbumViewLogic {

    /**
     * 设置期望的边框
     */
    fun updateBorder(itemView: View,
                     searchItem: WidgetConfig,
                     searchItemConfig: PictureAlbumConfig
    ) {
        // The border name comes from the config that is passed in, not from createByCode as in the
        // colour methods.
        val ivBorder: ImageView = itemView.findViewById(R.id.ivBorder)
        WidgetBorderHelper.applyBorder(
            view = ivBorder,
            bean = searchItem,
            borderName = searchItemConfig.border.borderBean.borderName
        )
    }

    /**
     * 设置期望的字体颜色
     */
    fun updateTextColor(
        itemView: View,
        searchItem: WidgetConfig,
        textColor: ColorBean
    ) {
        // The default config is rebuilt from the widget id and is read only inside the fallback,
        // when the helper does not apply textColor.
        val searchItemConfig = PictureAlbumConfig.createByCode(searchItem.id)
        val allTexts = mutableListOf<TextView>()
        // Gathers every TextView under itemView, so one colour reaches all of them.
        WidgetHelper.collectTextViews(itemView, allTexts)
        allTexts.forEach {
            // 给 TextView 设置文字颜色，不可用时回退默认色
            TextColorBinder.applyColorOrFallback(
                view = it,
                colorBean = textColor,
                fallback = {
                    it.setTextColor(searchItemConfig.textColor.color)
                }
            )
        }
    }

    /**
     * 设置期望的背景颜色
     */
    fun updateBackgroundColor(
        itemView: View,
        searchItem: WidgetConfig,
        backgroundColor: BackgroundColorChoose
    ) {
        val searchItemConfig = PictureAlbumConfig.createByCode(searchItem.id)
        // The background is drawn by the bg ImageView, and the fallback puts the default config's
        // image resource on that same view.
        val imageView = itemView.findViewById<ImageView>(com.thorough.ttbz.R.id.bg)
        BackgroundColorHelper.applyBackgroundColor(
            context = itemView.context,
            targetView = imageView,
            desiredColor = backgroundColor,
            fallBackAction = {
                imageView.setImageResource(searchItemConfig.backgroundColor.resId)
            }
        )
    }

    /**
     * 设置期望的背景图片透明度
     */
    fun updateBackgroundResource(
        itemView: View,
        alpha: Int
    ) {
        val bgView: ImageView = itemView.findViewById(com.thorough.ttbz.R.id.bg)
        // alpha is passed through as a percent, and ImageAlphaHelper does any conversion.
        ImageAlphaHelper.applyAlpha(
            view = bgView,
            percent = alpha
        )
    }

    /**
     * 设置期望的文字
     */
    fun updateTitle(itemView: View, textBean: PictureAlbumConfig) {
        val tvTitle = itemView.findViewById<TextView>(com.thorough.ttbz.R.id.tvTitle)
        tvTitle.text = textBean.text.text
    }

    /**
     * 更新照片
     */
    fun updatePhotos(itemView: View, photosBean: PictureAlbumConfig, searchItemId: Int) {
        // searchItemId is used here as an index into the album list; a value out of range returns
        // without touching any image.
        if(searchItemId >= 0 && searchItemId < photosBean.photos.photos.size){
            val multiPhotoListBean = photosBean.photos.photos[searchItemId]
            // The photo at index i goes to the view whose id name is a decoded prefix plus i + 1,
            // resolved in the app package, so the slots are numbered from 1.
            multiPhotoListBean.photos.forEachIndexed { index, it ->
                val imageView = itemView.findViewById<ImageView>(
                    itemView.context.resources.getIdentifier(
                        "${StringDecoder.decode("")}${index + 1}",
                        StringDecoder.decode(""),
                        itemView.context.packageName
                    )
                )
                WidgetHelper.setImageFromPath(it.fileUrl, imageView)
            }
            // Example: with 2 photos the loop runs for index 3 and then 2, so slots 4 and 3 get
            // placeholders while slots 1 and 2 keep their photos; with 0 photos all four slots get
            // placeholders.
            if(multiPhotoListBean.photos.size in 0..3){
                // 处理图片数量不够的情况：剩余位置显示占位图
                for (index in 3 downTo multiPhotoListBean.photos.size) {
                    itemView.findViewById<ImageView>(
                        itemView.context.resources.getIdentifier(
                            "${StringDecoder.decode("")}${index + 1}",
                            StringDecoder.decode(""),
                            itemView.context.packageName
                        )
                    ).setImageResource(
                        when(index){
                            // The placeholder depends on the slot index, and index 3 reaches the
                            // else branch.
                            0->{
                                R.mipmap.img_widget_vertical_photo_album_44_1
                            }
                            1->{
                                R.mipmap.img_widget_vertical_photo_album_44_2
                            }
                            2->{
                                R.mipmap.img_widget_vertical_photo_album_44_3
                            }
                            else->{
                                R.mipmap.img_widget_vertical_photo_album_44_4
                            }
                        }
                    )
                }
            }
        }
    }

}
