/*
 * Runs a charging animation in a floating window, using one looping ExoPlayer that plays a locally
 * stored wallpaper video. init creates the player and, when the enabled flag in SharedPreferences
 * is set, starts monitoring: it binds ChargeAnimServices, registers a broadcast receiver, and
 * starts a ten-second timer that refreshes the time, date and battery text. The receiver reads the
 * in-memory active and screenOn flags and asks the weakly held binder to show or remove the
 * floating view. createFloatView inflates that view, wires its buttons and moves the shared player
 * into it. Most dismissal paths go through stopPlaying, which clears active, pauses playback,
 * removes the view and posts a ChargeStateEvent.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.net.Uri
import android.os.BatteryManager
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postMain
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import unnamed.ChargeSettings
import unnamed.ChargeStateEvent
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.VoiceStateEvent
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.ExoPlayer

/**
 * 充电动效管理类
 */
object ChargeManager {
    /**
     * Returns the object itself, so callers that write ChargeManager.instance reach the same
     * singleton state.
     */
    val instance: ChargeManager
        get() = this

    // 缓存壁纸对象
    private var cachedWallPaper: WallPaperBean? = null
    // 上下文弱引用
    var contextRef: WeakReference<Context>? = null
    // 绑定的服务对象弱引用
    var binderRef: WeakReference<ChargeAnimServices.ChargeBinder>? = null
    // 动画是否激活
    private var active: Boolean = false
    // 视频播放器
    private var player: ExoPlayer? = null
    // 状态回调
    var stateCallback: StateCallback? = null
    // 电池广播接收器
    var batteryReceiver: BroadcastReceiver? = null
    // 定时刷新任务
    var refreshTimer: Timer? = null
    // 视频播放视图
    private var playerView: StyledPlayerView? = null
    // 当前是否亮屏
    private var screenOn: Boolean = false
    // 悬浮窗根视图弱引用
    private var rootViewRef: WeakReference<ViewGroup>? = null
    // SP: 设置存储 key
    private val settingsKey: String = StringDecoder.decode("")
    // SP: 壁纸存储 key
    private val wallPaperKey: String = StringDecoder.decode("")
    // SP: 声音开关 key
    private val voiceKey: String = StringDecoder.decode("")
    // SP: 充电动效开关 key
    private val chargeEnabledKey: String = StringDecoder.decode("")

    /**
     * 绑定服务连接回调
     */
    private val serviceConnection = object : ServiceConnection {

        // The cast only succeeds when the service returns a ChargeBinder in the same process. The
        // binder is held weakly, so binder can become null later, and reloadWallPaper and
        // notifyBinder then do nothing.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringDecoder.decode(""))
            binderRef = WeakReference(service as ChargeAnimServices.ChargeBinder)
        }

