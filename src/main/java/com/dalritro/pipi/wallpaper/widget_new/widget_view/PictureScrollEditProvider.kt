/*
 * Shows and edits a picture-scroll widget preview, drawing every visual change through a
 * PictureScrollViewLogic instance. The widget config is read from the store, or built from the
 * store id, on first use, and later edits change that same object. onCreateContent draws the
 * border first, then each photo page, then the background color and alpha. Because the color and
 * alpha handlers write into the config before redrawing, getKey's JSON always reflects the latest
 * edits. onSave reports slot limits, photo counts and the border name to SensorsEventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.LinearLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic
import unnamed.BaseWidgetView
import unnamed.WidgetConfig
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class PictureScrollEditProvider(searchItem: WidgetConfig) : BaseWidgetView(searchItem) {
    private val viewLogic = PictureScrollViewLogic()

    /**
     * Created once on first access. When parseConfig returns null, createByCode(store.id) supplies
     * a default, so later code never sees a null config.
     */
    private val _config by lazy { store.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.createByCode(store.id) }

    override fun getKey(): String {
        // The key is the whole serialized config, so any mutation of _config, such as a new color
        // or alpha, yields a different key.
        return GsonUtils.toJson(_config)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // photos and border are already EditConfig values and are passed as they are, while color
        // and alpha are wrapped in their EditConfig types.
        return listOf(
            _config.photos,
            _config.border,
            EditConfig.BackgroundColor(_config.backgroundColor),
            EditConfig.Alpha(_config.alpha),
        )
    }

    override fun getSupportedSizes(): List<Size> {
        return listOf(Size(1, 1))
    }

    override fun onCreateContent(context: Context) {
        onConfigSaved()
        // Only the slot index is used: three photo slots trigger onPageChanged(0), (1) and (2), so
        // each page is drawn once.
        _config.photos.photos.forEachIndexed { index, _ -> onPageChanged(index) }
        updateBackgroundColor(_config.backgroundColor)
        onIndexChanged(_config.alpha)
    }

    override fun onPageChanged(index: Int) {
        viewLogic.updateScrollImage(rootView, _config, index)
    }

    override fun onHide() {
        super.onHide()
        // Safe calls skip the animation if the inflated layout lacks either container.
        rootView.findViewById<LinearLayout>(R.id.llTop)?.scheduleLayoutAnimation()
        rootView.findViewById<LinearLayout>(R.id.llBottom)?.scheduleLayoutAnimation()
    }

    override fun onSave() {
        super.onSave()
        // One entry per slot, in slot order. Slots with maxNum 3 and 5 give "3", the decoded
        // separator, then "5".
        val maxCanSelectPictureSize = _config.photos.photos.joinToString(StringDecoder.decode("")) { it.maxNum.toString() }
        // Counts the photos actually chosen in each slot, in the same order as the limits above.
        val selectPictureSize = _config.photos.photos.joinToString(StringDecoder.decode("")) { it.photos.size.toString() }
        val recordName = _config.border.borderBean.recordName
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                content = maxCanSelectPictureSize,
                content2 = selectPictureSize,
                content3 = recordName,
                source = WidgetDetailAct.currentUnlockInfo?.weakAct?.get()?.buildDisplayName() ?: "",
                widgetId = store.id
            )
        )
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        // Stored before redrawing so that getKey and the save step see the new choice.
        _config.backgroundColor = choose
        viewLogic.updateBackgroundColor(rootView, store, choose)
    }

    override fun onIndexChanged(alpha: Int) {
        _config.alpha = alpha
        viewLogic.updateBackgroundAlpha(rootView, alpha)
    }

    override fun onConfigSaved() {
        viewLogic.updateBorder(rootView, store, _config)
    }

    override fun resolveIndex(index: String): Int {
        // The index argument is ignored, so this layout is used for every index.
        return R.layout.layout_widget_picture_scroll_42_1
    }
}
