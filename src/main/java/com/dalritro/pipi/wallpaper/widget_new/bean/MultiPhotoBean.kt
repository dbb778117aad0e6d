/*
 * One photo's file URL plus the view type a multi-item list adapter reads.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
data class MultiPhotoBean(
	val fileUrl: String = "",
	override var itemType: Int = 0
) : MultiItemEntity