        // Only logs; binderRef is not cleared here and keeps the old reference until it is
        // collected.
        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringDecoder.decode(""))
        }
    }

    /**
     * 点击提示语回调 打开应用切换界面
     *
     * @param context 上下文
     * @param view 当前点击的视图
     */
    private fun openAppSwitch(context: Context, view: View) {
        val intent = Intent(context, AppSwitchActivity::class.java)
        // NEW_TASK is required here because the context may not be an Activity, for example the
        // context passed to createFloatView from a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        // The floating window is dismissed after the launch so it does not sit on top of the new
        // screen.
        stopPlaying()
    }

    /**
     * 初始化 ExoPlayer
     *
     * @param context 上下文
     */
    private fun initPlayer(context: Context) {
        // Makes initPlayer idempotent: repeated init calls keep the first player and its single
        // listener.
        if (player != null) {
            return
        }
        player =
            ExoPlayer.Builder(context).build()
        // REPEAT_MODE_ONE loops the current media item endlessly, which is what keeps the
        // animation running while charging.
        player?.setRepeatMode(Player.REPEAT_MODE_ONE)
        // The listener only logs state, errors, size and transitions; it does not change playback.
        player?.addListener(object :
            Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_BUFFERING -> {
                        Tag.log(StringDecoder.decode(""))
                    }
                    Player.STATE_READY -> {
                        Tag.log(StringDecoder.decode(""))
                    }
                    Player.STATE_IDLE -> {
                        Tag.log(StringDecoder.decode(""))
                    }
                    Player.STATE_ENDED -> {
                        Tag.log(StringDecoder.decode(""))
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.log(StringDecoder.decode("") + error.errorCodeName)
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                Tag.log(
                    StringDecoder.decode("") + videoSize.width +
                            StringDecoder.decode("") + videoSize.height
                )
            }

            override fun onMediaItemTransition(
                mediaItem: MediaItem?,
                reason: Int
            ) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(StringDecoder.decode(""))
            }
        })
        // With playWhenReady set, a media item supplied later by setVideoSource starts once it is
        // buffered.
        player?.setPlayWhenReady(true)
        // The initial volume comes from the saved sound flag, for example 0f on a fresh install
        // because isVoiceOn defaults to false.
        player?.setVolume(if (isVoiceOn()) 1f else 0f)
        player?.prepare()
    }

    /**
     * 更新悬浮窗中的时间、日期、电量信息
     */
    private fun updateInfoViews() {
        // Returns early when no floating view exists yet or it has been collected, so timer ticks
        // before createFloatView do nothing.
        val rootView = rootView ?: return

        // One Date instance feeds both formats so the time and date strings describe the same
        // moment.
        val nowTime = Date()
        val timeStr = SimpleDateFormat(
            StringDecoder.decode(""), Locale.CHINA
        ).format(nowTime)
        val dateStr = SimpleDateFormat(
            StringDecoder.decode(""), Locale.CHINA
        ).format(nowTime)

        // Reads capacity through the weakly held context; if the context or manager is missing,
        // the decoded fallback string is shown instead of a number.
        val batteryManager = contextRef?.get()
            ?.getSystemService(StringDecoder.decode("")) as BatteryManager?
        val batteryLevel = batteryManager?.getIntProperty(
            BatteryManager.BATTERY_PROPERTY_CAPACITY
        ) ?: StringDecoder.decode("")

        rootView.findViewById<TextView>(R.id.tvTime).text = timeStr
        rootView.findViewById<TextView>(R.id.tvDate).text = dateStr
        // The level is appended after a decoded prefix and followed by a percent sign, so a
        // capacity of 57 ends in "57%".
        rootView.findViewById<TextView>(R.id.tvChargeNum).text =
            StringDecoder.decode("") + batteryLevel + "%"
    }

    /**
     * 停止播放并关闭动画
     */
    private fun stopPlaying() {
        // Clearing active first means later charge broadcasts of the second kind handled by the
        // receiver no longer re-show the window until setActive(true) runs again.
        active = false
        pause()
        // Removes the floating view through the bound service, then notifies EventBus subscribers
        // that the animation stopped.
        notifyBinder()
        EventBus.getDefault().post(ChargeStateEvent())
    }

    /**
     * 绑定充电动画服务
     *
     * @param application 应用上下文
     */
    private fun bindService(application: Application) {
        val intent = Intent(application, ChargeAnimServices::class.java)
        // BIND_AUTO_CREATE starts the service if needed. binderRef is filled asynchronously in
        // onServiceConnected, so binder can still be null right after startMonitoring returns.
        application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * 点击关闭按钮
     *
     * @param view 当前点击视图
     */
    private fun onCloseClick(view: View) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        // The click is reported to tracking first, then the window is closed.
        stopPlaying()
    }

    /**
     * 充电动效开关状态变化
     *
     * @param button 复选框对象
     * @param isChecked 是否选中
     */
    private fun onSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        // Checking only persists the enabled flag; it neither starts monitoring nor shows
        // anything. Unchecking clears the flag, so the receiver ignores later broadcasts, and
        // closes the window now.
        if (isChecked) {
            enableCharge()
        } else {
            disableCharge()
            stopPlaying()
        }
    }

    /**
     * 加载壁纸数据（从 SP + GSON）
     *
     * @return 壁纸对象或 null
     */
    private fun loadWallPaper(): WallPaperBean? {
        // The in-memory copy wins; preferences are read only while the cache is empty.
        var wallPaperBean = cachedWallPaper
        if (wallPaperBean == null) {
            val json = SPUtils.getInstance().getString(wallPaperKey)
            // A missing or empty stored string yields null, and callers such as reloadWallPaper
            // and setVideoSource then stop early.
            if (!TextUtils.isEmpty(json)) {
                // A parse exception leaves the cache empty, so every later call parses the stored
                // string again.
                try {
                    wallPaperBean = GsonUtils.fromJson(json, WallPaperBean::class.java)
                    cachedWallPaper = wallPaperBean
                } catch (e: Exception) {
                    // 解析失败忽略
                }
            }
        }
        return wallPaperBean
    }

    /**
     * 点击更换按钮 打开应用或切换应用
     *
     * @param context 上下文
     * @param view 当前点击视图
     */
    private fun onChangeClick(context: Context, view: View) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        // If the app is already in the foreground the window simply closes; otherwise
        // MyLauncherActivity is opened in a new task before closing.
        if (AppUtils.isAppForeground()) {
            stopPlaying()
        } else {
            val intent = Intent(context, MyLauncherActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            stopPlaying()
        }
    }

    /**
     * 声音开关状态变化
     *
     * @param button 复选框对象
     * @param isChecked 是否选中
     */
    private fun onVoiceChanged(button: CompoundButton, isChecked: Boolean) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        // Changes the live player volume and the saved flag together, then broadcasts the new
        // state as a VoiceStateEvent.
        if (isChecked) {
            unmuteVoice()
            EventBus.getDefault().post(VoiceStateEvent(true))
        } else {
            muteVoice()
            EventBus.getDefault().post(VoiceStateEvent(false))
        }
    }

    /**
     * 切换设置面板显隐
     *
     * @param rootView 悬浮窗根视图
     * @param view 当前点击视图
     */
    private fun toggleSwitchRoot(rootView: ViewGroup, view: View) {
        val linearLayout = rootView.findViewById<LinearLayout>(R.id.llSwitchRoot)
        // Only VISIBLE counts as shown, so a panel that is GONE or INVISIBLE becomes VISIBLE on
        // the next click.
        if (linearLayout.visibility == View.VISIBLE) {
            linearLayout.visibility = View.GONE
        } else {
            linearLayout.visibility = View.VISIBLE
        }
    }

    /**
     * 初始化定时刷新任务
     */
    private fun initTimer() {
        // Cancelling the previous timer keeps repeated startMonitoring calls from stacking refresh
        // tasks.
        refreshTimer?.cancel()
        refreshTimer = Timer()
        // Timer runs tasks on its own background thread, so the view update is handed to postMain
        // instead of being called directly.
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                postMain {
                    updateInfoViews()
                }
            }
        }, 10000, 10000)
    }

    /**
     * 获取绑定服务对象
     *
     * @return ChargeBinder
     */
    private val binder: ChargeAnimServices.ChargeBinder?
        get() = binderRef?.get()

    /**
     * 注册电池状态广播接收器
     */
    private fun registerBatteryReceiver(application: Application) {
        // The previous receiver is unregistered before it is replaced, so startMonitoring can run
        // again without duplicate receivers.
        if (batteryReceiver != null) {
            application.unregisterReceiver(batteryReceiver)
        }
        val filter = IntentFilter()
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))

        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The enabled flag is read from preferences on every broadcast, so disableCharge
                // silences the receiver without unregistering it.
                if (!isChargeEnabled()) {
                    return
                }
                when (intent?.action) {
                    // Marks the animation active and shows the window only while screenOn is
                    // false.
                    StringDecoder.decode("") -> {
                        setActive(true)
                        if (!isScreenOn()) {
                            reloadWallPaper()
                        } else {
                            noop()
                        }
                    }
                    // Re-shows only when already active and the screen is off, so a broadcast
                    // after stopPlaying does not reopen the window.
                    StringDecoder.decode("") -> {
                        Tag.log(StringDecoder.decode(""))
                        if (isActive()) {
                            if (!isScreenOn()) {
                                reloadWallPaper()
                            } else {
                                noop()
                            }
                        }
                    }
                    StringDecoder.decode("") -> {
                        stopPlaying()
                    }
                    // Records screen on, removes the view and pauses, but leaves active set, so a
                    // later matching broadcast with the screen off can show it again.
                    StringDecoder.decode("") -> {
                        setScreenOn(true)
                        Tag.log(StringDecoder.decode(""))
                        notifyBinder()
                        pause()
                    }
                    // Only records the state; the window waits for the next charge broadcast
                    // rather than appearing here.
                    StringDecoder.decode("") -> {
                        setScreenOn(false)
                        Tag.log(StringDecoder.decode(""))
                    }
                }
            }
        }
        // Registered on the application context, the receiver stays active until the next
        // registerBatteryReceiver call replaces it.
        application.registerReceiver(batteryReceiver, filter)
    }

    /**
     * 获取悬浮窗根视图对象
     *
     * @return ViewGroup
     */
    private val rootView: ViewGroup?
        get() = rootViewRef?.get()

    /**
     * 判断声音是否开启
     *
     * @return true 开启
     */
    fun isVoiceOn(): Boolean {
        // Defaults to false, so sound stays off until the user turns it on.
        return SPUtils.getInstance().getBoolean(voiceKey, false)
    }

    /**
     * 判断动画是否处于激活状态
     *
     * @return true 激活
     */
    fun isActive(): Boolean {
        return active
    }

    /**
     * 关闭声音
     */
    fun muteVoice() {
        // Mutes the live player, if one exists, and persists the choice for future players and
        // views.
        player?.setVolume(0f)
        SPUtils.getInstance().put(voiceKey, false)
    }

    /**
     * 判断充电动效是否开启
     *
     * @return true 开启
     */
    fun isChargeEnabled(): Boolean {
        // Defaults to false, so monitoring never starts from init until enableCharge or
        // applyWallPaper has set the flag.
        return SPUtils.getInstance().getBoolean(chargeEnabledKey, false)
    }

    /**
     * 开启声音
     */
    fun unmuteVoice() {
        player?.setVolume(1f)
        SPUtils.getInstance().put(voiceKey, true)
    }

    /**
     * 开启充电动效开关
     */
    fun enableCharge() {
        // Only persists the flag; callers must start monitoring separately, as applyWallPaper
        // does.
        SPUtils.getInstance().put(chargeEnabledKey, true)
    }

    /**
     * 设置屏幕状态
     *
     * @param screenOn true 亮屏
     */
    fun setScreenOn(screenOn: Boolean) {
        this.screenOn = screenOn
    }

    /**
     * 播放视频
     */
    fun play() {
        // Does nothing when init has not created the player yet.
        player?.play()
    }

    /**
     * 开始监听电池与屏幕状态
     *
     * @param application 应用上下文
     */
    fun startMonitoring(application: Application) {
        // Binding, receiver and timer are set up in this order. The receiver and timer are
        // replaced on each repeated call, while bindService binds again with the same connection.
        bindService(application)
        registerBatteryReceiver(application)
        initTimer()
    }

    /**
     * 设置播放视频源 本地壁纸文件
     *
     * @param context 上下文
     */
    fun setVideoSource(context: Context) {
        // Does nothing when no wallpaper has been applied or stored.
        if (loadWallPaper() == null) {
            return
        }
        val path = WallPaperModuleHelper.getWallpaperLocalPath(context, loadWallPaper()!!)
        val file = File(path)
        // If the local file is missing, the player keeps whatever item it had before.
        if (file.exists()) {
            val uri = Uri.fromFile(file)
            val mediaItem =
                MediaItem.fromUri(uri)
            // setMediaItem replaces the playlist, and the repeat mode set in initPlayer makes the
            // new video loop.
            player?.setMediaItem(mediaItem)
            player?.play()
        }
    }

    /**
     * 获取充电动效设置
     *
     * @return 设置对象
     */
    fun getSettings(): ChargeSettings {
        val string = SPUtils.getInstance().getString(settingsKey)
        // A missing or empty string gives a default ChargeSettings; unlike loadWallPaper, a parse
        // exception is not caught here.
        return if (TextUtils.isEmpty(string)) {
            ChargeSettings()
        } else {
            GsonUtils.fromJson(string, ChargeSettings::class.java)
        }
    }

    /**
     * 保存充电动效设置
     *
     * @param settings 设置对象
     */
    fun saveSettings(settings: ChargeSettings) {
        SPUtils.getInstance().put(settingsKey, GsonUtils.toJson(settings))
    }

    /**
     * 空方法 用于占位
     */
    fun noop() {}

    /**
     * 暂停播放视频
     */
    fun pause() {
        // Pausing keeps the playback position, so play resumes from the same frame.
        player?.pause()
    }

    /**
     * 重新加载当前壁纸并显示动画
     */
    fun reloadWallPaper() {
        // Showing needs both a stored wallpaper and a connected binder; if either is missing, the
        // call does nothing.
        if (loadWallPaper() == null) {
            return
        }
        binder?.show()
    }

    /**
     * 设置动画激活状态
     *
     * @param active true 激活
     */
    fun setActive(active: Boolean) {
        this.active = active
    }

    /**
     * 初始化充电动效管理器
     *
     * @param application 应用上下文
     */
    fun init(application: Application) {
        // The application context outlives any Activity, which is why updateInfoViews can reach
        // BatteryManager through this reference.
        contextRef = WeakReference(application)
        // The player is created whether or not charging is enabled, so a later applyWallPaper
        // finds it ready.
        initPlayer(application)

        if (isChargeEnabled()) {
            startMonitoring(application)
        }
    }

    /**
     * 判断屏幕是否亮屏
     *
     * @return true 亮屏
     */
    fun isScreenOn(): Boolean {
        return screenOn
    }

    /**
     * 应用壁纸到充电动效
     *
     * @param activity 当前界面
     * @param wallPaper 壁纸对象
     */
    fun applyWallPaper(activity: Activity, wallPaper: WallPaperBean) {
        // Enables the flag and starts monitoring before storing the wallpaper. The cache is set
        // directly, so loadWallPaper returns the new wallpaper without reading preferences.
        enableCharge()
        val application = activity.application
        startMonitoring(application)
        cachedWallPaper = wallPaper
        val json = GsonUtils.toJson(wallPaper)
        SPUtils.getInstance().put(wallPaperKey, json)
    }

    /**
     * 关闭充电动效开关
     */
    fun disableCharge() {
        // Only clears the flag; the receiver, timer and binding stay in place but ignore
        // broadcasts through isChargeEnabled.
        SPUtils.getInstance().put(chargeEnabledKey, false)
    }

    /**
     * 创建充电动效悬浮窗视图
     *
     * @param context 上下文
     * @return 悬浮窗根视图
     */
    fun createFloatView(context: Context): ViewGroup {
        // Inflating with a null parent drops root layout params, so the window that hosts this
        // view has to supply its own.
        val rootView = LayoutInflater.from(context).inflate(
            R.layout.layout_float_window, null
        ) as ViewGroup

        // The hint is built from three appended segments, each with its own parsed colour.
        SpanUtils.with(rootView.findViewById(R.id.tvHint))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode(""))).append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode(""))).create()

        rootView.findViewById<ImageView>(R.id.imgClose).setOnClickListener { view -> onCloseClick(view) }
        rootView.findViewById<TextView>(R.id.tvHint)
            .setOnClickListener { view -> openAppSwitch(context, view) }
        rootView.findViewById<ImageView>(R.id.imgSet).setOnClickListener { toggleSwitchRoot(rootView, it) }

        // The checkbox state is set before its listener is attached on the next step, so
        // initialising it does not fire onVoiceChanged or tracking.
        if (isVoiceOn()) {
            rootView.findViewById<CheckBox>(R.id.cbVoice).isChecked = true
            player?.setVolume(1f)
        } else {
            rootView.findViewById<CheckBox>(R.id.cbVoice).isChecked = false
            player?.setVolume(0f)
        }

        rootView.findViewById<CheckBox>(R.id.cbVoice).setOnCheckedChangeListener { button, isChecked ->
            onVoiceChanged(button, isChecked)
        }

        rootView.findViewById<CheckBox>(R.id.cbSwitch).setOnCheckedChangeListener { button, isChecked ->
            onSwitchChanged(button, isChecked)
        }

        rootView.findViewById<TextView>(R.id.tvChange).setOnClickListener { onChangeClick(context, it) }

        // The single player is detached from any previous view before being bound to this one, so
        // it renders in only one place.
        playerView?.setPlayer(null)
        playerView = rootView.findViewById(R.id.player)
        // Zoom mode fills the view by cropping the video, and the playback controller is hidden.
        playerView?.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        playerView?.setUseController(false)
        playerView?.setPlayer(player)

        // Held weakly so the manager does not keep a removed window alive; the timer's updates
        // stop once it is collected.
        rootViewRef = WeakReference(rootView)
        // Fills time, date and battery at once instead of waiting up to ten seconds for the timer.
        updateInfoViews()
        return rootView
    }

    /**
     * 通知绑定服务 移除悬浮窗
     */
    fun notifyBinder() {
        // Does nothing when the service is not bound or its binder has been collected.
        binder?.removeFloatView()
    }

    /**
     * 状态回调抽象类
     */
    abstract class StateCallback {
        /**
         * Subclasses implement onChanged; an instance can be stored in the public stateCallback
         * field.
         */
        abstract fun onChanged()
    }
}
