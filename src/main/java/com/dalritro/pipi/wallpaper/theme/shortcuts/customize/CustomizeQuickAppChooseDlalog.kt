/*
 * Shows a bottom popup that lists the device's launcher apps so the user can pick one for a
 * shortcut slot. onCreate starts a worker thread that builds appList from
 * ShortcutsManager.getInstalledApps. Each app gets an index letter taken from the pinyin of its
 * label's first character; the list is sorted by that letter, the first item of each letter group
 * is marked, and the list is posted to the adapter on the UI thread. Typing in the search box
 * filters appList by name into filteredList, and the side FastIndexView scrolls to the first shown
 * item for a letter. Tapping an app that was not preselected dismisses the popup and hands that
 * app, with layoutPosition, to OnAppSelectedListener.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView

import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

import com.github.stuxuhai.jpinyin.PinyinHelper
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * @用途：选择app的弹框
 */
class CustomizeQuickAppChooseDlalog(
    val activity: Activity,
    val layoutPosition: Int,
    val beenSelectedApp: ArrayList<String>,
    val listener: OnAppSelectedListener
) : BaseBottomPopupView(activity) {

    // APP列表适配器
    private val appAdapter = CustomizeQuickAppChooseAdapter()

    // 动态筛选列表
    private val filteredList = ArrayList<CustomizeQuickBean>()

    // APP列表
    private val appList = ArrayList<CustomizeQuickBean>()

    /**
     * Reports an opening event, then starts loading apps off the main thread before wiring the
     * listeners and the list; loaded data reaches the adapter only through refreshList on the UI
     * thread.
     */
    override fun onCreate() {
        super.onCreate()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                padParam = StringDecoder.decode("")
            )
        )
        startLoadThread()
        setupListeners()
        setupRecyclerView()
    }

    /**
     * Wires the close button, the search box, item taps and the letter index; the tracking calls
     * only report events and do not change what the popup shows.
     */
    private fun setupListeners() {

        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }

        // 点击EditText事件
        findViewById<EditText>(R.id.chooseAppEditText).setOnClickListener {
            // Tapping the search box only reports an event; focus and typing are left to the
            // EditText itself.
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

        // 动态搜索列表
        findViewById<EditText>(R.id.chooseAppEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Each text change reruns the whole filter over appList, so deleting the text down to
            // empty restores the full list.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                postFilter()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 点击APP选项
        appAdapter.setOnItemClickListener { adapter, view, position ->
            val appBean = adapter.data[position] as CustomizeQuickBean
            // Apps whose package name was passed in beenSelectedApp are flagged during loading;
            // tapping one shows a short toast and keeps the popup open, so the same app cannot be
            // picked twice.
            if (appBean.beenSelected) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnItemClickListener
            }
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    appBean.appName.toString()
                )
            )
            // The popup is dismissed before the listener runs, and the listener gets the
            // layoutPosition given to the constructor so the caller knows which slot to fill.
            dismiss()
            listener.onAppSelected(layoutPosition, appBean)
        }

        // 字母右侧listView滚动查找函数
        findViewById<FastIndexView>(R.id.chooseAppFastIndexView)
            .setListener { scrollToLetter(it) }
    }

    // 刷新数据列表
    private fun refreshList() {
        // Hands appList itself to the adapter on the UI thread; loadApps calls this from its
        // worker thread, and applyFilter calls it to undo a filter once the search text is empty.
        activity.runOnUiThread {
            appAdapter.setNewInstance(appList)
            appAdapter.notifyDataSetChanged()
        }
    }

    // 匹配时该首字母改用统一的索引字符
    private fun matchesFallbackPattern(letter: String): Boolean {
        // The pattern is compiled on every call; a match makes loadApps store one shared index
        // value instead of the letter itself, so such apps form a single group.
        return Pattern.compile(StringDecoder.decode("")).matcher(letter).matches()
    }

    /**
     * 标记首字母
     */
    private fun markFirstLetters() {
        // Sorting by index letter puts apps with equal letters next to each other, which the
        // marking loop relies on; a null pingYin sorts as an empty string.
        Collections.sort(appList, object : Comparator<CustomizeQuickBean> {
            override fun compare(o1: CustomizeQuickBean, o2: CustomizeQuickBean): Int {
                return o1.pingYin.orEmpty().compareTo(o2.pingYin.orEmpty())
            }
        })
        if (appList.size > 2) {
            // With more than two items, the first item is marked, and so is every item whose
            // letter differs from the one before it; for example, letters A, A, B give flags true,
            // false, true, so each letter group starts with one marked item.
            for (i in 0 until appList.size - 1) {
                if (i == 0) {
                    appList[i].firstPingYin = true
                }
                if (appList[i].pingYin != appList[i + 1].pingYin) {
                    appList[i + 1].firstPingYin = true
                }
            }
        } else if (appList.size == 1) {
            appList[0].firstPingYin = true
        }
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).adapter = appAdapter
    }

    private fun startLoadThread() {
        // A new plain thread runs on each popup creation; appList is filled there and is shown
        // only after refreshList posts it.
        Thread { loadApps() }.start()
    }

    /**
     * 加载当前设备的所有APP
     */
    private fun loadApps() {
        ShortcutsManager.getInstalledApps(activity)
            .forEach { launcherApp ->
                val currBean = CustomizeQuickBean()
                // app icon
                currBean.appIcon = launcherApp.icon
                // app name
                currBean.appName = launcherApp.label
                // app packName
                currBean.appPackName = launcherApp.packageName
                // 默认使用App名称进行替换的内容
                currBean.themeAppName = launcherApp.label
                // 预选择的APP添加tag
                if (beenSelectedApp.contains(launcherApp.packageName)) {
                    currBean.beenSelected = true
                }
                // 首字母设置与判断显示
                val firstName = launcherApp.label.substring(0, 1)
                val pinyin = PinyinHelper.convertToPinyinString(firstName, "", PinyinFormat.WITHOUT_TONE)
                var letter = pinyin.substring(0, 1).uppercase(Locale.getDefault())
                if (matchesFallbackPattern(letter)) {
                    currBean.pingYin = StringDecoder.decode("")
                } else {
                    currBean.pingYin = letter
                }

                // appList is filled on the worker thread; applyFilter returns early while it is
                // still empty.
                appList.add(currBean)
            }

        // 标记首字母
        markFirstLetters()
        // 刷新数据列表
        refreshList()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_quick_choose_app
    }

    // ==================列表筛选 字母查找==================

    /**
     * 在UI线程执行筛选
     */
    private fun postFilter() {
        activity.runOnUiThread { applyFilter() }
    }

    /**
     * 筛选
     */
    private fun applyFilter() {
        val editable = findViewById<EditText>(R.id.chooseAppEditText).text
        if (appList.size <= 0) return
        if (TextUtils.isEmpty(editable)) {
            refreshList()
        } else {
            filteredList.clear()
            appList.forEach { appBean ->
                val appName = appBean.appName!!
                // Matching is a case-sensitive substring test on the app name, so typing chrome
                // does not match Chrome; pinyin is not used for search.
                if (appName.contains(editable)) {
                    filteredList.add(appBean)
                }
            }
            // Both branches report the search text; they differ only in which event is sent for a
            // search with results versus one without.
            if (filteredList.size > 0) {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        editable.toString()
                    )
                )
            } else {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        editable.toString()
                    )
                )
            }
            // filteredList is the same object each time, so it is cleared and refilled rather than
            // replaced, and the adapter shows it until the text changes again.
            appAdapter.setNewInstance(filteredList)
            appAdapter.notifyDataSetChanged()
        }
    }


    /**
     * 根据字母跳转视图
     */
    private fun scrollToLetter(letter: String) {
        // Searches the adapter's current data, which is the filtered list while a search is
        // active, so a letter with no visible apps leaves the scroll position unchanged.
        for (i in appAdapter.data.indices) {
            val mContent = appAdapter.data[i].pingYin.orEmpty()
            if (mContent.startsWith(letter)) {
                val smoothScroller: RecyclerView.SmoothScroller =
                        object : LinearSmoothScroller(context) {
                            // 重写该方法，达到使滑动到指定位置的item处于列表最顶部的效果
                            override fun getVerticalSnapPreference(): Int {
                                return SNAP_TO_START
                            }
                        }
                // Only the first match is used; because items keep appList's sorted order, this is
                // the first item of that letter's group.
                smoothScroller.targetPosition = i
                val manager: RecyclerView.LayoutManager? =
                        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager
                manager!!.startSmoothScroll(smoothScroller)
                break
            }
        }
    }
    // ==================列表筛选 字母查找==================

    interface OnAppSelectedListener {
        /**
         * Called after the popup is dismissed, with the slot position passed to the constructor
         * and the tapped app's bean.
         */
        fun onAppSelected(layoutPosition: Int, appBean: CustomizeQuickBean)
    }
}
