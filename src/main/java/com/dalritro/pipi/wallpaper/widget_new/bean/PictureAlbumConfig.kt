/*
 * Holds the editable settings of a photo-album widget: photo groups, text, border, colours and
 * alpha. The factory builds a preset from the widget code, and each photo group carries its own
 * maximum count.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

/** 相册小组件编辑时候的数据 */
@Keep
class PictureAlbumConfig(
	val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
	val text: EditConfig.CustomText = EditConfig.CustomText("", "", 20),
	val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault()),
	var textColor: ColorBean = ColorBean(Color.BLACK),
	var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createByColor(StringDecoder.decode("")),
	var alpha: Int = 100
) {
	/**
	 * Every preset gets a fresh instance, so no lists are shared between configs.
	 */
	companion object PictureAlbumFactory {
		/**
		 * An unrecognised code returns the all-default config rather than failing.
		 */
		fun createByCode(
			code: String
		): PictureAlbumConfig {
			return when (code) {
				// The vertical album has one photo group capped at 4, with text limited to 20
				// characters.
				WidgetType.Picture_Vertail_Album_44.code -> {
					PictureAlbumConfig(
						photos = EditConfig.MultiPhotoSelect(
							photos = arrayListOf(
								MultiPhotoListBean(maxNum = 4)
							)
						),
						text = EditConfig.CustomText(
							title = StringDecoder.decode(""),
							subTitle = StringDecoder.decode(""),
							maxTextLength = 20
						),
						backgroundColor = BackgroundColorChoose.createByResId(R.mipmap.bg_widget_vertical_photo_album_44_1)
					)
				}
				// The scrolling widget has two groups of up to 10 photos each, so up to 20 in
				// total.
				WidgetType.Picture_Scroll_42.code -> {
					PictureAlbumConfig(
						photos = EditConfig.MultiPhotoSelect(
							photos = arrayListOf(
								MultiPhotoListBean(maxNum = 10),
								MultiPhotoListBean(maxNum = 10)
							)
						),
						backgroundColor = BackgroundColorChoose.createByColor(StringDecoder.decode(""))
					)
				}
				else -> {
					// Uses the default photo selection, the default border and a 20-character text
					// limit.
					PictureAlbumConfig()
				}
			}
		}
	}
}
