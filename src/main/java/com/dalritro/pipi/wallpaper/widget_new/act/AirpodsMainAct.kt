/*
 * Runs a screen where the user picks an AirPods pop-up style from a horizontal list, types a
 * custom name, previews both, and saves the choice through AirpodsManager. initEvents shows a
 * progress bar and asks p to load the styles. The result comes back through the VideoListView
 * overrides: setPageItems fills the adapter and selects a style, and showError only hides the bar.
 * Each selection goes through selectStyle, which refreshes both preview views and recomputes
 * widgetCode, widgetTitle and vipStatusHint; reportEvent and the permission dialog opened in
 * setCurrentPage read those fields. Views are looked up through findCachedView, which stores each
 * one found in viewCache.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.AirpodsStyleAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsView
import com.dalritro.pipi.wallpaper.widget_new.dialog.AirpodsPermissionDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.AirpodsStyleItem
import unnamed.AppStateManager
import unnamed.CourseDialogLauncher
import unnamed.DialogBuilder
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.VideoListView
import unnamed.WidgetPetManager

class AirpodsMainAct : BaseWidgetActivity(), VideoListView {

    /**
     * Built on first use; this activity is registered with it as the callback, so its results
     * arrive through the overridden setPageItems, showError and setCurrentPage.
     */
    private val p: WidgetPetManager by lazy {
        WidgetPetManager().apply { setAirpodsCallback(this@AirpodsMainAct) }
    }

    /**
     * Holds the style list and the selected position; getSelectedItem on it is the only source of
     * the current selection used below.
     */
    private val styleAdapter = AirpodsStyleAdapter()

    /**
     * These three start empty and are reassigned by updateHints on every selection, so events
     * reported before the first selection carry empty values.
     */
    private var widgetTitle = ""
    private var widgetCode = ""
    private var vipStatusHint = ""

    companion object {
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so it can be started from a context that is not an activity.
         */
        fun start(context: Context, widgetCode: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Same extras as start but without the new-task flag, so the context must be able to start
         * activities in its own task.
         */
        fun startSimple(context: Context, widgetCode: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }

        /**
         * Like startSimple, with the caller's title stored as one more extra.
         */
        fun startWithTitle(context: Context, niuniuTitle: String, widgetCode: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            intent.putExtra(StringDecoder.decode(""), niuniuTitle)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated from saved state: close everything and relaunch from the launcher
        if (savedInstanceState != null) {
            // This runs after super.onCreate, so the base setup has already happened before every
            // activity is finished and the launcher is started with a boolean extra.
            ActivityUtils.finishAllActivities()
            val intent = Intent(this, MyLauncherActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), true)
            startActivity(intent)
        }
    }

    /**
     * Maps view ids to views already found; emptied only by clearViewCache.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * A reused instance re-reads the saved config here; the style list is not reloaded.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadConfig()
    }

    override fun getLayoutId(): Int = R.layout.activity_airpods_main

    override fun initViews() {
        super.initViews()
        // Forces the scale layout to a square, using pipi_dp_360 in pixels for both width and
        // height.
        val sizePx = this@AirpodsMainAct.getDimensionPixelSize(R.dimen.pipi_dp_360)
        (findCachedView(R.id.wsAirpodsContainer) as WidgetScaleLayout)
            .setForceWidgetSize(intArrayOf(sizePx, sizePx))
        // Runs before the adapter is attached, so setWidgetCode reaches the adapter before any
        // style data has arrived.
        loadConfig()
        (findCachedView(R.id.rvStyle) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@AirpodsMainAct, LinearLayoutManager.HORIZONTAL, false)
            adapter = styleAdapter
        }
        SpanUtils.with(findCachedView(R.id.tvPreview) as TextView)
            .append(StringDecoder.decode("")).setUnderline()
            .create()

        // The problem hint is shown only on Android 12 (S) and later; on older versions both views
        // are hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            (findCachedView(R.id.tvProblem) as TextView).visibility = View.GONE
            (findCachedView(R.id.tvProblemD) as TextView).visibility = View.GONE
        } else {
            SpanUtils.with(findCachedView(R.id.tvProblemD) as TextView)
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode("")).setFontSize(14,true)
                .setClickSpan(Color.parseColor(StringDecoder.decode("")), false, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        CourseDialogLauncher.showPermissionCourse(this@AirpodsMainAct)
                    }
                })
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()
        }
    }

    override fun initBackTitle() {
        super.initBackTitle()
        (findCachedView(R.id.close) as ImageView).setOnClickListener {
            finish()
        }

        (findCachedView(R.id.tvPreview) as TextView).setOnClickListener {
            // The event is reported first, then the pop view is made visible and shown; the
            // dismiss listener below hides it again.
            reportEvent(StringDecoder.decode(""))
            (findCachedView(R.id.airpodsPopView) as AirpodsPopView).visibility = View.VISIBLE
            (findCachedView(R.id.airpodsPopView) as AirpodsPopView).show()
        }
        (findCachedView(R.id.tvClose) as TextView).setOnClickListener {
            // Clears the stored config, then loadConfig refreshes the tvClose visibility, the name
            // field and the adapter code from what remains.
            AirpodsManager.instance.clearConfig()
            loadConfig()
        }
        (findCachedView(R.id.abSetting) as AddWidgetButton).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            // With no selected style, nothing happens beyond the event; otherwise p handles the
            // click with the selected widget info and i = 4.
            styleAdapter.getSelectedItem()
                ?.let { p.handleWidgetClick(this, bean = it.widgetInfo, i = 4) }
        }
        (findCachedView(R.id.airpodsPopView) as AirpodsPopView).onDismissListener = object :AirpodsPopView.OnDismissListener{
            override fun onDismiss() {
                (findCachedView(R.id.airpodsPopView) as AirpodsPopView).visibility = View.GONE
            }

        }
        styleAdapter.setOnItemClickListener { adapter, view, position ->
            val clicked = styleAdapter.data[position] as AirpodsStyleItem
            val selected = styleAdapter.getSelectedItem()
            // A tap on a style with the same widgetCode as the current selection is ignored, so
            // repeated taps do not re-report or re-render.
            if (clicked.widgetInfo.widgetCode != selected?.widgetInfo?.widgetCode) {
                val style = (styleAdapter.data[position] as AirpodsStyleItem).style
                (findCachedView(R.id.airpodsPreview) as AirpodsView).setStyle(style.resName)
                // selectStyle later calls setStyle on the preview again, this time with the
                // widgetCode.
                selectStyle(position)
                reportEvent(StringDecoder.decode(""), cname = style.resName)
            }
        }
        (findCachedView(R.id.etName) as CustomEditText).setOnTextChangeListener(object :CustomEditText.OnTextChangeListener{
            override fun onTextChanged2(text: String) {
                // Each edit is pushed to both the pop view and the inline preview.
                updatePreviewText(text)
            }

        })
    }

    private fun updatePreviewText(rawText: String) {
        // When the input is empty, a fallback label from StringDecoder is shown in both previews
        // instead.
        val displayText = rawText.ifEmpty { StringDecoder.decode("") }
        (findCachedView(R.id.airpodsPopView) as AirpodsPopView).setName(displayText)
        (findCachedView(R.id.airpodsPreview) as AirpodsView).setName(displayText)
    }

    private fun saveConfig() {
        // Without a selected style, nothing is saved and no toast is shown.
        val selected = styleAdapter.getSelectedItem() ?: return
        // A null widget code is stored as an empty string, and a null text as an empty name.
        val widgetCode = selected.widgetInfo.widgetCode ?: ""
        val nameText = (findCachedView(R.id.etName) as CustomEditText).text?.toString() ?: ""

        val config = AirpodsConfig(
            widgetCode = widgetCode,
            customName = nameText
        )
        AirpodsManager.instance.saveConfig(config)

        ToastUtils.showShort(StringDecoder.decode(""))

        // Reloading after the save updates tvClose through hasSavedConfig and resets the field to
        // the stored name.
        loadConfig()
        reportEvent(
            "",
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(if (config.customName.isNotEmpty()) "" else "")
        )
    }

    /**
     * Every event goes through track2 with a fixed module and event name; the widget, title and
     * VIP fields are read from the activity's fields at call time.
     */
    private fun reportEvent(
        elementTitleName: String,
        csource: String = StringDecoder.decode(""),
        cname: String = "",
        cname2: String = "",
        pagename: String = StringDecoder.decode("")
    ) {
        val cmodule = StringDecoder.decode("")
        SensorsEventTracker.track2(
            cmodule,
            SensorsEventTracker.buildEventJson(
                event = StringDecoder.decode(""),
                pageName = pagename,
                elementTitleName = elementTitleName,
                csource = csource,
                cname = cname,
                vipStatusPopUp = vipStatusHint,
                niuniuTitle = widgetTitle,
                cname2 = cname2,
                widget = widgetCode
            )
        )
    }

    private fun loadConfig() {
        // Order: tvClose visibility, then the name text, then the widget code on the adapter.
        updateCloseVisibility()
        val config = AirpodsManager.instance.getConfig()
        (findCachedView(R.id.etName) as CustomEditText).setText(config.customName)
        styleAdapter.setWidgetCode(config.widgetCode)
    }

    override fun initEvents() {
        super.initEvents()
        // The progress bar stays visible until setPageItems or showError hides it.
        AppStateManager.showProgressBar(activity = this@AirpodsMainAct)
        p.loadAirpodsStyles()
    }

    /**
     * errorCode is not used; the list stays empty and no message is shown.
     */
    override fun showError(errorCode: Int) {
        AppStateManager.hideProgressBar(this@AirpodsMainAct)
    }

    override fun setPageItems(original: ArrayList<AirpodsStyleItem>) {
        AppStateManager.hideProgressBar(this@AirpodsMainAct)
        // An empty result leaves the adapter and the selection unchanged.
        if (original.isEmpty()) return
        styleAdapter.setList(original)
        // The index comes from matching each code against the inherited type. Example: codes [a,
        // b, c] with type b select index 1; with no match, indexOfFirst gives -1 and index 0 is
        // selected.
        val savedIndex = original.indexOfFirst { it.widgetInfo.widgetCode == type }
        selectStyle(if (savedIndex >= 0) savedIndex else 0)
        reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    private fun selectStyle(position: Int) {
        // Set first, so getSelectedItem below returns the newly chosen item.
        styleAdapter.setSelectedPosition(position)
        val selected = styleAdapter.getSelectedItem() ?: return
        super.bindVipIcon(selected.widgetInfo, findCachedView(R.id.abSetting) as AddWidgetButton)
        (findCachedView(R.id.airpodsPreview) as AirpodsView).setStyle(selected.widgetInfo.widgetCode ?: "")
        (findCachedView(R.id.airpodsPreview) as AirpodsView).setBattery(100, true)
        (findCachedView(R.id.airpodsPopView) as AirpodsPopView).setStyle(selected.widgetInfo.widgetCode ?: "")
        (findCachedView(R.id.airpodsPopView) as AirpodsPopView).setBattery(100, true)

        // The current text is reused, so switching styles keeps the name the user typed.
        val userName = (findCachedView(R.id.etName) as CustomEditText).text.toString()
        updatePreviewText(userName)
        updateHints()
    }

    private fun updateCloseVisibility() {
        // tvClose is visible only while AirpodsManager reports a saved config.
        val hasSaved = AirpodsManager.instance.hasSavedConfig()
        (findCachedView(R.id.tvClose) as TextView).visibility = if (hasSaved) View.VISIBLE else View.GONE
    }

    private fun updateHints() {
        val selected = styleAdapter.getSelectedItem() ?: return
        widgetCode = selected.widgetInfo.widgetCode ?: ""
        // The title is chosen by comparing pageTitle with three decoded constants. In the first
        // case, type is appended when the selected code differs from type, and subtitle otherwise.
        // If none match, the title is empty.
        widgetTitle = if (pageTitle == StringDecoder.decode("")) {
            if (widgetCode != type) StringDecoder.decode("") + type else StringDecoder.decode("") + subtitle
        } else if (pageTitle == StringDecoder.decode("")) StringDecoder.decode("")
        else if (pageTitle == StringDecoder.decode("")) StringDecoder.decode("") else ""
        // A null vipStatus counts as 2. Any VIP user, or status 2, gets one hint; status 0 depends
        // on NewAppWidgetManager.isEnabled(); status 1 has its own hint; any other value gives an
        // empty hint.
        val vipStatusInt = selected.widgetInfo.vipStatus ?: 2
        if (AppStateManager.hasAnyVip() || vipStatusInt == 2) {
            vipStatusHint = StringDecoder.decode("")
        } else {
            vipStatusHint = when (vipStatusInt) {
                0 -> {
                    if (!NewAppWidgetManager.isEnabled()) StringDecoder.decode("") else StringDecoder.decode("")
                }

                1 -> StringDecoder.decode("")
                else -> ""
            }
        }
    }

    /**
     * niuniuTitleInt is not used; the dialog gets the values updateHints last computed.
     */
    override fun setCurrentPage(niuniuTitleInt: Int) {
        DialogBuilder.Builder(this).setDialog(
            AirpodsPermissionDialog(
                this,
                widgetTitle,
                widgetCode,
                vipStatusHint,
                object : ResultCallback3<Int> {
                    override fun call(which: Int) {
                        // Only result 0 saves the config; any other value closes without saving.
                        if (which == 0) {
                            saveConfig()
                        }
                    }
                }
            )
        ).show()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The lookup is cached only when findViewById finds the view, so a missing id is searched
     * again on every call.
     */
    override fun findCachedView(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) viewCache[resId] = view
        }
        return view
    }

}
