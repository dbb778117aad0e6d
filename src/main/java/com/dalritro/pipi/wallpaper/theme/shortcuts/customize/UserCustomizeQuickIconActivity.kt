/*
 * Lets the user build a list of rows, each holding a package name, app name and icon plus a theme
 * name and theme icon, and turns the complete rows into shortcuts. initPresenter registers with
 * EventBus and ShortcutsManager and attaches a footer holding the add button to the adapter.
 * initViews sets up the RecyclerView, the underlined hint and the first-run guide, and
 * initBackTitle wires the click handlers. Edits arrive through onItemChanged and onIconCleared,
 * which change the row objects in adapter.data in place. On confirm, saveShortcuts sends complete
 * rows to ShortcutsManager.enqueueAll, and onDestroy undoes both registrations.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.animation.Animator
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.guide.CustomizeIconDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CourseDialogLauncher
import unnamed.CustomizeQuickCallback
import unnamed.DialogBuilder
import unnamed.PageStatistics
import unnamed.SensorsEventTracker
import unnamed.ShortcutEvent
import unnamed.StringDecoder

/**
 * Serves as the CustomizeQuickCallback for row edits and clears, and is also handed to the adapter
 * through setActivity.
 */
class UserCustomizeQuickIconActivity : BaseActivity(), CustomizeQuickCallback {

    override fun getLayoutId(): Int {
        return R.layout.activity_user_customize_quick_icon
    }

    override fun canBackPress(): Boolean {
        return false
    }

