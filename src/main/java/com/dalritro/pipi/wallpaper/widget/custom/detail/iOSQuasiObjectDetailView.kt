/*
 * Shows a detail preview that stacks the iOS quasi-object widget's two layouts and then passes the
 * view to a StepStatsBinder to fill in the step statistics.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.StepStatsBinder

/**
 * iOS 拟物组件详情预览视图
 * 加载组件图层并交由 StepStatsBinder 绑定
 */
class iOSQuasiObjectDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        val stepStatsBinder = StepStatsBinder()

        addLayout(R.layout.view_super_widget_ios_quaiobject_46_1)
        addLayout(R.layout.layout_super_widget_ios_quaiobject_46_1)

        // bindStats runs after both addLayout calls so that the stats views it fills already exist
        // in this view.
        stepStatsBinder.bindStats(this)
    }
}
