/*
 * Lists nine widget styles and a course entry. Tapping style n opens WidgetDetailActivity with n
 * as the type extra and a page label chosen from n, and sends a tracking event first.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.widget.LinearLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment

import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class WidgetFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_widget

    /**
     * requireView throws unless the fragment's view exists, so this must run after onCreateView
     * and before onDestroyView.
     */
    override fun initData() {
        super.initData()

        // 使用requireView()获取当前Fragment的根视图
        requireView().findViewById<LinearLayout>(R.id.ll1).setOnClickListener {
            // Each tile passes its own number, 1 to 9, as the type.
            launchDetail(1)
        }

        requireView().findViewById<LinearLayout>(R.id.ll2).setOnClickListener {
            launchDetail(2)
        }

        requireView().findViewById<LinearLayout>(R.id.ll3).setOnClickListener {
            launchDetail(3)
        }

        requireView().findViewById<LinearLayout>(R.id.ll4).setOnClickListener {
            launchDetail(4)
        }

        requireView().findViewById<LinearLayout>(R.id.ll5).setOnClickListener {
            launchDetail(5)
        }

        requireView().findViewById<LinearLayout>(R.id.ll6).setOnClickListener {
            launchDetail(6)
        }

        requireView().findViewById<LinearLayout>(R.id.ll7).setOnClickListener {
            launchDetail(7)
        }

        requireView().findViewById<LinearLayout>(R.id.ll8).setOnClickListener {
            launchDetail(8)
        }

        requireView().findViewById<LinearLayout>(R.id.ll9).setOnClickListener {
            launchDetail(9)
        }

        // The course entry opens WidgetCourseAct directly, with no extras and no tracking event.
        requireView().findViewById<LinearLayout>(R.id.llCourse).setOnClickListener {
            startActivity(Intent(requireContext(), WidgetCourseAct::class.java))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun launchDetail(type: Int) {
        val intent = Intent(requireContext(), WidgetDetailActivity::class.java).apply {
            putExtra(StringDecoder.decode(""), type)
            // Types 1 and 2 share one label, 3 and 4 share another, 5 to 9 each have their own,
            // and any other value gets a default; e.g. type 4 sends the same label as type 3.
            val pageType = when (type) {
                5 -> StringDecoder.decode("")
                3, 4 -> StringDecoder.decode("")
                1, 2 -> StringDecoder.decode("")
                6 -> StringDecoder.decode("")
                7 -> StringDecoder.decode("")
                8 -> StringDecoder.decode("")
                9 -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
            putExtra(
                StringDecoder.decode(""),
                pageType
            )
            // Runs inside apply after both extras are set, so the event is sent before
            // startActivity and carries the same label as ext1.
            SensorsEventTracker.track2(
                StringDecoder.decode(""),

                SensorsEventTracker.buildEventJson(
                    eventId = StringDecoder.decode(""),
                    eventName = StringDecoder.decode(""),
                    widgetId = StringDecoder.decode(""),
                    from = StringDecoder.decode(""),
                    ext1 = pageType,
                )
            )
        }

        startActivity(intent)
    }
}
