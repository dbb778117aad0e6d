/*
 * Shows a full-screen popup of recommendation tabs, plus a two-state toggle in two of the scenes.
 * onCreate builds the views and the tab mediator, wires the listeners, then asks the tab loader
 * for tabs keyed by a type derived from the scene. When the loader delivers a list, each valid
 * entry adds a name and a fragment in step, the adapter is refreshed, and only then is the
 * mediator attached. The constructor's scene decides which stored setting the toggle reads and
 * writes. Item clicks dismiss the popup before reaching the outer callback, and closing posts
 * events on the default EventBus while DetailActivity reports itself active.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.fragment.SetSuccessRecommendItemFragment
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import unnamed.DestroyEvent
import unnamed.DismissEvent
import unnamed.SensorsEventTracker
import unnamed.SetSuccessRecommendClickCallback
import unnamed.StringDecoder
import unnamed.TabLoader

/**
 * The activity hosts the pager's fragments, and the bean and scene are passed unchanged to every
 * tab fragment that bindTabs creates.
 */
class SetSuccessRecommendDialog(
    var activity: FragmentActivity,
    var setSuccessScene: SetSuccessScene,
    var bean: BaseBean
) : BaseFullScreenPopupView(activity) {
    /**
     * Tab titles, kept index-aligned with fragments: bindTabs appends to both lists or to neither,
     * so position N names fragment N.
     */
    private val tabNames: MutableList<String> = mutableListOf()

    private val fragments: MutableList<Fragment> = mutableListOf()

    private val tabLoader = TabLoader()

    /**
     * Created in initViews but attached only in bindTabs, so tabs are configured against a filled
     * tabNames list; it stays unattached if the loader delivers null.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Lazy, so the adapter is built on first use in initViews, with the activity as the fragment
     * host.
     */
    private val vpAdapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(activity)
    }

    /**
     * Recomputed on each read from the scene: each of the four listed scenes has its own branch,
     * and any other scene falls to else.
     */
    private val optionType: String
        get() = when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> StringDecoder.decode("")
            SetSuccessScene.TEXT_LOCK -> StringDecoder.decode("")
            SetSuccessScene.DECORATE_WALLPAPER -> StringDecoder.decode("")
            SetSuccessScene.DESKTOP_THEME -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }

    /**
     * Set by the caller and invoked after the popup is dismissed when an item in any tab fragment
     * is clicked; while it is null, a click only dismisses.
     */
    var setSuccessRecommendClickCallback: SetSuccessRecommendClickCallback? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_set_success_recommend
    }

    /**
     * Order matters: initViews sets up the adapter and mediator that bindTabs later fills and
     * attaches, and the listeners are in place before any tab exists.
     */
    override fun onCreate() {
        super.onCreate()
        initViews()
        setupListeners()
        loadTabs()
    }

    /**
     * Only DYNAMIC_WALLPAPER and TEXT_LOCK show the toggle, and each seeds it from its own stored
     * setting.
     */
    private fun initViews() {
        // 根据场景控制语音开关显示
        when (setSuccessScene) {
            // The dynamic wallpaper mapping is inverted: isAutoSet() true gives
            // updateVoiceSwitch(false), and the click handlers below write the inverse back the
            // same way.
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                // 动态壁纸UI上使用反向逻辑
                updateVoiceSwitch(!WallPaperModuleHelper.isAutoSet())
            }

            SetSuccessScene.TEXT_LOCK -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                // Text lock maps directly: when auto lock is enabled, the toggle shows the open
                // state.
                updateVoiceSwitch(TextLockManager.isAutoLockEnabled())
            }

            else -> {
                // 其他场景不显示语音开关
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = GONE
            }
        }
        
        // The adapter must be set before the mediator is attached, because attaching to a
        // ViewPager2 without an adapter throws.
        findViewById<ViewPager2>(R.id.viewPager).adapter = vpAdapter
        tabLayoutMediator = TabLayoutMediator(
            findViewById(R.id.tabLayout),
            findViewById(R.id.viewPager)
        ) { tab, position ->
            configureTabView(tab, position)
        }
    }

    /**
     * 配置 Tab 视图
     */
    private fun configureTabView(tab: TabLayout.Tab, position: Int) {
        // The mediator calls this for each page position when it attaches; the guard leaves a tab
        // without a custom view if no name exists at that position.
        if (position >= tabNames.size || context == null) {
            return
        }
        val tabName = tabNames[position]
        // Inflated with a null parent, so the root layout attributes of the item are not applied
        // at inflation.
        val tabView = LayoutInflater.from(context)
            .inflate(R.layout.tab_item_set_success_recommend, null)
        
        // 设置文字
        tabView?.findViewById<TextView>(R.id.tvTabItem)?.text = tabName
        
        // 设置 CustomView
        tab.customView = tabView
        
        // 设置初始选中状态（第一个 tab 默认选中）
        if (position == 0) {
            // Position 0 is styled as selected up front because it is the page shown on attach;
            // later changes go through the selection listener.
            tabView?.findViewById<TextView>(R.id.tvTabItem)
                ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            tabView?.findViewById<ImageView>(R.id.imgTabItem)?.visibility = VISIBLE
        }
    }

    /**
     * 设置关闭、Tab 选中及语音开关的监听
     */
    private fun setupListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseImageClick(it) }
        
        // 添加TabLayout选中事件监听
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Reports the selection, then restyles the custom view; a tab that configureTabView
            // skipped gets only the report.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                // 上报Tab选中事件
                trackTabSelected(tab)
                
                // 更新CustomView选中状态
                val customView = tab.customView
                if (customView != null) {
                    customView.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    customView.findViewById<ImageView>(R.id.imgTabItem).visibility = VISIBLE
                }
            }
            
            // The icon goes INVISIBLE rather than GONE, so it keeps its space and the tab width
            // stays the same as the selection moves.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // 更新CustomView未选中状态
                val customView = tab?.customView
                if (customView != null) {
                    customView.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    customView.findViewById<ImageView>(R.id.imgTabItem).visibility = INVISIBLE
                }
            }
            
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // 重复选中，不处理
            }
        })
        
        // 设置语音开关监听
        findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener {
            // The UI updates first, then the stored setting. For DYNAMIC_WALLPAPER, open stores
            // auto-set false, matching the inverted read in initViews.
            updateVoiceSwitch(true)
            when (setSuccessScene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> WallPaperModuleHelper.setAutoSet(false)
                SetSuccessScene.TEXT_LOCK -> TextLockManager.enableAutoLock()
                else -> { /* 其他场景不操作 */
                }
            }
        }
        
        findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener {
            // Mirrors the open handler: dynamic wallpaper stores auto-set true, and text lock
            // disables auto lock.
            updateVoiceSwitch(false)
            when (setSuccessScene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> WallPaperModuleHelper.setAutoSet(true)
                SetSuccessScene.TEXT_LOCK -> TextLockManager.disableAutoLock()
                else -> { /* 其他场景不操作 */
                }
            }
        }
    }

    /**
     * 上报Tab选中事件
     */
    private fun trackTabSelected(tab: TabLayout.Tab) {
        // Looks up the name by the tab's position, which relies on tabNames matching the positions
        // the mediator built.
        val position = tab.position
        val tabName = tabNames[position]
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                source = StringDecoder.decode(""),
                tabCode = StringDecoder.decode(""),
                boxType = StringDecoder.decode(""),
                tabName = tabName
            )
        )
    }

    /**
     * 加载tab数据
     */
    private fun loadTabs() {
        // Reads the scene-based type once and passes it on; a null response leaves the pager empty
        // and the mediator unattached.
        val type = optionType

        tabLoader.requestTabs(type) { tabResponses ->
            tabResponses?.let { bindTabs(it) }
        }
    }

    /**
     * 绑定tab数据并创建fragment
     */
    private fun bindTabs(tabResponses: List<SetSuccessRecommendTabBean>) {
        // 处理tab数据
        tabResponses.forEach { tabResponse ->
            if (!TextUtils.isEmpty(tabResponse.tabCode) && !TextUtils.isEmpty(tabResponse.tabName)) {
                // Entries missing a code or a name are skipped entirely, which keeps the two lists
                // aligned; the !! assertions hold because TextUtils.isEmpty is also true for null.
                tabNames.add(tabResponse.tabName!!)

                // Every fragment gets the same bean and scene, plus its own tab code.
                val fragment = SetSuccessRecommendItemFragment()
                fragment.setTabCode(tabResponse.tabCode!!)
                fragment.setBean(bean)
                fragment.setScene(setSuccessScene)
                fragment.setClickCallback(object : SetSuccessRecommendClickCallback {
                    override fun onItemClick(bean: BaseBean, source: String) {
                        // Dismiss runs before the outer callback, so the handler is called with
                        // the popup already closing.
                        dismiss()
                        setSuccessRecommendClickCallback?.onItemClick(bean, source)
                    }
                })
                fragments.add(fragment)
            }
        }

        // 更新 Adapter 并刷新 Fragment 列表
        vpAdapter.setFragments(fragments).notifyDataSetChanged()

        // Attached last, so the mediator builds tabs from the filled adapter and configureTabView
        // finds a name for every position.
        tabLayoutMediator?.attach()
    }


    /**
     * 关闭按钮点击事件
     */
    private fun onCloseImageClick(v: View) {
        // 上报关闭按钮点击事件
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                source = StringDecoder.decode(""),
                tabCode = StringDecoder.decode(""),
                buttonName = StringDecoder.decode(""),
                boxType = StringDecoder.decode("")
            )
        )
        // The tracking event is sent before dismiss.
        dismiss()
    }

    /**
     * 更新语音开关 UI
     * isOpen: true=语音开启（显示开启状态），false=语音关闭（显示关闭状态）
     */
    private fun updateVoiceSwitch(isOpen: Boolean) {
        // The two halves are exclusive: the chosen side gets black text, the selected icon and the
        // bordered background, while the other side gets the unselected icon and the plain
        // background.
        if (isOpen) {
            // 语音开启：左边不选中，右边选中
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_un_sel)
            this@SetSuccessRecommendDialog.findViewById<FrameLayout>(R.id.flCloseVoice)
                .setBackgroundResource(R.drawable.bg_white_c102)
            findViewById<TextView>(R.id.tv22).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_sel)
            this@SetSuccessRecommendDialog.findViewById<FrameLayout>(R.id.flOpenVoice)
                .setBackgroundResource(
                    R.drawable.bg_white_c102_s1_black
                )
        } else {
            // 语音关闭：左边选中，右边不选中
            findViewById<TextView>(R.id.tv21).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_sel)
            this@SetSuccessRecommendDialog.findViewById<FrameLayout>(R.id.flCloseVoice)
                .setBackgroundResource(
                    R.drawable.bg_white_c102_s1_black
                )
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_un_sel)
            this@SetSuccessRecommendDialog.findViewById<FrameLayout>(R.id.flOpenVoice)
                .setBackgroundResource(R.drawable.bg_white_c102)
        }
    }

    /**
     * Posts DestroyEvent after the base dismissal, and only while DetailActivity reports itself
     * active; DismissEvent is posted separately from beforeDismiss.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (DetailActivity.isActive()) {
            EventBus.getDefault().post(DestroyEvent())
        }
    }

    /**
     * Uses the same active check as onDismiss, with the superclass running first.
     */
    override fun beforeDismiss() {
        super.beforeDismiss()
        if (DetailActivity.isActive()) {
            EventBus.getDefault().post(DismissEvent())
        }
    }

}
