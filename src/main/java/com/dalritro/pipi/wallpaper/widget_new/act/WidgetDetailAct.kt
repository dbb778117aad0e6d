/*
 * Shows a horizontally paged gallery of widget previews, lets the user edit the one in view, and
 * then either saves it to the user's widgets or pins it to the home screen. readIntentExtras sets
 * the mode, codes and ids from the intent. handleIntentMode then asks WidgetPetManager to load
 * data, and the results come back through the WidgetDetailCallback overrides. When the gallery
 * settles, the scroll listener makes the fully visible item current and refreshes currentIndex,
 * the shared companion field currentUnlockInfo, the config panel, tracking and button icons, in
 * that order. A pin request starts a 5-second timeout, which a WidgetPinnedEvent from EventBus
 * cancels.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetDetailListAdapter
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetDetailConfigLayout
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.BaseWidgetView
import unnamed.ResultCallback
import unnamed.CourseDialogLauncher
import unnamed.DialogBuilder
import unnamed.EffectPreviewEvent
import unnamed.WidgetConfig
import unnamed.SensorsEventTracker
import unnamed.SizeSpec
import unnamed.StringDecoder
import unnamed.WidgetDetailCallback
import unnamed.WidgetEffectManager
import unnamed.WidgetHelper
import unnamed.WidgetPetManager
import unnamed.WidgetPinnedEvent
import unnamed.WidgetSource
import unnamed.WidgetViewFactory2

/**
 * Serves as the presenter's view. The presenter is created lazily and binds this activity as its
 * detail callback the first time it is used, which happens in handleIntentMode or on a button
 * click.
 */
class WidgetDetailAct : BaseActivity(), WidgetDetailCallback {
    /**
     * Holds the edit-provider views in gallery order. currentIndex points into this list, and
     * every reader checks its bounds first because currentIndex stays -1 until an item is
     * selected.
     */
    var widgetList: ArrayList<BaseWidgetView> = ArrayList()
    private var indexAdapter: IndexAdapter? = null

    /**
     * Gets its contents only through replaceData, from widgetList or from an empty list in
     * onNewIntent.
     */
    private val listAdapter: WidgetDetailListAdapter by lazy { WidgetDetailListAdapter() }
    private val presenter: WidgetPetManager by lazy {
        WidgetPetManager().also { it.assignDetailCallback(this) }
    }

    // 当前页面模式
    private var mode: String = ""
    /**
     * Code of the widget to show first. scrollToSelected matches it against store.id, and
     * buildDisplayName compares names against it.
     */
    private var widgetCode: String = ""
    /**
     * -1 means the extra was absent. Add mode loads only when this is set, and applyWidget needs
     * both this and appWidgetId.
     */
    private var providerId: Int = -1
    private var appWidgetId: Int = -1
    private var widgetTitle: String = ""

    /**
     * unlockSource and fromUnlock only choose the source label in save mode. A non-empty
     * unlockSource also makes the unlock result post a SizeSpec event.
     */
    private var unlockSource: String = ""
    private var fromUnlock: Boolean = false

    /**
     * -1 means nothing is selected. It is reset on every read of the extras so the listener's
     * same-index check cannot skip the first settle on new data.
     */
    private var currentIndex = -1

