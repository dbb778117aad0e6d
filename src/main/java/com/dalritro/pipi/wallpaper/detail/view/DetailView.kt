/*
 * Drives a vertical, page-snapping wallpaper detail list inside a host activity and reacts to
 * lifecycle calls and EventBus events. attachActivity builds the list from the presenter's
 * arguments. It then picks an adapter by page tag, wallpaper type and login state, and wires the
 * close button and scroll listener. If attachPresenter has not run first, presenter is null and
 * the list starts empty. The WallpaperVideoManager in viewState is shared with each adapter and
 * keeps holders keyed by position, which playback, guides and event handlers read back. Each
 * scroll settle drives tracking, holder requests and a periodic interstitial ad, and most EventBus
 * handlers act only when this instance's session and activity are the current top ones.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnim4VideoCommunityDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnimDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetTextLockDialog
import com.dalritro.pipi.wallpaper.base.custom.PreView4CouplingDialog
import com.dalritro.pipi.wallpaper.bootstrap.AttributionNewbieBootstrapDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.nature.NatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4StaticAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityInfoProvider
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdCallback2
import unnamed.BasePresenter
import unnamed.DestroyEvent
import unnamed.DialogBuilder
import unnamed.DialogStyle
import unnamed.DismissEvent
import unnamed.IntTag
import unnamed.ItemChangedEvent
import unnamed.LikeCollectEvent
import unnamed.PlayerLifecycle
import unnamed.SetWallpaperEvent
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.TagHolder
import unnamed.TextLockSetEvent
import unnamed.WallpaperVideoManager
import unnamed.AppLaunchAdManager
import unnamed.AppStateManager
import unnamed.ReportParams
import unnamed.SourceType
import unnamed.ContentType
import unnamed.JsonEventReporter

/**
 * Implements PlayerLifecycle so the host forwards attach, start, stop and destroy calls; the
 * EventBus registration made in attachActivity lasts until onDestroy unregisters it.
 */
class DetailView : PlayerLifecycle {

    private lateinit var activity: AppCompatActivity
    /**
     * Assigned by createAdapter in setupRecyclerView and again in refresh; it is lateinit, so
     * touching it before setupRecyclerView has run throws UninitializedPropertyAccessException,
     * which is why onStart, onDestroy and the handlers assume attachActivity ran first.
     */
    lateinit var adapter: BaseDetailAdapter
    private var presenter: DetailPresenter? = null

    /**
     * Each adapter is constructed with this object and it is given the adapter back through
     * viewState.adapter; it holds the per-position holders and controls play, pause and release
     * for the whole page.
     */
    var viewState = WallpaperVideoManager()

    /**
     * Page the list last settled on: set from the clicked index on setup and refresh and from each
     * idle scroll; the DismissEvent handler re-requests the holder at this position.
     */
    var currentPosition = 0

    /**
     * False until the first onStart, so the first start only sets it and does not call play, while
     * every later start resumes playback.
     */
    var started = false

    // 在 attachActivity 时生成的会话标识，用于校验是否为当前会话
    private var sessionId: String = ""