    // While the guide dialog is shown the tutorial entry stays hidden
    private fun loadTutorial() {
        val id = R.id.customizeQuickIconTutorial
        // Only a true result here changes anything; otherwise the tutorial entry keeps the
        // visibility the layout gives it.
        if (PageStatistics.shouldShowCustomizeGuide()) {
            findViewById<FrameLayout>(id).visibility = View.GONE

            // The guide cannot be cancelled, and its callback gets a boolean that picks one of two
            // endings.
            DialogBuilder.Builder(this)
                .setCancelable(false)
                .setDialog(CustomizeIconDialog(this) {
                    // True path: the Lottie animation is shown, and the tutorial entry appears
                    // only in onAnimationEnd, once playback finishes; a new listener is added each
                    // time this path runs.
                    if (it) {
                        findViewById<LottieAnimationView>(R.id.guideEndAnimation).visibility =  View.VISIBLE
                        findViewById<LottieAnimationView>(R.id.guideEndAnimation).addAnimatorListener(object :  Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator?) {
                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                findViewById<LottieAnimationView>(R.id.guideEndAnimation).visibility = View.GONE
                                findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).visibility =  View.VISIBLE

                            }

                            override fun onAnimationCancel(animation: Animator?) {
                            }

                            override fun onAnimationRepeat(animation: Animator?) {
                            }

                        })
                        findViewById<LottieAnimationView>(R.id.guideEndAnimation).playAnimation()
                    }



                    else {
                        // False path: the entry is shown at once, with no animation.
                        findViewById<FrameLayout>(id).visibility = View.VISIBLE
                    }
                })
                .show()
        }
    }

    override fun initBackTitle() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick() }
        findViewById<TextView>(R.id.customizeQuickIconConfirm).setOnClickListener {
            onConfirmClick() }
        // loadMoreView is inflated in initPresenter; if this runs before that, the non-null
        // assertion throws NullPointerException.
        loadMoreView!!
            .findViewById<ImageView>(R.id.addAppIconView).setOnClickListener {
                onAddAppIconClick() }
        findViewById<TextView>(R.id.hintTextView).setOnClickListener {
            onHintClick() }

        findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).setOnClickListener {
            onTutorialClick() }


    }

    override fun initEvents() {
        // Builds a one-row list that is used only when the adapter holds at most one row, in which
        // case a second blank row is added and the list replaces the adapter data.
        val items = ArrayList<CustomizeQuickBean>()
        items.add(CustomizeQuickBean())

        // Worked cases: 0 or 1 rows become 2 blank rows; 3 rows become 4, with one blank row
        // appended after the existing ones.
        if (adapter.data.size <= 1) {
            items.add(CustomizeQuickBean())
            adapter.setNewInstance(items)
        } else {
            adapter.addData(CustomizeQuickBean())
        }
    }

    override fun initViews() {
        super.initViews()
        // Vertical and not reversed, so rows run top to bottom with the footer last.
        findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView).layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView).
        adapter = adapter

        // Underlines the hint text to mark it as tappable; onHintClick handles the tap.
        SpanUtils.with(findViewById<TextView>(R.id.hintTextView))
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create()

        loadTutorial()
    }

    override fun initPresenter() {
        super.initPresenter()
        // Both registrations are paired with the unregister calls in onDestroy.
        EventBus.getDefault().register(this)
        ShortcutsManager.register(this)
        // Inflated with no parent and added as the adapter footer, so the add button sits below
        // all rows.
        loadMoreView = LayoutInflater
            .from(this@UserCustomizeQuickIconActivity)
            .inflate(R.layout.layout_user_customize_quick_icon_load_more, null)
        adapter.addFooterView(loadMoreView!!)
        adapter.setActivity(this@UserCustomizeQuickIconActivity)
    }

    /**
     * Created while the activity is constructed; its data list is the only row store, read and
     * changed by saveShortcuts, onItemChanged and onIconCleared.
     */
    private val adapter: CustomizeQuickIconAdapter = CustomizeQuickIconAdapter(this)

    private fun saveShortcuts() {
        val items = ArrayList<AppInfoBean>()
        val quickBeans = adapter.data
        quickBeans.forEach {
            // Incomplete rows are skipped silently, not reported one by one.
            if (isBeanComplete(it)) {
                val bean = AppInfoBean()
                // Each bean gets its id from the current time in milliseconds.
                bean.themeId = System.currentTimeMillis()
                // These assertions cannot fail, because isBeanComplete already rejected null or
                // empty values.
                bean.label = it.themeAppName!!
                bean.packageName = it.appPackName!!
                // Wraps the chosen bitmap with this activity's resources.
                bean.icon = BitmapDrawable(resources, it.themeAppIcon)
                items.add(bean)
            }
        }
        // Example: with 3 rows of which 2 are complete, 2 beans are enqueued; with none complete,
        // a toast is shown instead.
        if (items.size >= 1) {
            ShortcutsManager.enqueueAll(items)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy mirrors the registrations in initPresenter.
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread whenever a ShortcutEvent is posted; it reports an event through
     * SensorsEventTracker.track2 and reads nothing from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ShortcutEvent) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so returning to this screen reports again.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )
    }

    private fun onCloseClick() {
        finish()
    }

    private fun onConfirmClick() {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        // Reports the tap first, then saves the shortcuts.
        saveShortcuts()
    }

    private fun onTutorialClick() {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        CourseDialogLauncher.showCustomIcon(this@UserCustomizeQuickIconActivity, true)
    }

    private fun onAddAppIconClick() {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        // The add button reuses initEvents, so its row-count rule decides whether a row is
        // appended or the list is replaced.
        initEvents()
    }

    private fun onHintClick() {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        // Tapping the hint opens RequestShortcutPermissionDialog.
        DialogBuilder.Builder(this@UserCustomizeQuickIconActivity)
            .setDialog(RequestShortcutPermissionDialog(this))
            .show()
    }

    override fun onItemChanged(index: Int, bean: CustomizeQuickBean) {
        // index must be a valid position in adapter.data, or this throws
        // IndexOutOfBoundsException.
        val quickBean = adapter.data[index]
        // Only non-empty fields are merged; for example, a bean carrying just appPackName and
        // appName leaves both icons and themeAppName as they were.
        if (!TextUtils.isEmpty(bean.appPackName)) {
            quickBean.appPackName = bean.appPackName
        }
        if (bean.themeAppIcon != null) {
            quickBean.themeAppIcon = bean.themeAppIcon
        }
        if (!TextUtils.isEmpty(bean.themeAppName)) {
            quickBean.themeAppName = bean.themeAppName
        }
        if (!TextUtils.isEmpty(bean.appName)) {
            quickBean.appName = bean.appName
        }
        if (bean.appIcon != null) {
            quickBean.appIcon = bean.appIcon
        }
        // Redraws every row, not only the changed one.
        adapter.notifyDataSetChanged()
    }

    override fun onIconCleared(index: Int) {
        // Empties every field that isBeanComplete checks, so this row is skipped on save until it
        // is filled again.
        val quickBean = adapter.data[index]
        quickBean.appPackName = null
        quickBean.appIcon = null
        quickBean.appName = StringDecoder.decode("")
        // Also clears the selection flag, which onItemChanged never sets.
        quickBean.beenSelected = false
        quickBean.themeAppIcon = null
        quickBean.themeAppName = StringDecoder.decode("")
        adapter.notifyDataSetChanged()
    }

    private var loadMoreView: View? = null

    /**
     * A row counts as complete only when all five fields are set; TextUtils.isEmpty treats null
     * and "" the same.
     */
    private fun isBeanComplete(bean: CustomizeQuickBean): Boolean {
        if (TextUtils.isEmpty(bean.appPackName)) {
            return false
        }
        if (TextUtils.isEmpty(bean.themeAppName)) {
            return false
        }
        if (TextUtils.isEmpty(bean.appName)) {
            return false
        }
        if (bean.themeAppIcon == null) {
            return false
        }
        return if (bean.appIcon == null) {
            false
        } else true
    }
}
