/*
 * Builds a calendar widget image by inflating a full layout offscreen, filling seven weekday cells
 * from CalendarData, moving an arrow under the cell that matches the current day and showing the
 * days left in the year. The finished view is drawn into a bitmap, set as the background of a
 * RemoteViews and pushed to AppWidgetManager. onRefresh stores the context and then calls
 * initData. An event-bus handler re-runs initData when a device status key matches, but initData
 * does nothing until onRefresh has set mContext.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CalendarWidgetProvider(i: Int,searchItemBean: WidgetConfig) : BaseWidget(i,searchItemBean) {

    /**
     * Set by onRefresh and read by initData, including when initData runs from the event handler;
     * while it is null, initData skips all work.
     */
    private var mContext: Context? = null
    private fun initData(){
        mContext?.let {
            val view = LayoutInflater.from(it).inflate(R.layout.view_super_widget_taikongren_46_1,null)
            // Refreshes CalendarData before currentDay and weekDays are read from it below.
            CalendarData.refresh()
            val currentDay = CalendarData.currentDay()

            val week = CalendarData.weekDays()
            for ((index, element) in week.withIndex()) {
                val value: String = element.toString()
                // index 0 is Sunday
                val layoutId: Int = when(index){
                    1 -> R.id.tvMonday
                    2 -> R.id.tvTuesday
                    3 -> R.id.tvWednesday
                    4 -> R.id.tvThursday
                    5 -> R.id.tvFirday
                    6 -> R.id.tvSaturday
                    else -> R.id.tvSunday
                }
                view.findViewById<TextView>(layoutId).text = value
                // The match is on the string form of each element, so if no cell matches, the
                // arrow keeps its position from the layout; if several match, the last one's
                // constraints win.
                if (value == currentDay){
                    // anchor the arrow below today's cell
                    val viewId =view.context.resources.getIdentifier(StringDecoder.decode("")+(index+1), StringDecoder.decode(""), view.context.packageName)
                    val constraintSet = ConstraintSet()
                    // Throws ClassCastException if the inflated root is not a ConstraintLayout.
                    val layout = view as ConstraintLayout
                    // Cloning copies every existing constraint, so only the three arrow
                    // connections below change when applied.
                    constraintSet.clone(layout)
                    constraintSet.connect(R.id.ivArrow, ConstraintSet.START, viewId, ConstraintSet.START)
                    constraintSet.connect(R.id.ivArrow, ConstraintSet.END, viewId, ConstraintSet.END)
                    constraintSet.connect(R.id.ivArrow, ConstraintSet.TOP, viewId, ConstraintSet.BOTTOM)
                    constraintSet.applyTo(layout)
                }
            }

            view.findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getRemainingDaysInYear().toString()+""
            val rv = createRemoteViews(it,R.layout.layout_super_widget_taikongren_46_1)

            val widgetSize = WidgetHelper.getWidgetSize(it, widgetInfo)
            // Draws the offscreen view at the widget's measured width and height, taken from
            // widgetSize[0] and widgetSize[1].
            rv.setImageViewBitmap(R.id.ivBg,WidgetHelper.viewToBitmap(view,widgetSize[0],widgetSize[1]))
            rv.setOnClickPendingIntent(R.id.rootView,
                PendingIntent.getActivity(it,
                    widgetId+1000,
                    WidgetHelper.createWidgetPickerIntent(),
                    PendingIntent.FLAG_UPDATE_CURRENT))
            val widgetManager = AppWidgetManager.getInstance(it)
            widgetManager.updateAppWidget(widgetId,rv)
        }
    }

    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        layoutId: AppWidgetIds,
        searchItemBean: WidgetConfig
    ) {
        mContext = context
        initData()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(
        deviceStatusEvent: DeviceStatusEvent
    ) {
        // Each matching key triggers a full rebuild, so a key repeated in the list rebuilds the
        // widget more than once.
        for (runningApp in deviceStatusEvent.statusKeys()) {
            when(runningApp){
                StringDecoder.decode("") -> {
                    initData()
                }
            }
        }
    }
}