    /**
     * Main-thread handler used only for the showAttributionDialog retry; in this class only that
     * method posts to it, with the boxed Int argument in obj, which is why handleMessage can cast
     * obj to Int.
     */
    private val handler:Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            showAttributionDialog(msg.obj as Int)
        }
    }
    /**
     * 1 means static wallpapers and any other value dynamic, as in createAdapter,
     * toSetSuccessScene and the content types in reportVisibleItem; read from the presenter on
     * setup and refresh, and 0 when no presenter is attached.
     */
    var wallpaperType:Int = 0
    /**
     * Idle settles counted since the last interstitial; compared with the configured interval in
     * setupScrollListener.
     */
    var slideCount:Int = 0

    /**
     * Builds sessionId from a prefix from StringDecoder plus the current time in milliseconds;
     * onStart stores it through setCachePath and isSessionMatched later compares it back, so each
     * attach gets its own id.
     */
    override fun attachActivity(activity: AppCompatActivity) {
        // 注册 EventBus
        EventBus.getDefault().register(this)
        // 记录会话标识
        sessionId = StringDecoder.decode("") + System.currentTimeMillis()
        // activity must be set before setupRecyclerView, which reads it for the page tag, views
        // and adapters; setupRecyclerView in turn must assign adapter before bindCloseButton,
        // whose setupScrollListener reads adapter.data.
        this.activity = activity
        setupRecyclerView()
        bindCloseButton()
    }

    override fun attachPresenter(presenter: BasePresenter) {
        // Unchecked cast: any presenter that is not a DetailPresenter throws ClassCastException
        // here.
        this.presenter = presenter as DetailPresenter
    }

    override fun onStart() {
        // Stores this instance's sessionId on every start; isSessionMatched compares it with the
        // helper's getLastPath value when deciding whether event handlers should act.
        WallPaperModuleHelper.setCachePath(sessionId)
        // 仅在普通模式下上报
        if (adapter.mode == AdapterMode.COMMON) {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    activityState = StringDecoder.decode(""),
                    categoryName = presenter?.category?.name ?: "",
                    fromPage = ActivityInfoProvider.getPageTag(activity).info,
                    contentType = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                )
            )
        }
        // Runs on every start, including the first, so each return to the page schedules a fresh
        // visible-item report.
        postVisibleItemCheck()
        // Later starts resume playback unless a forced launch ad or the coupling preview dialog is
        // showing, in which case the video stays paused as onStop left it.
        if (started) {
            if (!AppLaunchAdManager.forceAd && !PreView4CouplingDialog.shown) {
                viewState.play()
            }
        } else {
            started = true
        }
    }

    override fun onResume() {}

    override fun onStop() {
        viewState.pause()
    }

    override fun onDestroy() {
        // 反注册 EventBus
        EventBus.getDefault().unregister(this)
        // Clears the current wallpaper from the shared player state before the adapter that owns
        // the views is released.
        viewState.clearCurrentWallpaper()
        // 清理 handler 未决消息
        handler.removeCallbacksAndMessages(null)
        adapter.onRelease()
    }

    /**
     * 创建对应的Adapter
     */
    fun createAdapter(): BaseDetailAdapter {
        // Charge animation and guest tags get fixed adapters. MAKE_FOR_MINE and every other tag
        // split on wallpaperType (1 static, else dynamic), and for the other tags the Nature
        // variants are used when the user is logged in. For example, a logged-in user on a dynamic
        // list with targetScene SET_TEXT_LOCK gets a NatureDetail4DynamicAdapter switched to
        // TEXT_LOCK mode.
        val pageTag = ActivityInfoProvider.getPageTag(activity)
        var detailAdapter: BaseDetailAdapter?
        detailAdapter = when (pageTag) {
            PageTag.CHARGE_ANIM -> {
                Detail4ChargeAdapter(activity, viewState)
            }

            PageTag.GUEST -> {
                Detail4GuestAdapter(activity, viewState)
            }

            PageTag.MAKE_FOR_MINE -> {
                if (wallpaperType == 1) {
                    Detail4StaticMakeAdapter(activity, pageTag.info, viewState)
                } else {
                    Detail4DynamicMakeAdapter(activity, pageTag.info, viewState)
                }
            }

            else -> {
                if (wallpaperType == 1) {
                    if (AppStateManager.isLoggedIn()) {
                        NatureDetail4StaticAdapter(activity, pageTag.info, viewState)
                    } else {
                        Detail4StaticAdapter(activity, pageTag.info, viewState)
                    }
                } else {
                    if (AppStateManager.isLoggedIn()) {
                        var natureDetail4VideoAdapter = NatureDetail4DynamicAdapter(activity, pageTag.info, viewState)
                        // Only the two dynamic adapters for generic page tags are switched to
                        // TEXT_LOCK here; static, charge, guest and make-for-mine adapters are not
                        // switched.
                        if (presenter?.targetScene == DetailPresenter.TargetScene.SET_TEXT_LOCK) {
                            natureDetail4VideoAdapter.updateMode(AdapterMode.TEXT_LOCK)
                        }
                        natureDetail4VideoAdapter
                    } else {
                        var natureDetail4VideoAdapter = Detail4DynamicAdapter(activity, pageTag.info, viewState)
                        if (presenter?.targetScene == DetailPresenter.TargetScene.SET_TEXT_LOCK) {
                            natureDetail4VideoAdapter.updateMode(AdapterMode.TEXT_LOCK)
                        }
                        natureDetail4VideoAdapter
                    }
                }
            }
        }
        return detailAdapter
    }

    /**
     * 绑定关闭按钮并配置滚动监听
     */
    private fun bindCloseButton() {
        activity.findViewById<ImageView>(R.id.ivClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v:View) {
                var position: Int
                var currentData: WallPaperBean?
                try {
                    // Any exception while finding the page, such as a missing or non-linear layout
                    // manager, leaves currentData null, as does a position outside adapter.data,
                    // including NO_POSITION during a snap.
                    val layoutManager = activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager
                    position = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    currentData = if (0 <= position && position < adapter.data.size) {
                        adapter.data[position] as WallPaperBean
                    } else null
                } catch (e: Exception) {
                    currentData = null
                }

                val pageTag = ActivityInfoProvider.getPageTag(activity)
                // 非普通模式下关闭只退出文字锁模式，不退出详情页
                if (pageTag != PageTag.TEXT_LOCK_LIST_VIEW && adapter.mode != AdapterMode.COMMON) {
                    // Off the text-lock list page, every non-COMMON mode returns here without
                    // closing; only TEXT_LOCK with one of the dynamic adapters is reported and
                    // switched back to COMMON, and for other modes the click does nothing.
                    if (adapter.mode == AdapterMode.TEXT_LOCK) {
                        if (adapter is Detail4DynamicAdapter || adapter is NatureDetail4DynamicAdapter) {
                            reportWallpaperEvent(currentData)
                            adapter.updateMode(AdapterMode.COMMON)
                        }
                    }
                    return
                }
                // From here the page closes: the text-lock list page reports the current bean
                // through reportWallpaperEvent, other pages send their own close event, and both
                // then call exitDetail.
                if (pageTag == PageTag.TEXT_LOCK_LIST_VIEW) {
                    reportWallpaperEvent(currentData)
                } else {
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                            contentId = currentData?.id.toString())
                    )
                }
                exitDetail()
            }
        })

        setupScrollListener()
    }

    private fun postVisibleItemCheck() {
        // Increments the helper's counter at once, then posts the report to the RecyclerView's
        // queue so it runs after pending layout, when the fully visible page can be read; if the
        // view is not found only the counter moves.
        WallPaperModuleHelper.increaseJSetCount()
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView)?.post {
           reportVisibleItem()
        }
    }

    /**
     * 配置RecyclerView及相关逻辑
     */
    private fun setupRecyclerView() {
        // Player state gets the activity and the page tag's info before the adapter is created,
        // because each adapter is constructed with viewState.
        viewState.context = activity
        viewState.url = ActivityInfoProvider.getPageTag(activity).info
        val BeanList = ArrayList<WallPaperBean>()
        // 获取传递的数据
        val args = presenter?.getArgs()
        val wallpaperList: ArrayList<WallPaperBean>? = args?.wallpapers
        // Must be set before createAdapter, which picks static or dynamic adapters from it; with
        // no presenter the arguments are null, so the list stays empty and type and start position
        // fall back to 0.
        wallpaperType = presenter?.getWallpaperType() ?: 0
        Tag.log(StringDecoder.decode("") + wallpaperList)
        val clickPosition: Int? = args?.position
        // Copies into a separate list object so the adapter's list is not the presenter's; a null
        // list gives an empty page.
        BeanList.addAll(wallpaperList ?: ArrayList())

        // The adapter and viewState reference each other: the adapter is built with viewState and
        // viewState.adapter is set right after.
        adapter = createAdapter()
        viewState.adapter = adapter
        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager = linearLayoutManager
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = adapter

        // PagerSnapHelper makes each fling settle on a single item, which is why
        // findFirstCompletelyVisibleItemPosition is used throughout this class to find the current
        // wallpaper.
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(activity.findViewById(R.id.detailRecyclerView))

        adapter.data = BeanList
        // The clicked index from the arguments becomes the first page: the list scrolls there and
        // requestHolder asks viewState for that position's holder.
        currentPosition = clickPosition ?: 0

        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).scrollToPosition(currentPosition)
        adapter.lastClickTime = System.currentTimeMillis()
        viewState.requestHolder(currentPosition)

        // The multi-wallpaper guide is skipped when the page was opened to set a text lock; the
        // charge guide below is checked independently and can show in the same setup.
        if (isNotSetTextLock()) {
            showMultiWallpaperGuide()
        }

        // 处理充电动画引导弹窗
        if (presenter?.targetScene == DetailPresenter.TargetScene.SET_CHARGE_ANIM) {
            showSetChargeAnimGuide()
        }
    }

    /**
     * 重新加载数据并重建Adapter
     */
    fun refresh() {
        // Repeats setupRecyclerView's data path after the presenter reloads. The layout manager
        // and snap helper from setup stay on the RecyclerView. The old adapter is released and its
        // holders cleared before a new one is created, so positions in viewState refer only to the
        // new adapter.
        presenter?.reload()
        adapter.onRelease()
        viewState.context = activity
        viewState.url = ActivityInfoProvider.getPageTag(activity).info
        viewState.holders.clear()
        val BeanList = ArrayList<WallPaperBean>()
        val args = presenter?.getArgs()
        val wallpaperList: ArrayList<WallPaperBean>? = args?.wallpapers
        wallpaperType = presenter?.getWallpaperType() ?: 0
        Tag.log(StringDecoder.decode("") + wallpaperList)
        val clickPosition: Int? = args?.position
        BeanList.addAll(wallpaperList ?: ArrayList())

        adapter = createAdapter()
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = adapter
        viewState.adapter = adapter

        adapter.data = BeanList
        currentPosition = clickPosition ?: 0

        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).scrollToPosition(currentPosition)
        adapter.lastClickTime = System.currentTimeMillis()
        viewState.requestHolder(currentPosition)
        // Adds a scroll listener again for the new list, or clears all listeners when it has fewer
        // than two items.
        setupScrollListener()
    }

    private fun isNotSetTextLock() :Boolean{
        return presenter?.targetScene != DetailPresenter.TargetScene.SET_TEXT_LOCK
    }

    /**
     * Confirming the guide replays the adapter's download action on the visible holder; state
     * changes are ignored.
     */
    private fun showSetChargeAnimGuide() {
        DialogBuilder.Builder(activity)
            .setStyle(DialogStyle())
            .setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            .setDialog(
                GuideSetChargeAnim4VideoCommunityDialog(
                    activity,
                    object: GuideSetChargeAnim4VideoCommunityDialog.ChargeGuideListener {
                        override fun onConfirm() {
                            rebindCurrentHolder()
                        }

                        override fun onStateChanged(v: Int) {
                        }
                    })
            )
            .show()
    }

    private fun showMultiWallpaperGuide() {
        // 多壁纸引导：仅动态壁纸、设置过视频壁纸且有设置记录、且未显示过
        if (wallpaperType == 0) {
            val helper = WallPaperModuleHelper
            if (helper.getTypeCount(WallpaperEnumType.VideoWallpaper) > 0 && helper.getSetCount() > 0) {
                // Besides the conditions above, the guide shows only to users who are not logged
                // in; when it finishes, updateCurrentAdapterBean copies the held bean for the
                // visible page into the adapter.
                if (!GuideSetMultiWallpaperDialog.isShown() && !AppStateManager.isLoggedIn()) {
                    GuideSetMultiWallpaperDialog.show(activity) {
                        updateCurrentAdapterBean()
                    }
                }
            }
        }
    }

    /**
     * Reports the fully visible page according to adapter mode. COMMON sends a tracker event plus
     * a ReportParams record with category, strategy and source ids, TEXT_LOCK sends a tracker
     * event titled by TextLockManager, and other modes send nothing. Out-of-range positions skip
     * reporting, and any exception is swallowed.
     */
    private fun reportVisibleItem() {
        try {
            val layoutManager = activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager
            val currentPosition = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            if (0 <= currentPosition && currentPosition < adapter.data.size) {
                val currentData = adapter.data[currentPosition] as WallPaperBean
                if (adapter.mode == AdapterMode.COMMON) {
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            DetailPresenter.getSelectedCategory()?.name ?: "",
                            currentData.id.toString(),
                            fromPage = ActivityInfoProvider.getPageTag(activity).info,
                            contentType = StringDecoder.decode(if (wallpaperType == 0) "" else ""),
                        )
                    )

                    val reportParams = ReportParams(
                        currentData.id.toString(),
                        if (wallpaperType == 0) ContentType.getDynamicType() else ContentType.getStaticType(),
                        SourceType.getCurrentSource()
                    )
                    // With no selected category the nullable id becomes the text "null".
                    reportParams.setCategoryId(DetailPresenter.getSelectedCategory()?.id.toString())
                    reportParams.setStrategyId(AppStateManager.getStrategyId().toString())
                    reportParams.setSourceId(AppStateManager.getSourceId().toString())
                    JsonEventReporter.report(reportParams)
                } else if (adapter.mode == AdapterMode.TEXT_LOCK) {
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            activityState = StringDecoder.decode(""),
                            contentId = currentData.id.toString(),
                            fromPage = TextLockManager.getPageTitle(
                                ActivityInfoProvider.getPageTag(activity).info
                            ))
                    )
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Used by both text-lock paths of the close button; a null bean is reported with content id
     * "null".
     */
    private fun reportWallpaperEvent(wallpaperBean: WallPaperBean?) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                contentId = wallpaperBean?.id.toString(),
            )
        )
    }

    /**
     * 重新绑定当前Holder
     */
    private fun rebindCurrentHolder() {
        // Uses the adapter's own RecyclerView; the adapter's download action runs only when
        // viewState holds both a holder and a bean for the fully visible position, otherwise
        // nothing happens.
        val layoutManager = adapter.recyclerView.layoutManager
        val currentPosition = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        val holderData = viewState.holders.get(currentPosition)

        val viewHolder = holderData?.holder
        val wallPaperBean = holderData?.bean
        if (viewHolder != null && wallPaperBean != null) {
            adapter.onDownloadClick(viewHolder, wallPaperBean)
        }
    }

    /**
     * The exit event is tracked before onBackPressed, so it is sent before the activity can finish
     * and destroy this view.
     */
    private fun exitDetail() {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            )
        )
        activity.onBackPressed()
    }

    /**
     * 添加滚动监听器
     */
    private fun setupScrollListener() {
        val totalCount = adapter.data.size
        // A list of one item or none cannot be paged, so instead of adding a listener all scroll
        // listeners on the RecyclerView are cleared.
        if (totalCount > 1) {
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        // On each settle: reset lastClickTime, record the page, track it, schedule
                        // a visible-item report, send set event code 4 for that bean, request its
                        // holder, count toward the interstitial and, at the end of the list, show
                        // a toast.
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            val layoutManager = activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager
                            val linearLayoutManager = layoutManager as LinearLayoutManager
                            val firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition()

                            // During a snap no item may be fully visible; this return leaves only
                            // the callback, so that settle is not counted, tracked or requested.
                            if (firstPosition == RecyclerView.NO_POSITION) return

                            adapter.lastClickTime = System.currentTimeMillis()
                            currentPosition = firstPosition
                            SensorsEventTracker.track2(
                                StringDecoder.decode(""),
                                SensorsEventTracker.buildEventJson(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    activityState = StringDecoder.decode(""),
                                    fromPage = ActivityInfoProvider.getPageTag(activity).info,
                                    contentType = StringDecoder.decode(if(wallpaperType == 0) "" else ""),
                                )
                            )
                            postVisibleItemCheck()

                            if (0 <= firstPosition && firstPosition < adapter.data.size) {
                                val currentData = adapter.data[firstPosition] as WallPaperBean
                                WallPaperModuleHelper.reportSetEvent(4, currentData.id)
                            }

                            Tag.log(StringDecoder.decode("") + firstPosition)

                            viewState.requestHolder(firstPosition)

                            // 滑动次数达到配置间隔后展示插屏广告
                            if (slideCount >= (AdManager.adConfig?.wallpaperDetailSlideInterval ?: Int.MAX_VALUE)) {
                                // The counter is compared before it grows, so with an interval of
                                // 3 it goes 0, 1, 2, 3 and the fourth settle shows the ad and
                                // resets to 0; without ad config the bound is Int.MAX_VALUE and
                                // the counter only grows.
                                slideCount = 0
                                showInsertAd()
                            } else {
                                slideCount++
                            }

                            // Fires whenever the last item is fully visible after a settle, so the
                            // end-of-list toast repeats on every settle at the end.
                            if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.itemCount - 1) {
                                ToastUtils.showShort(StringDecoder.decode(""))
                            }
                        }
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            // Pausing on drag stops the outgoing video as soon as the user moves
                            // the list; the settled page's holder is requested on IDLE.
                            viewState.pause()
                        }
                    }
                }
            })
        } else {
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView).clearOnScrollListeners()
        }
    }

    private fun showInsertAd() {
        // Ad code depends on wallpaperType. Load, failure and click all release the shared player;
        // when shown, the player is paused and the controller displays the ad on this activity;
        // skip and dismiss do nothing.
        val adCode = StringDecoder.decode(if (wallpaperType == 0) "" else "")
        AdController.Builder(adCode, StringDecoder.decode(""), AdType.INSERT)
            .withListener(object : AdCallback2() {
                override fun onAdLoaded(adController: AdController) {
                    viewState.release()
                }

                override fun onAdShown(adController: AdController) {
                    viewState.pause()
                    adController.show(activity)
                }

                override fun onAdFailed(adController: AdController) {
                    viewState.release()
                }

                override fun onAdClicked(adController: AdController) {
                    viewState.release()
                }

                override fun onAdSkipped(adController: AdController) {
                }

                override fun onAdDismissed(adController: AdController) {
                }
            })
            .build()
            .load(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bf: LikeCollectEvent) {
        // Not filtered by session or top activity, so every registered detail view updates its own
        // held beans. Only the first holder whose bean id matches changes; a like turns likeNum 10
        // into 11 with likeStatus true, and the cancel events subtract one. With no match,
        // clickPosition stays -1 and onSelected still receives it.
        val holders = viewState.holders
        var clickPosition = -1
        for (position in holders.keys) {
            val holderData = holders.get(position) ?: continue
            val wallPaperBean = holderData.bean
            if (wallPaperBean.id == bf.id) {
                clickPosition = position
                if (bf.isCollect()) {
                    wallPaperBean.collectNum += 1
                    wallPaperBean.collectStatus = true
                    ToastUtils.showShort(StringDecoder.decode(""))
                } else if (bf.isLike()) {
                    wallPaperBean.likeNum += 1
                    wallPaperBean.likeStatus = true
                    ToastUtils.showShort(StringDecoder.decode(""))
                } else if (bf.isCancelCollect()) {
                    wallPaperBean.collectNum -= 1
                    wallPaperBean.collectStatus = false
                    ToastUtils.showShort(StringDecoder.decode(""))
                } else if (bf.isCancelLike()) {
                    wallPaperBean.likeNum -= 1
                    wallPaperBean.likeStatus = false
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
                break
            }
        }
        adapter.onSelected(clickPosition)
    }

    private fun updateCurrentAdapterBean() {
        // Copies the bean held for the fully visible position back into the adapter at that
        // position; nothing happens when viewState holds no bean there.
        val layoutManager = adapter.recyclerView.layoutManager
        val currentPosition = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        val holderData = viewState.holders.get(currentPosition)
        val wallPaperBean = holderData?.bean
        if (wallPaperBean != null) {
            adapter.setData(currentPosition, wallPaperBean)
        }
    }

    /**
     * 在首个 Holder 就绪后展示归因新手引导，未就绪时延迟重试
     */
    fun showAttributionDialog(i: Int = 0) {
        // While viewState has no holders, the call re-posts itself every 500 ms with the same
        // argument; once any holder exists only position 0 is read, and if that entry is empty the
        // retry stops without a dialog.
        if (viewState.holders.size > 0) {
            val holderData = viewState.holders.get(0)
            if (holderData != null) {
                val viewHolder = holderData.holder
                val wallPaperBean = holderData.bean
                // The dialog's two actions go to the adapter with the holder and bean at position
                // 0, not the currently visible page.
                AttributionNewbieBootstrapDialog.show(activity, wallPaperBean.id,
                    object : AttributionNewbieBootstrapDialog.AttributionListener {
                        override fun onWallpaperClick() {
                            adapter.onSetWallpaperClick(viewHolder, wallPaperBean)
                        }

                        override fun onSkinClick() {
                            adapter.onDecorateClick(viewHolder, wallPaperBean)
                        }
                    }, i)
            }
        } else {
            // The what value only tags the message; handleMessage reads obj alone, and onDestroy
            // removes any pending retry.
            val message = handler.obtainMessage(4096, i)
            handler.sendMessageDelayed(message, 500L)
        }
    }

    /**
     * 通过已保存的 SessionId 判断是否为当前会话
     */
    private fun isSessionMatched(): Boolean {
        // Compares this instance's sessionId, stored through setCachePath on each onStart, with
        // the helper's getLastPath value.
        return sessionId == WallPaperModuleHelper.getLastPath()
    }

    /**
     * 会话匹配且当前 Activity 位于顶层
     */
    private fun isTopDetailActivity(): Boolean {
        // Events are handled only when both checks hold; otherwise the handlers below return
        // without acting.
        return isSessionMatched() && activity == BaseActivity.getTopActivity()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(qd: SetWallpaperEvent) {
        // 仅处理当前顶层且会话匹配的事件
        if (!isTopDetailActivity()) return

        // Only isSet events act; the visible bean is found as in the close button, and if none is
        // found nothing else happens.
        if (qd.isSet()) {
            var wallPaperBean: WallPaperBean?
            try {
                val layoutManager = adapter.recyclerView.layoutManager
                val currentPosition = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                wallPaperBean = if (0 <= currentPosition && currentPosition < adapter.data.size) {
                    adapter.data[currentPosition] as WallPaperBean
                } else null
            } catch (e: Exception) {
                wallPaperBean = null
            }
            Tag.log(StringDecoder.decode("") + wallPaperBean?.toString())

            val wallpaperBean = wallPaperBean
            if (wallpaperBean != null) {
                 // A pending from-detail flag is cleared before the download, so a later event
                 // takes the success path unless the flag is set again; otherwise type 2 uses the
                 // coupling scene and any other type the scene for wallpaperType.
                 if(WallPaperModuleHelper.isFromDetailPage()) {
                     WallPaperModuleHelper.setFromDetailPage(false)
                     WallPaperModuleHelper.downloadWallpaper(activity,wallpaperBean,1, null)
                 } else {
                     if(qd.getType() == 2) {
                         WallPaperModuleHelper.handleSetSuccess(
                             activity,
                             SetSuccessScene.COUPING_WALLPAPER,
                             wallpaperBean,
                             ActivityInfoProvider.getPageTag(activity)
                         )
                     } else {
                         WallPaperModuleHelper.handleSetSuccess(
                             activity,
                             toSetSuccessScene(wallpaperType),
                             wallpaperBean,
                             ActivityInfoProvider.getPageTag(activity)
                         )
                     }
                }
             }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ke: ItemChangedEvent) {
        if (!isTopDetailActivity()) return
        try {
            // Acts only when the event's bean has the same id as the visible page's bean; the
            // event's count is then passed to requestHolder as the position, and exceptions are
            // swallowed.
            val bean = ke.getBean()
            val count = ke.getCount()
            val layoutManager = adapter.recyclerView.layoutManager
            val currentPosition = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            if (0 <= currentPosition && currentPosition < adapter.data.size) {
                val wallPaperBean = adapter.data[currentPosition] as WallPaperBean
                if (bean.id == wallPaperBean.id) {
                    Tag.log(StringDecoder.decode("") + bean.designer)
                    viewState.requestHolder(count)
                }
            }
        } catch (e: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(je: DismissEvent) {
        if (!isTopDetailActivity()) return
        // 刷新当前位置
        viewState.requestHolder(currentPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(xe: DestroyEvent) {
        if (!isTopDetailActivity()) return
        // Only pauses; holders and adapter stay in place.
        viewState.pause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(td: IntTag) {
        if (!isTopDetailActivity()) return
        // Tag 2 uses AD_22017's code and tag 1 and any other value use codes from StringDecoder;
        // the ad is built with withSkipChecks and placed in the flCloseSetCallDialogAd frame of
        // this activity.
        val tag = if(td.tag == 1) {
            StringDecoder.decode("")
        } else if(td.tag == 2) {
            AdTag.AD_22017.adCode
        } else {
            StringDecoder.decode("")
        }
        AdController.Builder(tag, StringDecoder.decode(""), AdType.INSERT)
            .withSkipChecks()
            .withContainer(AdContainer().apply {
                setContainer(activity.findViewById<FrameLayout>(R.id.flCloseSetCallDialogAd))
            })
            .build()
            .load(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(le: TagHolder) {
        if (!isTopDetailActivity()) return
        DialogBuilder.Builder(activity)
            .setStyle(DialogStyle())
            .setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            .setDialog(
                GuideSetChargeAnimDialog(
                    activity,
                    object :
                        GuideSetChargeAnimDialog.ChargeStateListener {
                        // A state of 0 posts IntTag(1), which returns to the IntTag handler above
                        // and loads that ad if this view is still on top; confirm replays the
                        // download action on the visible holder.
                        override fun onStateChanged(v: Int) {
                            if (v == 0) {
                                EventBus.getDefault().post(IntTag(1))
                            }
                        }

                        override fun onConfirm() {
                            rebindCurrentHolder()
                        }
                    })
            )
            .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(me: TextLockSetEvent) {
        if (!isTopDetailActivity()) return
        DialogBuilder.Builder(activity)
            .setStyle(DialogStyle())
            .setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            .setDialog(
                GuideSetTextLockDialog(
                    activity, object : GuideSetTextLockDialog.TextLockCallback {
                        override fun onClose(v: Int) {
                            // Closing with 0 posts an IntTag built with its default constructor,
                            // handled by the IntTag handler above.
                            if (v == 0) {
                                EventBus.getDefault().post(IntTag())
                            }
                        }

                        override fun onCharge() {
                            // Only Detail4DynamicAdapter is switched to TEXT_LOCK here; a
                            // NatureDetail4DynamicAdapter keeps its mode.
                            if (adapter is Detail4DynamicAdapter) {
                                adapter.updateMode(AdapterMode.TEXT_LOCK)
                            }
                        }
                    })
            )
            .show()
    }

    private fun toSetSuccessScene(i: Int): SetSuccessScene {
        // Same split as createAdapter: 1 is static and any other value dynamic.
        return if (i == 1) SetSuccessScene.STATIC_WALLPAPER else SetSuccessScene.DYNAMIC_WALLPAPER
    }
}
