/*
 * Shows a list of widget configurations in a RecyclerView and decides what each tap does from the
 * fragment's mode. Data is loaded through the lazily built presenter, which calls back into
 * showWidgets. lazyLoadData picks the group or code query from the mode, and a SizeSpec event that
 * matches sourceTag triggers a reload. In add mode with a nonzero appWidgetId, a tap binds the
 * chosen config to that widget and finishes the host activity. In use mode, taps open details,
 * request a pinned widget, or confirm a delete, and a five-second runnable on the main handler is
 * armed after a pin request and cancelled by WidgetPinnedEvent or view teardown.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.MyWidgetAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import kotlinx.android.synthetic.main.layout_fragment_my_widget.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DialogBuilder
import unnamed.CourseDialogLauncher
import unnamed.WidgetConfig
import unnamed.SensorsEventTracker
import unnamed.SizeSpec
import unnamed.StringDecoder
import unnamed.WidgetHelper
import unnamed.WidgetListView
import unnamed.WidgetPetManager
import unnamed.WidgetPinnedEvent
import unnamed.WidgetSizeHelper

class MyWidgetFragment : BaseFragment(), WidgetListView {

    /**
     * Home-screen widget id for the add flow; while it is 0 the add branch of the item tap is
     * skipped.
     */
    var appWidgetId: Int = 0

    /**
     * Key shared by the adapter, the presenter queries and WidgetSizeHelper. The lazy adapter
     * captures its value the first time the adapter is read, so it must be set before initViews
     * runs.
     */
    var sourceTag: String = StringDecoder.decode("")

    /**
     * Mode constants; every handler in initData compares mode against these to choose its branch.
     */
    companion object {
        @JvmField
        val MODE_ADD = StringDecoder.decode("")
        @JvmField
        val MODE_USE = StringDecoder.decode("")
    }

    /**
     * Current mode. enterEditMode is the only shown setter. initData reads it once to decide on
     * the exposure listener, so it has to be settled before initData runs.
     */
    private var mode: String = StringDecoder.decode("")

    /**
     * Built on first use; assignWidgetListCallback hands this fragment to the presenter so that
     * load results come back through showWidgets.
     */
    private val presenter by lazy { WidgetPetManager().apply { assignWidgetListCallback(this@MyWidgetFragment) } }

    private val adapter by lazy { MyWidgetAdapter(sourceTag) }

    /**
     * Main-looper handler used only for the pin time-out, so removeCallbacks on it cancels a
     * pending check.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Runs five seconds after a pin request unless cancelled, and shows the new-widget guide
     * dialog when mode matches the decoded value. It calls requireContext, which is why
     * onDestroyView removes it from the handler first.
     */
    private val pinOverTimeRunnable by lazy {
        Runnable {
            if (mode == StringDecoder.decode("")) {
                CourseDialogLauncher.showNewWidget(requireContext())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initPresenter, so subscriptions last for the whole
        // fragment lifetime, not just the view's.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending pin time-out so the runnable cannot fire after the view is gone.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    /**
     * A pinned event means the pin request completed, so the pending time-out dialog is no longer
     * needed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetPinnedEvent) {
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    override fun initViews() {
        super.initViews()
        rvWidget.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvWidget.adapter = adapter
    }

    /**
     * Switches to add mode and puts the adapter into edit state. Call this before initData, or the
     * exposure scroll listener will not be attached.
     */
    fun enterEditMode() {
        mode = MODE_ADD
        adapter.setEditMode(true)
    }

    override fun initData() {
        // Only these child view ids are routed to the child click listener below.
        adapter.addChildClickViewIds(
            R.id.tvInstallation,
            R.id.ivDelete,
            R.id.tvWatchMore
        )
        // Item tap. Example: in add mode with appWidgetId 42, tapping row 1 stores data[1] for
        // widget 42 and leaves the app; in use mode the same tap opens WidgetDetailAct for
        // data[1].
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data
            val isFromWidget = mode == MODE_ADD
            if (isFromWidget && appWidgetId != 0) {
                // Ignores positions past the end of the list and rows that are not a WidgetConfig,
                // such as a stale tap after the data changed.
                if (position >= data.size) return@setOnItemClickListener
                val searchItem = data[position] as? WidgetConfig ?: return@setOnItemClickListener
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        typeId = WidgetSizeHelper.getRatioKey(sourceTag),
                        position = searchItem.id
                    )
                )
                // The record linking appWidgetId to the chosen config is written before the
                // activity is finished.
                NewAppWidgetManager.addAppWidgetRecord(
                    requireContext(),
                    searchItem,
                    appWidgetId
                )
                startCategoryIntentAndFinish()
            } else if (mode == MODE_USE) {
                if (position >= data.size) return@setOnItemClickListener
                val searchItem = data[position] as? WidgetConfig ?: return@setOnItemClickListener
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        position = searchItem.id
                    )
                )
                WidgetDetailAct.startDetail(requireContext(), searchItem)
            }
        }
        // Child taps; a row that is not a WidgetConfig is ignored, and each branch acts only in
        // the mode it checks.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val searchItem = adapter.data[position] as? WidgetConfig ?: return@setOnItemChildClickListener

            when (view.id) {
                R.id.tvWatchMore -> {
                    if (mode == MODE_ADD) {
                        SensorsEventTracker.track2(
                            StringDecoder.decode(""),
                            SensorsEventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                thirdClass = StringDecoder.decode(""),
                                fourthClass = StringDecoder.decode(""),
                            )
                        )
                        if (!MainActivity.asInit) {
                            val intent = Intent(requireContext(), MainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)
                        } else {
                            val intent = Intent(requireContext(), MyLauncherActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            startActivity(intent)
                        }
                    }
                }

                R.id.tvInstallation -> {
                    if (mode == MODE_USE) {
                        SensorsEventTracker.track2(
                            StringDecoder.decode(""),
                            SensorsEventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                thirdClass = StringDecoder.decode(""),
                                fourthClass = StringDecoder.decode(""),
                                secondary_module = searchItem.name,
                                position = searchItem.id
                            )
                        )
                        // When pinning is supported, the system pin request is sent and a 5 * 1000
                        // = 5000 ms time-out is armed, which WidgetPinnedEvent or onDestroyView
                        // cancels. Otherwise the guide dialog is shown at once.
                        if (WidgetHelper.isPinWidgetSupported()) {
                            NewAppWidgetManager.requestPinAppWidget(requireContext(), searchItem)
                            mainHandler.postDelayed(pinOverTimeRunnable, 5 * 1000)
                        } else {
                            CourseDialogLauncher.showNewWidget(requireContext())
                        }
                    }
                }

                R.id.ivDelete -> {
                    if (mode == MODE_USE) {
                        SensorsEventTracker.track2(
                            StringDecoder.decode(""),
                            SensorsEventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                thirdClass = StringDecoder.decode(""),
                                fourthClass = StringDecoder.decode(""),
                                secondary_module = searchItem.name,
                                position = searchItem.id
                            )
                        )
                        // Delete confirmation. The callback gets the pressed button: 0 counts as
                        // confirm and passes the item to presenter.loadMatchingWidgets, while any
                        // other value only logs the cancel.
                        DialogBuilder.Builder(requireContext())
                            .setDialog(
                                CustomDialog(
                                    requireActivity(),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                ) {
                                    if (it.toInt() == 0) {
                                        SensorsEventTracker.track2(
                                            StringDecoder.decode(""),
                                            SensorsEventTracker.buildEventJson(
                                                StringDecoder.decode(""),
                                                StringDecoder.decode(""),
                                                thirdClass = StringDecoder.decode(""),
                                                fourthClass = StringDecoder.decode(""),
                                                secondary_module = searchItem.name,
                                                position = searchItem.id
                                            )
                                        )
                                        // 确定
                                        presenter.loadMatchingWidgets(searchItem, sourceTag)
                                    } else {
                                        // 取消
                                        SensorsEventTracker.track2(
                                            StringDecoder.decode(""),
                                            SensorsEventTracker.buildEventJson(
                                                StringDecoder.decode(""),
                                                StringDecoder.decode(""),
                                                thirdClass = StringDecoder.decode(""),
                                                fourthClass = StringDecoder.decode(""),
                                                secondary_module = searchItem.name,
                                                position = searchItem.id
                                            )
                                        )
                                    }
                                },
                            )
                            .show()
                    }
                }
            }
        }
        // Logs only in use mode, but goes back through the activity's back handling in every mode.
        tvGoToAdd.setOnClickListener {
            if (mode == MODE_USE) {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        thirdClass = StringDecoder.decode(""),
                        fourthClass = StringDecoder.decode(""),
                        typeId = WidgetSizeHelper.getRatioKey(sourceTag)
                    )
                )
            }
            requireActivity().onBackPressed()
        }
        // Exposure tracking is attached only if add mode was already set when initData runs.
        if (mode == MODE_ADD) {
            rvWidget.addOnScrollListener(object : ItemExposureOnScrollListener<Int>() {
                override fun getItemCount(): Int {
                    return adapter.data.size
                }

                // Reports whether a row counts for exposure, together with its primaryId.
                // Out-of-range indexes and rows whose id matches the decoded marker are excluded.
                override fun getItemAt(index: Int): Pair<Boolean, Int?> {
                    return if(index >=0 && index < adapter.data.size){
                        // The cast assumes every adapter item is a WidgetConfig; any other item
                        // type would throw here.
                        val bean = adapter.data[index] as WidgetConfig
                        if(bean.id == StringDecoder.decode("")){
                            return false to null
                        }
                        true to bean.primaryId
                    }else{
                        false to null
                    }

                }

                // Logs one exposure for the row at index, using the bean id as position; the index
                // is rechecked because the data may have changed since the row was seen.
                override fun onItemExposed(index: Int, item: Int) {
                    if(index >=0 && index < adapter.data.size){
                        val bean = adapter.data[index] as WidgetConfig
                        SensorsEventTracker.track2(
                            StringDecoder.decode(""),
                            SensorsEventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                thirdClass = StringDecoder.decode(""),
                                fourthClass = StringDecoder.decode(""),
                                typeId = WidgetSizeHelper.getRatioKey(sourceTag),
                                position = bean.id
                            )
                        )
                    }

                }

            })
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_my_widget


    /**
     * Presenter callback. In add mode one placeholder WidgetConfig is appended to the caller's
     * list, so the list is never empty there and the empty view can only appear in other modes.
     * Example: 3 results in add mode show 4 rows.
     */
    override fun showWidgets(list: ArrayList<WidgetConfig>) {
        if (mode == MODE_ADD) {
            list.add(WidgetConfig(id = StringDecoder.decode(""), name = StringDecoder.decode("")))
        }

        if (list.isEmpty()) {
            llEmpty.visibility = View.VISIBLE
            rvWidget.visibility = View.GONE
        } else {
            llEmpty.visibility = View.GONE
            rvWidget.visibility = View.VISIBLE
        }
        adapter.setNewData(list)

    }

    override fun onPageChanged(page: Int) {

    }


    /**
     * Registers this fragment for its Subscribe handlers; the registration stays until onDestroy.
     */
    override fun initPresenter() {
        EventBus.getDefault().register(this)
    }

    /**
     * Add mode loads by group and any other mode loads by code, both keyed by sourceTag; results
     * arrive through showWidgets.
     */
    override fun lazyLoadData() {
        if (mode == MODE_ADD) {
            presenter.loadWidgetsByGroup(sourceTag)
        } else {
            presenter.loadWidgetsByCode(sourceTag)
        }
    }

    /**
     * Reloads only when the event matches this fragment's sourceTag, so fragments with a different
     * sourceTag ignore it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SizeSpec) {
        if (WidgetSizeHelper.matchesRatio(event, sourceTag)) {
            lazyLoadData()
        }
    }


    /**
     * Starts an activity chosen by a decoded action and category in a new task, then finishes the
     * host activity so it does not stay behind.
     */
    private fun startCategoryIntentAndFinish() {
        val intent = Intent(StringDecoder.decode("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK // 作为新任务启动
            addCategory(StringDecoder.decode(""))
        }
        startActivity(intent)

        requireActivity().finish()
    }

}