    // Takes the widget the list settles on as the current one
    private var listScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Bound to the main looper so the timeout runnable runs on the UI thread.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    // Runs when pinning the widget to the desktop did not report back in time
    private val pinOverTimeRunnable: Runnable by lazy {
        // The lazy holder keeps a single Runnable instance, so removeCallbacks in onMessageEvent
        // and onDestroy cancels exactly this post.
        Runnable {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).hideLoading()
            // The WidgetSource event is posted only when the mode equals this decoded value; in
            // any other mode the timeout just closes the screen.
            if (mode == StringDecoder.decode("")) {
                postUnlockEvent()
            }
            finish()
        }
    }

    /**
     * A snapshot of the current widget's code and unlock way, stored in the companion's
     * currentUnlockInfo. The activity is held through a WeakReference, so the static field alone
     * does not keep a finished activity from being collected.
     */
    data class WidgetUnlockInfo(
        var currentWidgetCode: String = "",
        var unlockWay: String = "",
        var weakAct: WeakReference<WidgetDetailAct>? = null
    )

    /**
     * Registering with EventBus here must be paired with the unregister in onDestroy.
     */
    override fun initPresenter() {
        super.initPresenter()
        EventBus.getDefault().register(this)

        /**
         * With no intent, mode stays empty, so handleIntentMode never loads anything.
         */
        val intent = this.intent ?: return
        /**
         * readIntentExtras also changes the two buttons, so the layout must already be inflated
         * when this runs.
         */
        readIntentExtras(intent)

        /**
         * Records that the screen opened, including whether the device supports pinning widgets.
         */
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""), "",
                StringDecoder.decode(""),
                StringDecoder.decode(if (WidgetHelper.isPinWidgetSupported()) "" else "")
            )
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_widget_detail_new

    override fun initViews() {
        super.initViews()
        val rcv = findViewById<RecyclerView>(R.id.rcvList)
        // The scroll listener and selectIfInPlace cast this manager to LinearLayoutManager, so
        // GalleryLayoutManager must stay a subtype of it or those casts throw.
        rcv.layoutManager = GalleryLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The snap helper stops each fling on a single page, so one item is fully visible when
        // scrolling goes idle, which is what the listener looks for.
        PagerSnapHelper().attachToRecyclerView(rcv)
        rcv.adapter = listAdapter
    }

    override fun initBackTitle() {
        super.initBackTitle()
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClick(it) }
        findViewById<TextView>(R.id.tvGuide).setOnClickListener { onGuideClick(it) }
        // The 800 ms debounce keeps a double tap from starting two save or pin flows.
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abSaveToMyWidget), 800L) {
            onSaveToMyWidgetClick(it)
        }
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abAddToDesktop), 800L) {
            onAddToDesktopClick(it)
        }

        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only once scrolling stops, never on intermediate frames.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = findViewById<RecyclerView>(R.id.rcvList).layoutManager as LinearLayoutManager
                    // Returns -1 while no item is fully visible, for example in the middle of a
                    // drag.
                    val index = layoutManager.findFirstCompletelyVisibleItemPosition()
                    // Settling again on the same item skips re-attaching the config and re-sending
                    // the tracking events.
                    if (index == -1 || currentIndex == index) return

                    // Keeps the page-indicator dots in step with the gallery.
                    indexAdapter?.setSelectedIndex(index)

                    // Reads from the adapter's data, which replaceData filled from widgetList.
                    val view = this@WidgetDetailAct.listAdapter.data[index] as BaseWidgetView
                    this@WidgetDetailAct.showWidgetConfig(view)

                    findViewById<TextView>(R.id.tvTitle).text = view.store.name
                    val desc = view.getDescription()
                    if (desc.isEmpty()) {
                        findViewById<TextView>(R.id.tvTips).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tvTips).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvTips).text = desc
                    }

                    // currentIndex must be set before the next three calls, since they read
                    // widgetList[currentIndex]. prepareUnlockInfo must run before
                    // updateNeighborItems, which returns early while currentUnlockInfo is null.
                    currentIndex = index
                    this@WidgetDetailAct.prepareUnlockInfo()
                    this@WidgetDetailAct.updateNeighborItems()
                    this@WidgetDetailAct.updateAddButtonIcons(view.store)
                }
            }
        }.also { listScrollListener = it })
    }

    override fun initEvents() {
        super.initEvents()
        // Loading starts only after views and extras are ready, so the callbacks always find the
        // list and buttons in place.
        val intent = this.intent ?: return
        handleIntentMode(intent)
    }

    /**
     * Add mode with a provider id loads a single widget by id, and save mode with a code loads by
     * code. Any other mode, or a missing id or code, loads nothing and shows no progress bar.
     */
    private fun handleIntentMode(intent: Intent) {
        if (mode == MODE_ADD_WIDGET) {
            if (providerId != -1) {
                unlockWidgetByIndex(providerId)
            }
        } else if (mode == MODE_SAVE_WIDGET) {
            if (widgetCode.isNotEmpty()) {
                unlockWidgetByCode(widgetCode)
            }
        }
    }

    /**
     * Rebuilds the gallery from the loaded beans. Beans with no edit provider are dropped, so
     * positions in widgetList can be fewer than the beans received. The index dots are recreated
     * with the final count.
     */
    override fun onWidgetListLoaded(list: List<WidgetInfoBean>) {
        AppStateManager.hideProgressBar(this)
        widgetList.clear()

        for (bean in list) {
            val myWidget = bean.toMyAppWidgetPo()
            val view = WidgetViewFactory2.createEditProvider(myWidget)
            if (view != null) {
                view.scene = WidgetProviderScene.WIDGET_DETAIL
                widgetList.add(view)
            }
        }

        listAdapter.replaceData(widgetList)
        indexAdapter = IndexAdapter.create(this, findViewById(R.id.rcvIndexList), widgetList.size)

        // Posting waits until the new data has been laid out, so the first fully visible position
        // reflects it.
        findViewById<RecyclerView>(R.id.rcvList).post {
            scrollToSelected()
        }
    }

    /**
     * Only add mode uses this result; in other modes the call just hides the progress bar.
     */
    override fun onWidgetLoaded(widget: WidgetConfig) {
        AppStateManager.hideProgressBar(this)
        if (mode == MODE_ADD_WIDGET) {
            widgetList.clear()
            val view = WidgetViewFactory2.createEditProvider(widget)
            if (view != null) {
                view.scene = WidgetProviderScene.WIDGET_DETAIL
                widgetList.add(view)
            }
            listAdapter.replaceData(widgetList)
            indexAdapter = IndexAdapter.create(this, findViewById(R.id.rcvIndexList), widgetList.size)
            val rcvList = findViewById<RecyclerView>(R.id.rcvList)
            rcvList?.post { scrollListToTop() }
            // Pushes the loaded widget to the home-screen instance that opened this screen.
            applyWidget(widget.id)
        }
    }

    private fun applyWidget(code: String) {
        if (mode == MODE_ADD_WIDGET) {
            // Both ids are needed; for example, appWidgetId -1 with a valid providerId skips the
            // refresh.
            if (appWidgetId != -1 && providerId != -1) {
                NewAppWidgetManager.refreshAppWidgetByCode(this, code, appWidgetId, providerId)
            }
        }
    }

    /**
     * Result 0 saves the current widget: add mode refreshes it through the presenter, and save
     * mode calls loadWidgetAt with 0. Result 1 acts only in save mode, calling loadWidgetAt with 1
     * and showing the pin button's spinner. Any other result, or no current selection, does
     * nothing.
     */
    override fun onConfirmDialog(result: Int) {
        if (currentIndex < 0 || currentIndex >= widgetList.size) return
        val target = widgetList[currentIndex]

        when (result) {
            0 -> {
                if (mode == MODE_ADD_WIDGET) {
                    // Only quick-start bar and grid providers have icons to save. The two type
                    // checks are independent, so a provider matching both would save twice.
                    if (target is QuickStartBarEditProvider) {
                        target.saveIconOnSaveMyWidget()
                    }
                    if (target is QuickStartGridProvider) {
                        target.saveIconOnSaveMyWidget()
                    }
                    val widget = target.initStore()
                    presenter.refreshWidget(widget)
                    // Commits the edited settings after the presenter has been given the widget.
                    findViewById<WidgetDetailConfigLayout>(R.id.configContainer).submitConfig()
                } else if (mode == MODE_SAVE_WIDGET) {
                    if (target is QuickStartBarEditProvider) {
                        target.saveIconOnSaveMyWidget()
                    }
                    if (target is QuickStartGridProvider) {
                        target.saveIconOnSaveMyWidget()
                    }
                    val widget = target.initStore()
                    presenter.loadWidgetAt(widget, 0)
                    findViewById<WidgetDetailConfigLayout>(R.id.configContainer).submitConfig()
                }
            }
            1 -> {
                if (mode == MODE_SAVE_WIDGET) {
                    val widget = target.initStore()
                    if (target is QuickStartBarEditProvider) {
                        target.saveIconOnSaveMyWidget()
                    }
                    if (target is QuickStartGridProvider) {
                        target.saveIconOnSaveMyWidget()
                    }
                    presenter.loadWidgetAt(widget, 1)
                    // The spinner is hidden again by a WidgetPinnedEvent, by the pin timeout, or
                    // never if neither arrives before finish.
                    findViewById<AddWidgetButton>(R.id.abAddToDesktop).showLoading()
                    findViewById<WidgetDetailConfigLayout>(R.id.configContainer).submitConfig()
                }
            }
        }
    }

    /**
     * Mode and extra-key constants are decoded once, when the class is first used. Mode
     * comparisons across the class all depend on these values.
     */
    companion object {
        @JvmField
        val MODE_SAVE_WIDGET: String = StringDecoder.decode("")

        @JvmField
        val MODE_ADD_WIDGET: String = StringDecoder.decode("")

        @JvmField
        val EXTRA_MODE: String = StringDecoder.decode("")

        /**
         * Static and shared by every instance, so destroying any instance clears it for the others
         * too.
         */
        var currentUnlockInfo: WidgetUnlockInfo? = null

        /**
         * Each launcher puts the same decoded key and value pair first, then its own extras, which
         * readIntentExtras reads back.
         */
        fun startWidgetDetail(context: Context, widgetCode: String, mode: String) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            intent.putExtra(StringDecoder.decode(""), mode)
            context.startActivity(intent)
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK allows the returned intent to be started from a context that is
         * not an activity.
         */
        fun createIntent(context: Context, providerId: Int, widgetConfig: WidgetConfig): Intent {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), widgetConfig.primaryId)
            intent.putExtra(StringDecoder.decode(""), providerId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        fun startDetail(context: Context, widgetConfig: WidgetConfig) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), widgetConfig.primaryId)
            context.startActivity(intent)
        }

        /**
         * Adds a boolean extra set to true alongside the preview code.
         */
        fun startPreview(context: Context, previewCode: String) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), previewCode)
            intent.putExtra(StringDecoder.decode(""), true)
            context.startActivity(intent)
        }

        fun startWithBean(context: Context, mode: String, bean: WidgetInfoBean) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            // A null widget code is sent as an empty string, which makes save mode skip loading by
            // code.
            intent.putExtra(StringDecoder.decode(""), bean.widgetCode ?: "")
            intent.putExtra(StringDecoder.decode(""), mode)
            context.startActivity(intent)
        }
    }

    /**
     * Builds the source label used in tracking and in WidgetSource. With no selection or an
     * unknown mode it returns "". In save mode, an empty rawName falls back to the current
     * widget's id. For example, with widgetCode "A" and current id "A", the first branch fails and
     * unlockSource is checked next; a neighbour named "B" takes the first branch.
     */
    fun buildDisplayName(rawName: String = ""): String {
        var name = rawName
        if (currentIndex < 0 || currentIndex >= widgetList.size) return ""

        val view = widgetList[currentIndex]
        if (name.isEmpty()) {
            name = view.store.id
        }

        return when {
            mode == MODE_SAVE_WIDGET -> {
                when {
                    name != widgetCode -> StringDecoder.decode("") + widgetCode
                    unlockSource.isNotEmpty() -> StringDecoder.decode("") + unlockSource
                    fromUnlock -> StringDecoder.decode("")
                    else -> StringDecoder.decode("") + widgetTitle
                }
            }
            mode == MODE_ADD_WIDGET -> {
                // In add mode, the label depends only on whether an appWidgetId was supplied.
                if (appWidgetId != -1) StringDecoder.decode("") else StringDecoder.decode("")
            }
            else -> ""
        }
    }

    /**
     * Sends the label and the shared unlock code, or "" when no unlock info exists.
     */
    private fun postUnlockEvent() {
        EventBus.getDefault().post(
            WidgetSource(buildDisplayName(), currentUnlockInfo?.currentWidgetCode ?: "")
        )
    }

    /**
     * Runs on the main thread after a pin succeeds. It cancels the timeout and clears the spinner.
     * Only save mode closes the screen; other modes stay open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ie: WidgetPinnedEvent) {
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        findViewById<AddWidgetButton>(R.id.abAddToDesktop).hideLoading()

        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                source = buildDisplayName(),
                contentId = currentUnlockInfo?.currentWidgetCode ?: ""
            )
        )

        if (mode == MODE_SAVE_WIDGET) {
            finish()
        }
    }

    private fun clearUnlockInfo() {
        currentUnlockInfo = null
    }

    /**
     * Chooses the unlock way from the VIP state and the widget's vipFeatures. Any VIP, or
     * vipFeatures 2, wins first. vipFeatures 0 depends on NewAppWidgetManager.isEnabled, and 1 has
     * its own label. Any other value, for example 3 without VIP, leaves the unlock way as "".
     */
    private fun prepareUnlockInfo() {
        if (currentIndex < 0 || currentIndex >= widgetList.size) return

        val view = widgetList[currentIndex]
        var unlockWay = ""

        val vipFeatures = view.store.vipFeatures
        if (AppStateManager.hasAnyVip() || vipFeatures == 2) {
            unlockWay = StringDecoder.decode("")
        } else if (vipFeatures == 0) {
            unlockWay = if (!NewAppWidgetManager.isEnabled()) StringDecoder.decode("") else StringDecoder.decode("")
        } else if (vipFeatures == 1) {
            unlockWay = StringDecoder.decode("")
        }

        val info = WidgetUnlockInfo(
            currentWidgetCode = view.store.id,
            unlockWay = unlockWay,
            weakAct = WeakReference(this)
        )
        // Replaces the shared info on every settle, so it always describes the item in view.
        currentUnlockInfo = info
    }

    /**
     * Previews the chosen effect on the effects view, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEffectPreview(we: EffectPreviewEvent) {
        val v = findViewById<View>(R.id.effectsPreview)
        WidgetEffectManager.applyEffect(this, v, we.effectId)
    }

    /**
     * Reuses this instance. The adapter is emptied, then extras are re-read and loading starts
     * again. setIntent is not called, so this.intent still returns the launch intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        listAdapter.replaceData(ArrayList())
        readIntentExtras(intent)
        handleIntentMode(intent)
    }

    /**
     * Missing extras default to "", -1 or false, and selection is reset.
     */
    private fun readIntentExtras(intent: Intent) {
        mode = intent.getStringExtra(EXTRA_MODE) ?: ""
        widgetCode = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        providerId = intent.getIntExtra(StringDecoder.decode(""), -1)
        appWidgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        widgetTitle = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        unlockSource = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        fromUnlock = intent.getBooleanExtra(StringDecoder.decode(""), false)
        currentIndex = -1

        // The add-to-desktop button is hidden in add mode or when pinning is unsupported. The save
        // button then takes the other background, since it stands alone.
        val shouldHideAdd = mode == MODE_ADD_WIDGET || !WidgetHelper.isPinWidgetSupported()
        findViewById<AddWidgetButton>(R.id.abAddToDesktop).visibility = if (shouldHideAdd) View.GONE else View.VISIBLE
        findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setBackgroundResource(
            if (shouldHideAdd) R.drawable.bg_common_button_c24 else R.drawable.bg_black_c24
        )

        // The save button's label depends only on whether the mode is add mode.
        if (mode == MODE_ADD_WIDGET) {
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setText(StringDecoder.decode(""))
        } else {
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setText(StringDecoder.decode(""))
        }
    }

    /**
     * A list already at position 0 does not scroll, so selectIfInPlace selects item 0 directly.
     */
    private fun scrollListToTop() {
        findViewById<RecyclerView>(R.id.rcvList).smoothScrollToPosition(0)
        selectIfInPlace(0)
    }

    /**
     * Tracks exposure of the current item and its neighbours, which reuse the current unlock way.
     * For example, index 0 of 3 tracks items 0 and 1, the last index tracks itself and the one
     * before, and a single item tracks only itself. Each neighbour's label comes from
     * buildDisplayName with that neighbour's id.
     */
    private fun updateNeighborItems() {
        val unlockInfo = currentUnlockInfo ?: return

        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""),
                unlockWay = unlockInfo.unlockWay,
                source = buildDisplayName(),
                contentId = unlockInfo.currentWidgetCode
            )
        )

        if (currentIndex > 0) {
            val prevWidget = widgetList[currentIndex - 1]
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    unlockInfo.unlockWay,
                    source = buildDisplayName(prevWidget.store.id),
                    contentId = prevWidget.store.id
                )
            )
        }

        if (currentIndex < widgetList.size - 1) {
            val nextWidget = widgetList[currentIndex + 1]
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    unlockInfo.unlockWay,
                    source = buildDisplayName(nextWidget.store.id),
                    contentId = nextWidget.store.id
                )
            )
        }
    }

    /**
     * Goes through onBackPressed, so unsaved changes still bring up the exit dialog.
     */
    private fun onCloseClick(v: View) {
        onBackPressed()
    }

    private fun onGuideClick(v: View) {
        CourseDialogLauncher.showNewWidget(this)
    }

    /**
     * Tracks the tap, then leaves the unlock or save decision to the presenter, with 0 as the save
     * action.
     */
    private fun onSaveToMyWidgetClick(v: View) {
        if (currentIndex < 0 || currentIndex >= widgetList.size) return
        val target = widgetList[currentIndex]
        val unlockWay = currentUnlockInfo?.unlockWay ?: ""

        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                unlockWay = unlockWay,
                source = buildDisplayName(),
                contentId = target.store.id
            )
        )

        presenter.handleWidgetClick(this, target.store, i = 0)
    }

    /**
     * Same flow as the save button, but passes 1, the code onConfirmDialog treats as pinning.
     */
    private fun onAddToDesktopClick(v: View) {
        if (currentIndex < 0 || currentIndex >= widgetList.size) return
        val target = widgetList[currentIndex]
        val unlockWay = currentUnlockInfo?.unlockWay ?: ""

        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                unlockWay = unlockWay,
                source = buildDisplayName(),
                contentId = target.store.id
            )
        )

        presenter.handleWidgetClick(this, target.store, i = 1)
    }

    /**
     * The progress bar shown here is hidden by onWidgetLoaded, onWidgetListLoaded or
     * onRewardEarned.
     */
    private fun unlockWidgetByIndex(code: Int) {
        AppStateManager.showProgressBar(activity = this)
        presenter.loadWidgetById(code)
    }

    private fun unlockWidgetByCode(code: String) {
        AppStateManager.showProgressBar(activity = this)
        presenter.loadWidgetDetail(code)
    }

    /**
     * Only hides the progress bar; the reward type is not used.
     */
    override fun onRewardEarned(type: Int) {
        AppStateManager.hideProgressBar(this)
    }

    /**
     * Action 0 tracks, shows a toast, may post events, and closes the screen. Any other action
     * tracks, shows a toast, clears the changed flag, requests a pin, and starts the timeout,
     * leaving the screen open.
     */
    override fun onWidgetUnlockResult(widget: WidgetConfig, action: Int) {
        if (action == 0) {
            val unlockWay = currentUnlockInfo?.unlockWay ?: ""
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), "",
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    unlockWay,
                    source = buildDisplayName(),
                    contentId = widget.id
                )
            )

            ToastUtils.showShort(StringDecoder.decode(""))

            // Without pin support, save mode sends the unlock event here, because no pin flow will
            // follow.
            if (!WidgetHelper.isPinWidgetSupported() && mode == MODE_SAVE_WIDGET) {
                postUnlockEvent()
            }

            if (mode == MODE_ADD_WIDGET) {
                EventBus.getDefault().post(SizeSpec(widget.category))
            } else if (mode == MODE_SAVE_WIDGET && unlockSource.isNotEmpty()) {
                EventBus.getDefault().post(SizeSpec(widget.category))
            }
            finish()
        } else {
            val unlockWay = currentUnlockInfo?.unlockWay ?: ""
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), "",
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    unlockWay,
                    source = buildDisplayName(),
                    contentId = widget.id
                )
            )

            ToastUtils.showShort(StringDecoder.decode(""))
            // Clearing the flag stops a back press during pinning from showing the exit dialog.
            findViewById<WidgetDetailConfigLayout>(R.id.configContainer).setChange(false)
            NewAppWidgetManager.requestPinAppWidget(this, widget)
            // If no WidgetPinnedEvent cancels it within 5000 ms, pinOverTimeRunnable hides the
            // spinner and closes the screen.
            mainHandler.postDelayed(pinOverTimeRunnable, 5000L)
            if (mode == MODE_SAVE_WIDGET && unlockSource.isNotEmpty()) {
                EventBus.getDefault().post(SizeSpec(widget.category))
            }
        }
    }

    private fun showWidgetConfig(view: BaseWidgetView) {
        val configContainer = findViewById<WidgetDetailConfigLayout>(R.id.configContainer)
        configContainer.attachProvider(view)
    }

    /**
     * Selects the first widget whose id equals widgetCode, or 0 if none does. For example, ids [X,
     * Y, Z] with widgetCode Y select index 1.
     */
    private fun scrollToSelected() {
        var index = 0
        for ((i, widget) in widgetList.withIndex()) {
            if (widget.store.id == widgetCode) {
                index = i
                break
            }
        }

        findViewById<RecyclerView>(R.id.rcvList).smoothScrollToPosition(if (index >= 0) index else 0)
        selectIfInPlace(index)
    }

    // A list already at the wanted widget does not scroll, so it never settles: take that widget as the current one here
    private fun selectIfInPlace(position: Int) {
        val rcv = findViewById<RecyclerView>(R.id.rcvList)
        if ((rcv.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == position) {
            listScrollListener?.onScrollStateChanged(rcv, RecyclerView.SCROLL_STATE_IDLE)
        }
    }

    /**
     * Without edits, back works as normal. With edits, it tracks the attempt and asks for
     * confirmation, and the answer goes to onExitDialogResult.
     */
    override fun onBackPressed() {
        if (!findViewById<WidgetDetailConfigLayout>(R.id.configContainer).isChanged()) {
            super.onBackPressed()
            return
        }

        val rawName = buildDisplayName()
        val code = currentUnlockInfo?.currentWidgetCode ?: ""
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""),
                source = rawName,
                contentId = code
            )
        )

        DialogBuilder.Builder(this)
            .setDialog(
                CustomDialog(
                    this, StringDecoder.decode(""), "",
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    object : ResultCallback<Int> {
                        override fun onResult(which: Int) {
                            onExitDialogResult(which)
                        }
                    }
                )
            )
            .show()
    }

    /**
     * Choice 0 only tracks and keeps the screen open. Choice 1 tracks and closes it. Any other
     * value does nothing.
     */
    private fun onExitDialogResult(which: Int) {
        when (which) {
            0 -> {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        source = buildDisplayName(),
                        contentId = currentUnlockInfo?.currentWidgetCode ?: ""
                    )
                )
            }
            1 -> {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        source = buildDisplayName(),
                        contentId = currentUnlockInfo?.currentWidgetCode ?: ""
                    )
                )
                finish()
            }
        }
    }

    /**
     * Both buttons get the same icon. With the manager enabled, vipFeatures 0 and no VIP, they
     * show the play icon. With vipFeatures 1 and no ads available, they show the VIP icon.
     * Otherwise both icons are hidden; for example, a VIP user with vipFeatures 0 sees none.
     */
    private fun updateAddButtonIcons(widget: WidgetConfig) {
        if (NewAppWidgetManager.isEnabled() && widget.vipFeatures == 0 && !AppStateManager.hasAnyVip()) {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIconVisible(View.VISIBLE)
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIcon(R.mipmap.icon_play_widget_detail)
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIconVisible(View.VISIBLE)
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIcon(R.mipmap.icon_play_widget_detail)
        } else if (widget.vipFeatures == 1 && !AppStateManager.canShowAds()) {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIconVisible(View.VISIBLE)
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIcon(R.mipmap.icon_vip_widget_detail)
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIconVisible(View.VISIBLE)
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIcon(R.mipmap.icon_vip_widget_detail)
        } else {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIconVisible(View.GONE)
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIconVisible(View.GONE)
        }
    }

    /**
     * Clears the shared unlock info, cancels any pending timeout so it cannot run after
     * destruction, and unregisters from EventBus to match the register in initPresenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearUnlockInfo()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }
}
