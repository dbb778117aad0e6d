/*
 * Provides an editable vertical photo album widget whose settings live in a PictureAlbumConfig,
 * parsed lazily from the store or built from the store id when parsing yields null. Each edit
 * callback first writes its value into that config and then asks PictureVerticalAlbumViewLogic to
 * redraw rootView, so getKey and getEditConfigs always reflect the latest edits. onCreateContent
 * replays the stored config through these same callbacks, and onSave reports photo limits and
 * counts to analytics.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic
import unnamed.BaseWidgetView
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WidgetConfig

/**
 * vertical photo album widget.
 *
 * @see PictureVerticalAlbumViewLogic
 */
class PictureVerticalAlbumEditProvider(widgetConfig: WidgetConfig): BaseWidgetView(widgetConfig) {
    // view logic
    private val viewLogic = PictureVerticalAlbumViewLogic()

    // config
    private val config: PictureAlbumConfig by lazy { store.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.createByCode(store.id) }

    /**
     * Replays the config in a fixed order: title, border, photos for each page, background color,
     * then alpha.
     */
    override fun onCreateContent(context: Context) {
        // reset title from config.
        onReset()

        // 用这个方法更新border
        onConfigSaved()

        // restore photo selection state for all pages.
        for ((page, _) in config.photos.photos.withIndex()) {
            // Only the page index is used; an empty photos list redraws no page.
            onPageChanged(page)
        }

        // 应用背景颜色
        onBackgroundColorChosen(config.backgroundColor)

        // 应用透明度
        onIndexChanged(config.alpha)
    }

    override fun onSave() {
        super.onSave()

        // Joins each page's maxNum in page order with the decoded separator; for example, pages
        // with maxNum 4 and 2 give 4, separator, 2.
        val maxCanSelectPictureSize = config.photos.photos.joinToString(StringDecoder.decode("")) { it.maxNum.toString() }
        val selectPictureSize = config.photos.photos.joinToString(StringDecoder.decode("")) { it.photos.size.toString() }


        // Uses the record name of the currently chosen border.
        val res = config.border.borderBean.recordName
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                pageName = StringDecoder.decode(""),
                actionName = StringDecoder.decode(""),
                maxCount = maxCanSelectPictureSize,
                selectCount = selectPictureSize,
                recordName = res,
                // source of the currently open detail page, if any
                source = WidgetDetailAct.currentUnlockInfo?.weakAct?.get()?.buildDisplayName() ?: "",
                widgetId = store.id,
            )
        )
    }

    // config as JSON.
    override fun getKey(): String {
        // The config is changed in place by the edit callbacks, so this key changes with every
        // edit.
        return GsonUtils.toJson(config)
    }

    // update title.
    override fun onReset() {
        viewLogic.updateTitle(rootView, config)
    }

    override fun onPageChanged(page: Int) {
        viewLogic.updatePhotos(rootView, config, page)
    }

    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        // The config is updated before the redraw so a later save keeps the chosen color.
        viewLogic.updateBackgroundColor(rootView, store, choose)
    }

    override fun onColorSelected(bean: ColorBean) {
        // set text color.
        config.textColor = bean
        viewLogic.updateTextColor(rootView, store, bean)
    }

    override fun onIndexChanged(index: Int) {
        config.alpha = index
        viewLogic.updateBackgroundResource(rootView,  index)
    }

    /**
     * photos, text and border are passed as the config's own objects, while the other three wrap
     * the current values.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.photos,
            config.text,
            config.border,
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
        )
    }

    override fun getSupportedSizes(): List<Size> {
        // Only a 3x4 size is offered.
        return listOf(Size(3, 4))
    }

    // update photo album border.
    override fun onConfigSaved() {
        viewLogic.updateBorder(rootView, store, config)
    }

    /**
     * Ignores s and always returns the same preview layout.
     */
    override fun resolveIndex(s: String): Int {
        return R.layout.layout_widget_vertical_photo_album_44_1_preview
    }
}
