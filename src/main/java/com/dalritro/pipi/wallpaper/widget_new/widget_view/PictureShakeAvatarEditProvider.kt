/*
 * Shows and edits a shake-avatar widget preview. It edits the avatar, the background color and the
 * alpha, all held in a config that is read from the store, or built from the store id, on first
 * use. onCreateContent loads the avatar through onPageShow, then applies the background color and
 * alpha. Those two handlers call the base implementation, store the value in the config and then
 * restyle the bg image, so getKey's JSON follows the edits. getCustomAvatars builds the picker
 * list: one itemType 0 entry followed by the built-in ShakeAvatarEnum avatars.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetView
import unnamed.ImageAlphaHelper
import com.bumptech.glide.Glide
import unnamed.WidgetConfig
import unnamed.WidgetBorderHelper

class PictureShakeAvatarEditProvider(searchItem: WidgetConfig) : BaseWidgetView(searchItem) {

    /**
     * Parsed once. createForCode(store.id) is the fallback when parseConfig returns null, and
     * later edits change this same instance.
     */
    private val _config by lazy { store.parseConfig(ShakeAvatarConfig::class.java) ?: ShakeAvatarConfig.createForCode(store.id) }

    override fun getKey(): String {
        return GsonUtils.toJson(_config)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            _config.avatar,
            EditConfig.BackgroundColor(_config.backgroundColor),
            EditConfig.Alpha(_config.alpha)
        )
    }

    override fun getSupportedSizes(): List<Size> {
        // This is the only size offered, 4 by 3.
        return listOf(Size(4, 3))
    }

    override fun getCustomAvatars(): ArrayList<CustomAvatarBean> {
        // The leading itemType 0 entry uses default fields. With N enum values the list ends up
        // holding N + 1 items.
        val list = arrayListOf(CustomAvatarBean(itemType = 0))
        for (item in ShakeAvatarEnum.values()) {
            list.add(
                CustomAvatarBean(
                    resName = item.resName,
                    resId = item.previewResId,
                    itemType = 1
                )
            )
        }
        return list
    }

    override fun onCreateContent(context: Context) {
        onPageShow()
        updateBackgroundColor(_config.backgroundColor)
        onIndexChanged(_config.alpha)
    }

    override fun onHide() {
        super.onHide()
        rootView.findViewById<FrameLayout>(R.id.flAnimation)?.scheduleLayoutAnimation()
    }

    override fun onPageShow() {
        super.onPageShow()
        val customAvatarBean = _config.avatar.customAvatarBean
        val ivAvatar = rootView.findViewById<ImageView>(com.thorough.ttbz.R.id.ivAvatar)
        // A local file path takes priority over a built-in resource name. If both are empty, the
        // image is cleared.
        when {
            customAvatarBean.filePath.isNotEmpty() -> {
                Glide.with(rootView.context).load(customAvatarBean.filePath).into(ivAvatar)
            }

            customAvatarBean.resName.isNotEmpty() -> {
                val findByResName = WidgetBorderHelper.findByResName(customAvatarBean.resName)
                // If no entry matches the name, nothing is loaded, so ivAvatar keeps whatever
                // image it showed before.
                findByResName?.let {
                    Glide.with(rootView.context).load(it.resId).into(ivAvatar)
                }
            }

            else -> {
                ivAvatar.setImageDrawable(null)
            }
        }
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        super.updateBackgroundColor(choose)
        // The new choice is written to the config before the helper reads it back from _config.
        _config.backgroundColor = choose
        val bg = rootView.findViewById<ImageView>(com.thorough.ttbz.R.id.bg)
        // The trailing lambda sets bg to the transparent color resource. When it runs is left to
        // BackgroundColorHelper.
        BackgroundColorHelper.applyBackgroundColor(rootView.context, bg, _config.backgroundColor) {
            bg.setImageResource(R.color.transparent)
        }
    }

    override fun onIndexChanged(alpha: Int) {
        super.onIndexChanged(alpha)
        // The config is updated first, so applyAlpha and getKey both use the new value.
        _config.alpha = alpha
        val bg = rootView.findViewById<ImageView>(com.thorough.ttbz.R.id.bg)
        ImageAlphaHelper.applyAlpha(bg, _config.alpha)
    }

    override fun resolveIndex(index: String): Int {
        // The index argument is ignored, so the same preview layout is returned every time.
        return R.layout.layout_widget_creativity_shake_avatar_22_1_preview
    }
}
