/*
 * One group of photos, capped at a maximum count that defaults to ten.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
data class MultiPhotoListBean(
	val photos: ArrayList<MultiPhotoBean> = ArrayList(),
	val maxNum: Int = 10
)
