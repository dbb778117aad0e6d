/*
 * Lets the user choose content for the home-screen widget whose id arrives in the launching
 * intent. initViews and onNewIntent both go through showFragmentFromIntent, which stores the id,
 * sets the title and replaces the single fragment in flContainer. A fixed title value selects a
 * WidgetCategoryFragment; any other title selects a MyWidgetFragment in edit mode. The activity is
 * an EventBus subscriber from initPresenter until onDestroy, and an AppWidgetEvent carrying the
 * stored id starts a new-task intent and closes the page.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppWidgetEvent
import unnamed.CourseDialogLauncher
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WidgetSizeHelper

class AppWidgetSelectAct : BaseActivity() {

    /**
     * Kept so that a later intent can remove the fragment now shown before it adds the next one.
     */
    private var currentFragment: BaseFragment? = null
    /**
     * Starts at -1 and is overwritten by every intent, becoming 0 when the extra is missing;
     * onMessageEvent compares incoming events against it.
     */
    private var appWidgetId = -1
    override fun getLayoutId(): Int = R.layout.activity_app_widget_select

    override fun initPresenter() {
        super.initPresenter()
        // Paired with the unregister in onDestroy, so events stop arriving once the activity is
        // gone.
        EventBus.getDefault().register(this)
    }

    override fun initViews() {
        super.initViews()
        // With no intent there is no widget id, so no fragment is added.
        intent ?: return
        showFragmentFromIntent(intent)
    }

    override fun initBackTitle() {
        super.initBackTitle()
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClick() }
        findViewById<TextView>(R.id.tvGuide).setOnClickListener { openGuide() }
    }

    private fun onCloseClick() {
        // Records the click before the page closes.
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        finish()
    }

    private fun openGuide() {
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        CourseDialogLauncher.showNewWidget(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it starts an activity and finishes this one. Events for any
     * other widget id are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AppWidgetEvent) {
        if (event.widgetId == appWidgetId) {
            startActivity(Intent(StringDecoder.decode("")).apply {
                // Assigning flags replaces any that were set before, leaving only
                // FLAG_ACTIVITY_NEW_TASK.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                addCategory(StringDecoder.decode(""))
            })
            finish()
        }
    }

    /**
     * When the activity is reused, the new intent replaces the widget id, the title and the
     * fragment.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        showFragmentFromIntent(intent)
    }

    private fun showFragmentFromIntent(intent: Intent) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        appWidgetId = intent.getIntExtra(StringDecoder.decode(""), 0)
        // The same title value drives both the displayed alias and the choice of fragment.
        val title = intent.getStringExtra(EXTRA_TITLE) ?: StringDecoder.decode("")
        //如果有特殊需要显示的标题，在这里写
        val displayTitle = WidgetSizeHelper.getRatioAlias(title)
        findViewById<TextView>(R.id.tvTitle).text = displayTitle

        // The removal and the add share one transaction, so after the commit the container holds
        // one fragment.
        supportFragmentManager.beginTransaction().apply {
            currentFragment?.let { remove(it) }
            currentFragment = if (title == StringDecoder.decode("")) {
                WidgetCategoryFragment().apply {
                    categoryCode = StringDecoder.decode("")
                    isSuperWidgetPage = true
                    // The widget id is passed as the category page's selected position.
                    selectedPosition = this@AppWidgetSelectAct.appWidgetId
                }
            } else {
                MyWidgetFragment().apply {
                    sourceTag = title
                    this.appWidgetId = this@AppWidgetSelectAct.appWidgetId
                    // Edit mode is entered before the fragment is added to the container.
                    enterEditMode()
                }
            }
            currentFragment?.let { add(R.id.flContainer, it) }
            commit()
        }
    }

    companion object {
        @JvmField
        val EXTRA_TITLE = StringDecoder.decode("")

        /**
         * FLAG_ACTIVITY_NEW_TASK allows a caller that holds only a non-activity context to start
         * the page.
         */
        fun createIntent(context: Context, appWidgetId: Int, title: String): Intent {
            return Intent(context, AppWidgetSelectAct::class.java).apply {
                putExtra(StringDecoder.decode(""), appWidgetId)
                putExtra(StringDecoder.decode(""), title)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }
}
