/*
 * Describes a picture border by display name, record name and image resource id.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R

import unnamed.StringDecoder

/** 图片边框bean */
@Keep
data class PictureBorderBean(
	val borderName: String,
	val recordName: String,
	val resId: Int
) {

	companion object PictureBorderFactory {

		@JvmField
		val DEFAULT_BORDER_NAME: String = StringDecoder.decode("")

		/**
		 * Builds the fallback border that PictureAlbumConfig uses by default, with the reduce-icon
		 * mipmap as its image.
		 */
		fun createDefault(): PictureBorderBean {
			return PictureBorderBean(
				borderName = StringDecoder.decode(""),
				recordName = "",
				resId = R.mipmap.img_widget_detail_config_reduce
			)
		}
	}
}
