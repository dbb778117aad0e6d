/*
 * Builds the edit preview for a picture-wall widget whose settings are a `PictureConfig`, parsed
 * from `store` or created fresh for `store.id`. `onCreateContent` applies the border first and
 * then fills every photo slot through `onPageChanged`, which finds each slot's `ImageView` by a
 * resource identifier made from a decoded prefix plus the slot's 1-based number. An empty slot
 * shows a bundled placeholder, and a filled slot loads its first photo with Glide. `onSizeChanged`
 * uses the same view lookup to switch a slot to one of its other photos. `onSave` reports the
 * photo counts, interval and border to `SensorsEventTracker`, and `getKey` serializes the whole
 * config to JSON.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BaseWidgetView
import com.bumptech.glide.Glide
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WidgetBorderHelper
import unnamed.WidgetConfig

class PictureWallEditProvider(widgetConfig: WidgetConfig) : BaseWidgetView(widgetConfig) {


    /**
     * Parsing happens once, on first access, and falls back to a default config for `store.id`
     * when `parseConfig` gives null; every later read and edit goes to this one instance.
     */
    private val configLazy: Lazy<PictureConfig> = lazy {
        store.parseConfig(PictureConfig::class.java) ?: PictureConfig.createForCode(store.id)
    }

    private val config: PictureConfig
        get() = configLazy.value

    override fun onCreateContent(context: Context) {
        // The border is applied before the slots, and each slot index goes through
        // `onPageChanged`, so first display and later page changes follow the same loading rules.
        onConfigSaved()
        config.photos.photos.forEachIndexed { index, _ -> onPageChanged(index) }
    }

    override fun onPageChanged(pageIndex: Int) {
        // Indices outside the photo list are ignored. For example, `pageIndex` 1 resolves the
        // identifier built from the decoded prefix and "2".
        if (pageIndex in config.photos.photos.indices) {
            val viewId =
                rootView.context.resources.getIdentifier(
                    StringDecoder.decode("") + (pageIndex + 1),
                    StringDecoder.decode(""),
                    rootView.context.packageName
                )
            // `getIdentifier` returns 0 when nothing matches, so `findViewById` gives null and the
            // safe call skips the slot.
            val viewFlipper: ImageView? = rootView.findViewById(viewId)
            viewFlipper?.apply {
                // A slot with no photos gets a placeholder: indices 0 and 1 have their own image,
                // and any higher index shares the third.
                if (config.photos.photos[pageIndex].photos.isEmpty()) {
                    setImageResource(
                        when (pageIndex) {
                            0 -> {
                                R.mipmap.img_widget_picture_wall_simple_default_42_1
                            }

                            1 -> {
                                R.mipmap.img_widget_picture_wall_simple_default_42_2
                            }


                            else -> {
                                R.mipmap.img_widget_picture_wall_simple_default_42_3
                            }
                        }
                    )
                } else {
                    // Only the slot's first photo is shown here; `onSizeChanged` shows any other
                    // one.
                    Glide.with(this@PictureWallEditProvider.rootView.context)
                        .load(config.photos.photos[pageIndex].photos[0].fileUrl)
                        .into(this)
                }
            }
        }
    }

    override fun onSave() {
        // The base save runs before the tracking event is built.
        super.onSave()
        // Per-slot values are joined in slot order; slots allowing 3, 2 and 4 photos give "3", "2"
        // and "4" joined by the decoded separator, and the next line does the same with the chosen
        // counts.
        val maxCanSelectPictureSize = config.photos.photos.joinToString(StringDecoder.decode("")) { it.maxNum.toString() }
        val selectPictureSize = config.photos.photos.joinToString(StringDecoder.decode("")) { it.photos.size.toString() }
        val timeInterval = config.pollingInterval.interval
        val boarderUrl = config.border.borderBean.recordName
        // `interval` is narrowed with `toInt()` for the event, and the unlock way falls back to an
        // empty string when `WidgetDetailAct` has no current unlock info.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                photoCount = maxCanSelectPictureSize,
                photoNum = selectPictureSize,
                boarderUrl = boarderUrl,
                timeInterval = timeInterval.toInt(),
                unlockType = WidgetDetailAct.currentUnlockInfo?.unlockWay ?: "",
                widgetId = store.id
            )
        )
    }

    override fun getKey(): String {
        // The key is the full JSON of the config, so any change to any field gives a different
        // key.
        return GsonUtils.toJson(config)
    }

    override fun getEditConfigs(): List<EditConfig> =
        listOf(config.photos, config.pollingInterval, config.border)

    override fun getSupportedSizes(): List<Size> =
        listOf(
            Size(3, 4),
            Size(3, 4),
            Size(3, 4)
        )

    override fun onConfigSaved() {
        // The result goes into a non-null `ImageView`, so the layout must contain `ivBorder` or
        // this line throws.
        val ivBorder: ImageView = rootView.findViewById(R.id.ivBorder)
        WidgetBorderHelper.applyBorder(ivBorder, store, config.border.borderBean.borderName)
    }

    /**
     * Background colour choices are ignored for this widget.
     */
    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
    }

    override fun onSizeChanged(index: Int, size: Int) {
        // Shows photo `size` of slot `index`; both must be in range, so a slot holding 3 photos
        // accepts `size` 0 to 2. The view lookup is the same as in `onPageChanged`.
        if (index in config.photos.photos.indices && size in 0 until config.photos.photos[index].photos.size) {
            val viewId =
                rootView.context.resources.getIdentifier(
                    StringDecoder.decode("") + (index + 1),
                    StringDecoder.decode(""),
                    rootView.context.packageName
                )
            val viewFlipper: ImageView? = rootView.findViewById(viewId)
            viewFlipper?.apply {

                Glide.with(this@PictureWallEditProvider.rootView.context)
                    .load(config.photos.photos[index].photos[size].fileUrl)
                    .into(this)


            }
        }
    }

    /**
     * The same layout is returned whatever the widget name.
     */
    override fun resolveIndex(widgetName: String): Int =
        R.layout.view_widget_picture_wall_1_42_1

}
