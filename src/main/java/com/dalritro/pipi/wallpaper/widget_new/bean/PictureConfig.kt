/*
 * Holds the editable settings of a picture widget (a multi-photo selection, a carousel interval
 * and a border) and builds a starting config from a widget type code. createForCode compares the
 * code against WidgetType entries to decide how many blank photo entries the new config starts
 * with. The interval and border are set the same way in every branch. Each call passes a newly
 * built list into the photo selection.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.PicturePollingIntervalDialog.PollingIntervalEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

@Keep
class PictureConfig(
    /**
     * 多图轮播
     */
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),

    /**
     * 照片轮播间隔
     * 默认3秒
     */
    val pollingInterval: EditConfig.PicturePollingInterval = EditConfig.PicturePollingInterval(
        3000L
    ),

    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(
        PictureBorderBean.createDefault()
    )
) {
    companion object {
        /**
         * 新建一个实例
         */
        fun createForCode(fragmentCode: String): PictureConfig {
            // Codes are compared by string equality against each listed WidgetType's code, and the
            // first matching branch wins. A code that matches none, including an unknown or empty
            // one, falls through to the last branch rather than failing.
            return if (
                fragmentCode == WidgetType.Picture_Carousel_Normal_22.code
                || fragmentCode == WidgetType.Picture_Carousel_Normal_42.code
                || fragmentCode == WidgetType.Picture_Carousel_Normal_44.code
                || fragmentCode == WidgetType.Picture_Loving_Couple_22.code
                || fragmentCode == WidgetType.Picture_Loving_Couple_44.code
                || fragmentCode == WidgetType.Picture_Polaroid_44.code
                || fragmentCode == WidgetType.Picture_Film_44.code
                || fragmentCode == WidgetType.Picture_Simple_Tv_44.code
                || fragmentCode == WidgetType.Picture_National_Day_44.code
                || fragmentCode == WidgetType.Picture_MidAutumn_Day_44.code
                || fragmentCode == WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code
                || fragmentCode == WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code
                || fragmentCode == WidgetType.Picture_Christmas_Tassel_22.code
                || fragmentCode == WidgetType.Picture_Christmas_Tassel_44.code
                || fragmentCode == WidgetType.Picture_Christmas_Cute_22.code
                || fragmentCode == WidgetType.Picture_Christmas_Cute_44.code
                || fragmentCode == WidgetType.Picture_Christmas_Boy_22.code
                || fragmentCode == WidgetType.Picture_Christmas_Boy_44.code
                || fragmentCode == WidgetType.Picture_Christmas_Photos_Frame_22.code
                || fragmentCode == WidgetType.Picture_Christmas_Photos_Frame_44.code
            ) {
                // The single-photo carousel and themed frame types start with exactly one blank
                // MultiPhotoListBean entry.
                PictureConfig(
                    photos = EditConfig.MultiPhotoSelect(arrayListOf(MultiPhotoListBean())),
                    pollingInterval = EditConfig.PicturePollingInterval(PollingIntervalEnum.ThreeSecond.time),
                    border = EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )
            } else if (fragmentCode == WidgetType.Picture_Wall_Simple_42.code) {
                // Picture_Wall_Simple_42 is the only code that starts with three blank entries,
                // each a separate MultiPhotoListBean instance.
                PictureConfig(
                    photos = EditConfig.MultiPhotoSelect(
                        arrayListOf(
                            MultiPhotoListBean(),
                            MultiPhotoListBean(),
                            MultiPhotoListBean())
                    ),
                    pollingInterval = EditConfig.PicturePollingInterval(PollingIntervalEnum.ThreeSecond.time),
                    border = EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )
            } else {
                // Every other code gets an empty photo list. For example, a blank string produces
                // zero entries with the same interval and border as the other branches.
                PictureConfig(
                    photos = EditConfig.MultiPhotoSelect(arrayListOf()),
                    pollingInterval = EditConfig.PicturePollingInterval(PollingIntervalEnum.ThreeSecond.time),
                    border = EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )
            }
        }
    }
}
