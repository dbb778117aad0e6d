/*
 * Drives the editable preview of a picture-carousel widget. It reads a PictureConfig from the
 * widget's store, or builds a default one for the widget id, and draws the first photo group into
 * the image view, or a placeholder picked by widget type when that group has no photos.
 * onCreateContent draws the border and then page 0, and onSizeChanged swaps in the photo at a
 * chosen position. onSave reports photo counts, polling interval and border to the event tracker,
 * and getKey turns the whole config into JSON. The store's category picks the layout and the
 * aspect ratio.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BaseWidgetView
import com.bumptech.glide.Glide
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WidgetBorderHelper
import unnamed.WidgetConfig

class PictureCarouselEditProvider(widgetConfig: WidgetConfig) :
    BaseWidgetView(widgetConfig) {
    /**
     * Parsing runs on first access, not at construction. If the stored data gives null, a default
     * config is created from store.id so the widget still has photo, interval and border sections.
     */
    private val configLazy = lazy {
        store.parseConfig(PictureConfig::class.java)
            ?: PictureConfig.createForCode(store.id)
    }
    /**
     * Kotlin's lazy delegate builds the value once, so every read of config in this class sees the
     * same instance.
     */
    private val config by configLazy

    override fun onCreateContent(context: Context) {
        // onConfigSaved is reused so the border is drawn from the config before the first photo
        // group is shown.
        onConfigSaved()
        onPageChanged(0)
    }

    override fun onPageChanged(page: Int) {
        // Pages index config.photos.photos, and out-of-range values return at once. With an empty
        // list every page is ignored, and among in-range pages only page 0 draws anything.
        if (page < 0 || page >= config.photos.photos.size) return
        when (page) {
            0 -> {
                rootView.findViewById<ImageView>(R.id.image)?.run {
                    if (config.photos.photos[page].photos.isEmpty()) {
                        // No photo chosen yet: show the widget type's placeholder image
                        when (store.id) {
                            WidgetType.Picture_Carousel_Normal_42.code ->
                                setImageResource(R.mipmap.img_picture_carousel_normal_default_42)
                            WidgetType.Picture_Carousel_Normal_44.code ->
                                setImageResource(R.mipmap.img_picture_carousel_normal_default_44)
                            WidgetType.Picture_Loving_Couple_22.code,
                            WidgetType.Picture_Loving_Couple_44.code ->
                                setImageResource(R.mipmap.img_widget_picture_loving_couple_default_44)
                            WidgetType.Picture_Polaroid_44.code ->
                                setImageResource(R.mipmap.img_widget_picture_polaroid_default_44)
                            WidgetType.Picture_Film_44.code ->
                                setImageResource(R.mipmap.img_widget_picture_film_default_44)
                            WidgetType.Picture_Simple_Tv_44.code ->
                                setImageResource(R.mipmap.img_widget_picture_simple_tv_default_44)
                            WidgetType.Picture_National_Day_44.code ->
                                setImageResource(R.mipmap.img_widget_picture_national_default_44)
                            WidgetType.Picture_MidAutumn_Day_44.code ->
                                setImageResource(R.mipmap.img_widget_picture_mid_autumn_default_44)
                            WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
                            WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code ->
                                setImageResource(R.mipmap.img_widget_picture_christmas_cartoon_old_man_default)
                            WidgetType.Picture_Christmas_Tassel_22.code,
                            WidgetType.Picture_Christmas_Tassel_44.code ->
                                setImageResource(R.mipmap.img_widget_picture_christmas_tassel_default)
                            WidgetType.Picture_Christmas_Cute_22.code,
                            WidgetType.Picture_Christmas_Cute_44.code ->
                                setImageResource(R.mipmap.img_widget_picture_christmas_cute_default)
                            WidgetType.Picture_Christmas_Boy_22.code,
                            WidgetType.Picture_Christmas_Boy_44.code
                            ->
                                setImageResource(R.mipmap.img_widget_picture_christmas_boy_default)
                            WidgetType.Picture_Christmas_Photos_Frame_22.code,
                            WidgetType.Picture_Christmas_Photos_Frame_44.code ->
                                setImageResource(R.mipmap.img_widget_picture_christmas_photos_frame_default)
                            else -> setImageResource(R.mipmap.img_picture_carousel_normal_default_22)
                        }
                    } else {
                        // Only the group's first photo is loaded here. Other positions in the
                        // group are shown through onSizeChanged.
                        Glide.with(rootView.context).load(config.photos.photos[page].photos[0].fileUrl)
                            .into(this)
                    }
                }

            }
        }
    }

    override fun onSave() {
        super.onSave()
        // Each group's maxNum is joined in group order. For example, groups with maxNum 9 and 1
        // give "9" and "1" around the decoded separator.
        val maxSize = config.photos.photos.joinToString(StringDecoder.decode("")) { it.maxNum.toString() }
        // Selected counts are built in the same group order, so the two strings match up group by
        // group.
        val selectSize = config.photos.photos.joinToString(StringDecoder.decode("")) { it.photos.size.toString() }
        val interval = config.pollingInterval.interval
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                maxNum = maxSize,
                selectNum = selectSize,
                borderId = config.border.borderBean.recordName,
                interval = interval.toInt(),
                source = WidgetDetailAct.currentUnlockInfo?.weakAct?.get()?.buildDisplayName() ?: "",
                widgetId = store.id
            )
        )
    }


    override fun getKey(): String {
        // The whole config is turned into JSON with Gson, so a change to any of its fields changes
        // the key.
        return GsonUtils.toJson(config)
    }

    override fun resolveIndex(key: String): Int {
        // The categories are tested in order and the first match wins. Any other category falls to
        // the 22 layout.
        return when (store.category) {
            StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_42_1
            StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_44_1
            else -> R.layout.view_widget_picture_carousel_22_1
        }
    }

    override fun onSizeChanged(page: Int, sizePosition: Int) {
        if (page < 0 || page >= config.photos.photos.size) return
        when (page) {
            0 -> {
                // sizePosition indexes the photos inside group 0. A group of 3 photos accepts 0 to
                // 2, and anything else is ignored.
                if (sizePosition < 0 || sizePosition >= config.photos.photos[page].photos.size) return
                rootView.findViewById<ImageView>(R.id.image).run {
                    Glide.with(rootView.context).load(config.photos.photos[page].photos[sizePosition].fileUrl)
                        .into(this)
                }
            }
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The photos, pollingInterval and border sections listed here are the fields that onSave
        // and onConfigSaved read.
        return listOf(config.photos, config.pollingInterval, config.border)
    }

    override fun getSupportedSizes(): List<Size> {
        // One category gets a 16:9 ratio, and every other category gets 1:1.
        return if (store.category == StringDecoder.decode("")) listOf(Size(16, 9)) else listOf(
            Size(1, 1)
        )
    }

    override fun onConfigSaved() {
        // The frame is drawn into ivBorder from the border's name for this store. This step also
        // runs from onCreateContent, so the border is in place from the start.
        WidgetBorderHelper.applyBorder(rootView.findViewById(R.id.ivBorder), store, config.border.borderBean.borderName)
    }

    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {

    }
}
