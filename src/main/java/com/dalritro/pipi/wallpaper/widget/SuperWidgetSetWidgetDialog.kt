/*
 * A bottom popup that lists the sub-widgets of one WidgetInfoBean and records analytics through
 * SensorsEventTracker. On creation it tracks an event carrying the widget's code and its
 * sub-widget codes. It then fills a RecyclerView through the adapter with sub-widgets mapped by
 * toWidgetBean. The close icon tracks an event and dismisses the popup. The guide text tracks an
 * event and opens a course dialog while the popup stays open.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.CourseDialogLauncher
import unnamed.DialogCallbacks
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class SuperWidgetSetWidgetDialog(
    context: Context,
    val widgetInfoBean: WidgetInfoBean
) : BaseBottomPopupView(context), DialogCallbacks {

    /**
     * Created at construction with the same bean, but it has no items until initView runs.
     */
    val adapter = WidgetListAdapter(widgetInfo = widgetInfoBean)

    override fun getImplLayoutId(): Int = R.layout.dialog_super_widget_set_widget

    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initListener()
        initExtra()
    }

    override fun initData() {
        // Sub-widget codes are joined in list order, and a null code adds an empty entry, so codes
        // x, null, y give three entries. If subWidgets is null, the field is an empty string.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                widgetInfoBean.subWidgets?.joinToString(StringDecoder.decode("")) { it.widgetCode.orEmpty() } ?: "",
                widgetCode = widgetInfoBean.widgetCode.orEmpty()
            )
        )
    }

    override fun initView() {
        // The !! makes a missing rvWidget fail here with an exception, and the layout manager is
        // set before the adapter.
        findViewById<RecyclerView>(R.id.rvWidget)!!.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvWidget).adapter = adapter

        // A null subWidgets list yields an empty ArrayList, so the list shows no rows instead of
        // failing.
        adapter.setList(widgetInfoBean.subWidgets?.map { it.toWidgetBean() }?.toMutableList() ?: ArrayList())


        SpanUtils.with(findViewById(R.id.tvGuide)!!)
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create()
    }

    override fun initExtra() {

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    widgetCode = widgetInfoBean.widgetCode.orEmpty()
                )
            )
            dismiss()
        }

        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    widgetCode = widgetInfoBean.widgetCode.orEmpty()
                )
            )
            // The popup is not dismissed here, so the user still closes it through ivClose.
            CourseDialogLauncher.showWidget(context)
        }
    }
}
