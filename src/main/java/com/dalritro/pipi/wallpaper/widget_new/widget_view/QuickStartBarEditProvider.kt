/*
 * Drives an editable preview of a quick-start bar widget: it reads a stored QuickStartBarConfig,
 * fills up to four QuickStartAppBar views from its bar items, and lets the user pick one bar by
 * tapping it. Edits arriving through the overridden callbacks (app chosen, name changed, colors,
 * alpha index) change either the selected bar or the shared config object. getEditConfigs offers a
 * different set of editors for each widget type. getKey writes the bars' current apps back into
 * the config and serializes it to JSON, while saveIconOnSaveMyWidget writes each bar's bitmap to a
 * PNG file and tracks an event. onCreateContent has to run first, because it fills appBars, which
 * the save, key and selection code all read.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
import android.util.Size
import android.widget.ImageView
import android.widget.TextClock
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartBarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.QuickStartAppBar
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import java.io.File
import java.io.FileOutputStream
import kotlin.properties.Delegates
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetView
import unnamed.IconPathHelper
import unnamed.ImageAlphaHelper
import unnamed.QuickStartListener
import unnamed.WidgetConfig
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.TextColorBinder

class QuickStartBarEditProvider(
    widgetBean: WidgetConfig
) : BaseWidgetView(widgetBean) {
    /**
     * Parsed from store on first access; when parsing yields null, a default config for store.id
     * is built instead, so all later reads and writes through _config share this one instance.
     */
    private val configLazy = lazy {
        store.parseConfig(QuickStartBarConfig::class.java) ?: QuickStartBarConfig.createForWidgetType(store.id)
    }

    /**
     * A default config built on its own, apart from the stored one; in this class it is read only
     * by the background-color fallback in updateBackgroundColor.
     */
    private val config = QuickStartBarConfig.createForWidgetType(store.id)

    /**
     * Reading this getter forces the lazy value, so whichever method touches _config first
     * triggers the parse.
     */
    private val _config: QuickStartBarConfig
        get() = configLazy.value

    /**
     * Filled in onCreateContent in the order bar 1 to bar 4, skipping any bar the inflated layout
     * lacks; saving and serializing follow this order.
     */
    private val appBars = mutableListOf<QuickStartAppBar>()

    // Highlights the selected bar and reports its app to the listener
    private val selectedBarIdDelegate =
        Delegates.observable(R.id.appBar1) { _, _, newValue ->
            appBars.forEach { it.isSelected = it.id == newValue }
            getSelectedBean()?.let { listener?.onAppSelected(it) }
        }
    /**
     * Starts at R.id.appBar1, but the observer runs only on assignment, so nothing is highlighted
     * until a click or the detail-scene assignment; assigning the same id again still fires the
     * observer.
     */
    private var selectedBarId: Int by selectedBarIdDelegate

    /**
     * Returns null when the selected view is absent from rootView or holds no bean.
     */
    private fun getSelectedBean(): QuickStartAppBean? {
        return rootView.findViewById<QuickStartAppBar>(selectedBarId)?.getQuickStartAppBean()
    }

    var listener: QuickStartListener? = null

    /**
     * Beans without a bitmap are skipped. The path comes from IconPathHelper using the package
     * name after a replace. Any old file is deleted first so the new image replaces it, and when
     * the file cannot be created only a debug log is written.
     */
    private fun saveBitmap(appBean: QuickStartAppBean) {
        val bitmap = appBean.bitmap ?: return
        val path = IconPathHelper.getFilePath(
            rootView.context,
            appBean.appPackName.replace(StringDecoder.decode(""), StringDecoder.decode(""))
        )
        if (FileUtils.isFileExists(path)) {
            FileUtils.delete(path)
        }
        if (FileUtils.createOrExistsFile(path)) {
            val file = File(path)
            val fos = FileOutputStream(file)
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        } else {
            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + path)
        }
    }

    override fun onCreateContent(context: Context) {
        updateBackgroundColor(_config.backgroundColor)
        val appBar1 = rootView.findViewById<QuickStartAppBar?>(R.id.appBar1)
        val appBar2 = rootView.findViewById<QuickStartAppBar?>(R.id.appBar2)
        val appBar3 = rootView.findViewById<QuickStartAppBar?>(R.id.appBar3)
        val appBar4 = rootView.findViewById<QuickStartAppBar?>(R.id.appBar4)
        // Default entries are matched by package name only to borrow their resource ids; with no
        // match each id becomes 0.
        val list = QuickStartWidgetHelper.getDefaultBarWidgetList()
        _config.barItems.forEachIndexed { index, app ->
            val bean = list.firstOrNull { db ->
                db.appPackName == app.appPackName
            }
            val appBean = QuickStartAppBean(
                appPackName = app.appPackName,
                appName = app.appName,
                bitmap = if (FileUtils.isFileExists(app.getPath())) {
                    BitmapFactory.decodeFile(app.getPath())
                } else null,
                fileUrl = app.fileUrl,
                resId = bean?.resId ?: 0,
                horizontalResId = bean?.horizontalResId ?: 0,
                verticalResId = bean?.verticalResId ?: 0
            )
            // Only indexes 0 to 3 map to a bar; a fifth or later stored item is dropped.
            when (index) {
                0 -> {
                    appBar1?.setQuickStartAppBean(appBean)
                }

                1 -> {
                    appBar2?.setQuickStartAppBean(appBean)
                }

                2 -> {
                    appBar3?.setQuickStartAppBean(appBean)
                }

                3 -> {
                    appBar4?.setQuickStartAppBean(appBean)
                }
            }
        }

        appBar1?.let { appBars.add(it) }
        appBar2?.let { appBars.add(it) }
        appBar3?.let { appBars.add(it) }
        appBar4?.let { appBars.add(it) }
        // Each click stores the tapped bar's own id, which runs the observer that highlights it
        // and notifies the listener.
        appBar1?.setOnClickListener {
            selectedBarId = it.id
        }
        appBar2?.setOnClickListener {
            selectedBarId = it.id
        }
        appBar3?.setOnClickListener {
            selectedBarId = it.id
        }
        appBar4?.setOnClickListener {
            selectedBarId = it.id
        }
        // Only in the detail scene is the first bar selected up front, which also sends its app to
        // the listener.
        if (scene == WidgetProviderScene.WIDGET_DETAIL) {
            selectedBarId = R.id.appBar1
        }
    }

    /**
     * The passed bean is changed in place: resource ids come from a matching default entry if one
     * exists, and fileUrl is always taken from the bar's old bean (empty when it had none), so a
     * custom image stays when the app changes.
     */
    override fun onQuickStartAppSelected(bean: QuickStartAppBean) {
        super.onQuickStartAppSelected(bean)
        val appBar = rootView.findViewById<QuickStartAppBar>(selectedBarId) ?: return
        val dbBean = QuickStartWidgetHelper.getDefaultBarWidgetList().firstOrNull { db ->
            db.appPackName == bean.appPackName
        }
        val old = appBar.getQuickStartAppBean()
        if (dbBean != null) {
            bean.resId = dbBean.resId
            bean.horizontalResId = dbBean.horizontalResId
            bean.verticalResId = dbBean.verticalResId
        }
        bean.fileUrl = old?.fileUrl ?: ""
        appBar.setQuickStartAppBean(bean)
    }

    fun saveIconOnSaveMyWidget() {
        appBars.forEach {
            val item = it.getQuickStartAppBean() ?: return@forEach
            saveBitmap(item)
        }
        // actionName joins every default app name; originApp joins every bar's app name, where a
        // bar with no bean adds the text null; currentImg joins only bars whose fileUrl is
        // non-empty.
        val actionName =
            QuickStartWidgetHelper.getDefaultBarAppList().joinToString(StringDecoder.decode("")) { it.appName }
        val originApp = appBars.map { it?.getQuickStartAppBean()?.appName }.joinToString(StringDecoder.decode(""))
        val imgs = appBars.filter { it?.getQuickStartAppBean()?.fileUrl?.isNotEmpty() == true }
        val currentImg = imgs.map { it?.getQuickStartAppBean()?.appName }.joinToString(StringDecoder.decode(""))
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionName,
                originApp,
                currentImg,
                widgetId = store.id
            ),
        )
    }

    override fun updateTextColor(bean: ColorBean) {
        // The color is stored for every widget type, but the clocks are styled only for types
        // other than 42, 12 and 21.
        _config.textColor = bean
        if (store.id != WidgetType.Quick_Start_Bar_42.code
            && store.id != WidgetType.Quick_Start_Bar_12.code
            && store.id != WidgetType.Quick_Start_Bar_21.code
        ) {
            rootView.findViewById<TextClock?>(R.id.textClock1)?.let {
                // The lambda supplies a fallback color that TextColorBinder may apply in place of
                // the bean.
                TextColorBinder.applyColorOrFallback(it, bean) {
                    it.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
            rootView.findViewById<TextClock?>(R.id.textClock2)?.let {
                TextColorBinder.applyColorOrFallback(it, bean) {
                    it.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
            rootView.findViewById<TextClock?>(R.id.textClock3)?.let {
                TextColorBinder.applyColorOrFallback(it, bean) {
                    it.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
            rootView.findViewById<TextClock?>(R.id.textClock4)?.let {
                TextColorBinder.applyColorOrFallback(it, bean) {
                    it.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
        }
    }

    /**
     * Bars without a bean are skipped, so positions shift: if bar 2 is empty, bar 3's app becomes
     * item index 1 and is loaded into appBar2 the next time onCreateContent runs.
     */
    override fun getKey(): String {
        val list = arrayListOf<QuickStartApp4DbBean>()
        appBars.forEach {
            val item = it.getQuickStartAppBean() ?: return@forEach
            list.add(
                QuickStartApp4DbBean(
                    appPackName = item.appPackName,
                    appName = item.appName,
                    fileUrl = item.fileUrl
                )
            )
        }
        // getKey also rewrites the shared config, so later edits start from these bar items.
        _config.barItems = list
        return GsonUtils.toJson(_config)
    }

    /**
     * Any type code not listed falls back to the 22_1 preview layout.
     */
    override fun resolveIndex(type: String): Int {
        return when (type) {
            WidgetType.Quick_Start_Bar_12.code -> {
                R.layout.view_widget_quick_start_bar_12_1_preview
            }

            WidgetType.Quick_Start_Bar_21.code -> {
                R.layout.view_widget_quick_start_bar_21_1_preview
            }

            WidgetType.Quick_Start_Bar_44.code -> {
                R.layout.layout_widget_quick_start_bar_44_1_preview
            }

            WidgetType.Quick_Start_Bar_42.code -> {
                R.layout.view_widget_quick_start_bar_42_1
            }
            else -> {
                R.layout.layout_widget_quick_start_bar_22_1_preview
            }
        }
    }

    /**
     * The name is stored as the selected bar's fileUrl and the bean is set back on the bar;
     * nothing happens when the bar or its bean is missing.
     */
    override fun onNameChanged(name: String) {
        val appBar = rootView.findViewById<QuickStartAppBar>(selectedBarId) ?: return
        appBar.getQuickStartAppBean()?.apply {
            fileUrl = name
            appBar.setQuickStartAppBean(this)
        }
    }

    override fun onDateChanged(quickStartListener: QuickStartListener) {
        // Only stores the listener; later selection changes report to it.
        listener = quickStartListener
    }

    override fun getQuickStartApps(): ArrayList<QuickStartAppBean> {
        return QuickStartWidgetHelper.getDefaultBarAppList()
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        // The early return comes before the config is written, so without ivBg the chosen
        // background is not kept.
        val imgBgView = rootView.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg) ?: return
        _config.backgroundColor = choose
        val context = rootView.context
        // The fallback colors the view with the background color of the separate default config,
        // not with the choice passed in.
        BackgroundColorHelper.applyBackgroundColor(context, imgBgView, choose) {
            imgBgView.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
        }
    }

    override fun onIndexChanged(index: Int) {
        super.onIndexChanged(index)
        // Stored before the view lookup, so unlike the background color the alpha is kept even
        // when ivBg is absent.
        _config.alpha = index
        val iv = rootView.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg) ?: return
        ImageAlphaHelper.applyAlpha(iv, index)
    }

    override fun getEditConfigs(): List<EditConfig> {
        val selectedBean = getSelectedBean()
        // Types 12 and 21 get app and photo editors only, type 42 adds background and alpha, and
        // every other type also gets text color; selectedBean may be null.
        return when (store.id) {
            WidgetType.Quick_Start_Bar_12.code,
            WidgetType.Quick_Start_Bar_21.code -> {
                listOf(
                    EditConfig.AppSelect(selectedBean),
                    EditConfig.PhotoSelect()
                )
            }

            WidgetType.Quick_Start_Bar_42.code -> {
                listOf(
                    EditConfig.AppSelect(selectedBean),
                    EditConfig.PhotoSelect(),
                    EditConfig.BackgroundColor(_config.backgroundColor),
                    EditConfig.Alpha(_config.alpha),
                )
            }

            else -> {
                listOf(
                    EditConfig.AppSelect(selectedBean),
                    EditConfig.PhotoSelect(),
                    EditConfig.BackgroundColor(_config.backgroundColor),
                    EditConfig.Alpha(_config.alpha),
                    EditConfig.TextColor(_config.textColor)
                )
            }
        }
    }

    override fun getMinimumSize(): Size {
        // Direction 0 gives Size(3, 4), that is width 3 and height 4; any other direction gives
        // width 4 and height 3.
        return if (rootView.findViewById<QuickStartAppBar>(selectedBarId).getDirection() == 0) {
            Size(3, 4)
        } else Size(4, 3)
    }

}
