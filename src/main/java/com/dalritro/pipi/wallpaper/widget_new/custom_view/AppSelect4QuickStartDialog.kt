/*
 * Bottom popup that lists installed apps plus the caller's own quick-start entries, lets the user
 * filter them by name or jump by initial letter, and reports the tapped entry. onCreate starts a
 * background thread that builds, sorts and flags the full list, then hands it to the adapter on
 * the UI thread. Typing in the search field rebuilds filteredList from allAppList, and the fast
 * index scrolls within whatever list the adapter currently shows. curAppList has to be assigned
 * before onCreate runs, because the load reads it only once.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickAppChooseAdapter
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern
import unnamed.StringDecoder
import unnamed.StringMatcher
import com.github.stuxuhai.jpinyin.PinyinHelper

class AppSelect4QuickStartDialog(var activity: Activity) : BaseBottomPopupView(activity) {
    /**
     * Shared by the full and filtered views; setNewData switches which list backs it.
     */
    private val adapter = CustomizeQuickAppChooseAdapter()
    private val filteredList = ArrayList<CustomizeQuickBean>()
    private val allAppList = ArrayList<CustomizeQuickBean>()
    /**
     * Read only once, by the background load, so assign it before the popup is created.
     */
    var curAppList: ArrayList<QuickStartAppBean>? = null
    var listener: OnAppChosenListener? = null

    /**
     * Keys are package names, so a local quick app with the same package as an installed app
     * replaces it; e.g. installed "com.x" plus local "com.x" leaves one entry, the local one.
     */
    private fun getAppList(): ArrayList<CustomizeQuickBean> {
        val map = getSystemAppMap()
        addLocalQuickApps(map)
        return ArrayList<CustomizeQuickBean>(map.values)
    }

    private fun getSystemAppMap(): HashMap<String, CustomizeQuickBean> {
        val map = HashMap<String, CustomizeQuickBean>()
        val applicationInfos = ShortcutsManager.getInstalledApps(activity)
        for (applicationInfo in applicationInfos) {
            val quickBean = CustomizeQuickBean()
            quickBean.appIcon = applicationInfo.icon
            quickBean.appName = applicationInfo.label
            quickBean.appPackName = applicationInfo.packageName
            quickBean.themeAppName = applicationInfo.label
            quickBean.pingYin = getPinyinInitial(applicationInfo.label)
            // Entries with an empty package name are dropped because they cannot be keyed.
            if (!TextUtils.isEmpty(quickBean.appPackName)) {
                map.put(quickBean.appPackName!!, quickBean)
            }
        }
        return map
    }

    /**
     * Expects a non-empty string, since only the first character is converted; e.g. a label
     * starting with 微 gives pinyin wei and returns W. When the uppercased letter matches the
     * pattern in matchesPattern, a decoded replacement string is returned instead of the letter.
     */
    private fun getPinyinInitial(s: String): String {
        // 汉字转换成拼音的第一个字母
        val name = s.substring(0, 1)
        val py = PinyinHelper.convertToPinyinString(name, "", PinyinFormat.WITHOUT_TONE)
        val c = py.substring(0, 1).uppercase(Locale.getDefault())
        if (matchesPattern(c)) {
            return StringDecoder.decode("")
        }
        return c
    }

    private fun addLocalQuickApps(appListMap: HashMap<String, CustomizeQuickBean>) {
        if (curAppList != null) {
            for (quickBean in curAppList!!) {
                val customizeQuickBean = CustomizeQuickBean()
                val icon = ContextCompat.getDrawable(getContext(), quickBean.resId)
                customizeQuickBean.appIcon = icon
                customizeQuickBean.appName = quickBean.appName
                customizeQuickBean.appPackName = quickBean.appPackName
                // Local entries get no themeAppName, unlike installed ones.
                customizeQuickBean.pingYin = getPinyinInitial(quickBean.appName)
                if (!TextUtils.isEmpty(customizeQuickBean.appPackName)) {
                    appListMap.put(customizeQuickBean.appPackName!!, customizeQuickBean)
                }
            }
        }
    }

    /**
     * The load runs on another thread, so the list can arrive before or after the RecyclerView is
     * attached; refreshAdapter is posted to the UI thread in either case.
     */
    override fun onCreate() {
        super.onCreate()
        initData()
        setupListeners()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.chooseAppRecyclerView)
        recyclerView.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
        recyclerView.setAdapter(adapter)
    }

    private fun initData() {
        // Runs off the UI thread because every installed app is queried and its label converted to
        // pinyin; results come back through refreshOnUi.
        Thread{ loadApps() }.start()
    }

    private fun setupListeners() {
        findViewById<View>(R.id.chooseAppClose).setOnClickListener { dismiss() }
        findViewById<View>(R.id.chooseAppEditText).setOnClickListener {  }
        findViewById<EditText>(R.id.chooseAppEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke filters from the whole list rather than the previous result, so
                // deleting characters widens the match again.
                postFilter()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // position indexes the adapter's current data, so while a filter is active it is the
        // position in filteredList, not in allAppList.
        adapter.setOnItemClickListener { adapter, view, position ->
            val quickStartAppBean = adapter.data[position] as CustomizeQuickBean
            if (listener != null) {
                listener?.onAppChosen(position, quickStartAppBean)
            }
            dismiss()
        }

        findViewById<FastIndexView>(R.id.chooseAppFastIndexView).setListener { s -> scrollToLetter(s) }
    }

    /**
     * Appends to allAppList without clearing it, then sorts and flags entries before the UI sees
     * them.
     */
    private fun loadApps() {
        allAppList.addAll(getAppList())
        markFirstLetters()
        refreshOnUi()
    }

    private fun refreshOnUi() {
        activity.runOnUiThread { refreshAdapter() }
    }

    private fun refreshAdapter() {
        adapter.setNewData(allAppList)
        adapter.notifyDataSetChanged()
    }

    /**
     * Sorts by initial, then flags item 0 and each item whose initial differs from the one before
     * it; e.g. initials A, A, B, C flag items 0, 2 and 3. The loop runs only for more than two
     * items, and a single item is flagged directly.
     */
    private fun markFirstLetters() {
        Collections.sort(allAppList, object : Comparator<CustomizeQuickBean> {
            override fun compare(o1: CustomizeQuickBean, o2: CustomizeQuickBean): Int {
                return o1.pingYin.orEmpty().compareTo(o2.pingYin.orEmpty())
            }
        })

        if (allAppList.size > 2) {
            for (i in 0 until allAppList.size - 1) {
                if (i == 0) {
                    allAppList[i].firstPingYin = true
                }
                if (allAppList[i].pingYin != allAppList[i + 1].pingYin) {
                    allAppList[i + 1].firstPingYin = true
                }
            }
        } else if (allAppList.size == 1) {
            allAppList[0].firstPingYin = true
        }
    }

    /**
     * Compiles the decoded pattern on each call and requires the whole string to match, not just a
     * prefix.
     */
    private fun matchesPattern(s: String): Boolean {
        val pattern = Pattern.compile(StringDecoder.decode(""))
        val m = pattern.matcher(s)
        return m.matches()
    }

    private fun postFilter() {
        activity.runOnUiThread { filterApps() }
    }

    private fun filterApps() {
        val et = findViewById<EditText>(R.id.chooseAppEditText)
        val filterKey = et.getText()
        // Until the background load finishes allAppList is empty, so typing has no effect before
        // then.
        if (allAppList.size <= 0) {
            return
        }
        if (TextUtils.isEmpty(filterKey)) {
            // An empty key restores the full list by posting another refresh.
            refreshOnUi()
        } else {
            filteredList.clear()
            for (quickBean in allAppList) {
                // Case-sensitive substring test on the display name only; pinyin initials are not
                // searched.
                if (quickBean.appName != null && quickBean.appName!!.contains(filterKey)) {
                    filteredList.add(quickBean)
                }
            }
            adapter.setNewData(filteredList)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Scrolls to the first shown item whose initial starts with the given letter and snaps it to
     * the top; if nothing matches, nothing happens. Because it walks adapter.data, it searches the
     * filtered list while a filter is active.
     */
    private fun scrollToLetter(s: String) {
        for ((i, quickBean) in adapter.data.withIndex()) {
            if (StringMatcher.startsWith(quickBean.pingYin, s)) {
                val linearSmoothScroller: LinearSmoothScroller =
                    object : LinearSmoothScroller(getContext()) {
                        override fun getVerticalSnapPreference(): Int {
                            return LinearSmoothScroller.SNAP_TO_START
                        }
                    }
                linearSmoothScroller.setTargetPosition(i)
                findViewById<RecyclerView>(R.id.chooseAppRecyclerView).getLayoutManager()
                    ?.startSmoothScroll(linearSmoothScroller)
                return
            }
        }
    }

    interface OnAppChosenListener {
        fun onAppChosen(position:Int,quickBean: CustomizeQuickBean)
    }

    /**
     * This layout must contain the close button, search field, list and fast index views looked up
     * by id above.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_customize_quick_choose_app
}
