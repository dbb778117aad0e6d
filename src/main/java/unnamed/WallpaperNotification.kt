/*
 * Keeps one ongoing, top-priority notification whose custom layout shows four rotating wallpaper
 * previews, a sound toggle and a background colour or image. Construction builds the views and
 * arms a half-hour alarm. Callers then pass data to setWallpapers, fill the previews with
 * refreshPreviews and post with showNotification. The switch-preview and sound buttons, taps on
 * the notification and the alarm each send a broadcast to OperateNotificationBroadcast tagged with
 * a PendingIntentEnum id. All methods share remoteViews, which updateRemoteViews replaces, so
 * earlier view settings must be applied again.
 */
package unnamed

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.Glide

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.RomUtils
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum

/**
 * 操作栏通知
 */
class WallpaperNotification(val context: Context) {

    /**
     * Used both to create the channel and to tag the builder, so the posted notification lands in
     * that channel.
     */
    private val channelId = StringDecoder.decode("")
    private val wallpapers = arrayListOf<WallpaperItem>()
    private var imageUrl = ""
    private var backgroundColor = ""
    private var remoteViews: RemoteViews? = null
    private var builder: NotificationCompat.Builder? = null
    /**
     * Cursor into wallpapers for the next preview; it wraps to zero inside nextWallpaper and is
     * reset by setWallpapers.
     */
    private var currentIndex = 0

    /**
     * Construction already builds the views and arms the alarm, but nothing is posted until
     * showNotification is called.
     */
    init {
        buildNotification()
    }

    /*切换预览图*/
    private fun switchPreviewIntent(): PendingIntent {
        val intent = Intent().apply {
            action = context.packageName + StringDecoder.decode("")
            putExtra(StringDecoder.decode(""), PendingIntentEnum.SwitchPreview.id)
            setClass(AppContextHolder.applicationContext, OperateNotificationBroadcast::class.java)
        }
        // Each of the four broadcasts uses its own request code (101, 99, 98, 100) because
        // PendingIntent matching ignores extras; with one shared code, FLAG_UPDATE_CURRENT would
        // overwrite one action's extras with another's.
        return PendingIntent.getBroadcast(
            AppContextHolder.applicationContext,
            101,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /*定时切换预览图*/
    private fun timeSwitchPreviewIntent(): PendingIntent {
        val intent = Intent().apply {
            action = context.packageName + StringDecoder.decode("")
            putExtra(StringDecoder.decode(""), PendingIntentEnum.TimeSwitchPreview.id)
            setClass(AppContextHolder.applicationContext, OperateNotificationBroadcast::class.java)
        }
        return PendingIntent.getBroadcast(
            AppContextHolder.applicationContext,
            99,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /*点击背景*/
    private fun layoutBackgroundIntent(): PendingIntent {
        val intent = Intent().apply {
            action = context.packageName + StringDecoder.decode("")
            putExtra(StringDecoder.decode(""), PendingIntentEnum.LayoutBackground.id)
            setClass(AppContextHolder.applicationContext, OperateNotificationBroadcast::class.java)
        }
        return PendingIntent.getBroadcast(
            AppContextHolder.applicationContext,
            98,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * 更新View
     */
    private fun updateRemoteViews() {
        // A new RemoteViews drops every earlier bitmap and click handler, so the sound button,
        // switch button and background are applied again below.
        remoteViews = RemoteViews(context.packageName, R.layout.layout_operate_notification)
        //设置自定义视图
        builder?.setContent(remoteViews)

        if (RomUtils.isVivo()) {
            builder?.setCustomBigContentView(remoteViews)
        }

        //设置声音图标
        updateSoundIcon(WallPaperModuleHelper.isSettingEnabled().not())

        //设置切换预览图
        remoteViews?.setOnClickPendingIntent(R.id.switchPreview, switchPreviewIntent())

        //设置背景
        when {
            // A colour wins over an image, and with both empty the background is left unset;
            // Color.parseColor throws IllegalArgumentException on text it cannot parse.
            !TextUtils.isEmpty(backgroundColor) -> remoteViews?.setInt(
                R.id.layoutBackground,
                StringDecoder.decode(""),
                Color.parseColor(backgroundColor)
            )
            // The image arrives asynchronously and without reposting, so it shows only at the next
            // showNotification.
            !TextUtils.isEmpty(imageUrl) -> loadPreviewImage(R.id.layoutBackground, imageUrl)
        }
    }

    /**
     * Returns the item at the cursor and advances it, wrapping first: with 5 items and
     * currentIndex 4 it returns item 4, and the next call resets to 0 and returns item 0.
     */
    private fun nextWallpaper(): WallpaperItem? {
        if (isWallpaperEmpty()) return null
        if (currentIndex >= wallpapers.size) currentIndex = 0
        return wallpapers[currentIndex++]
    }

    /*加载预览图片*/
    private fun loadPreviewImage(index: Int, url: String, notifyAfterLoad: Boolean = false) {
        Tag.log(StringDecoder.decode(""))
        // The callback reads remoteViews when the bitmap arrives, so if the views were rebuilt
        // meanwhile the bitmap goes to the newer ones; with notifyAfterLoad each finished image
        // reposts the notification.
        Glide.with(context).asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap, transition: Transition<in Bitmap>?
                ) {
                    Tag.log(StringDecoder.decode(""))
                    remoteViews?.setImageViewBitmap(index, resource)
                    if (notifyAfterLoad) showNotification()
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
    }

    /*声音按钮*/
    private fun soundIntent(request: Boolean): PendingIntent {
        val intent = Intent().apply {
            action = context.packageName + StringDecoder.decode("")
            putExtra(StringDecoder.decode(""), PendingIntentEnum.Sound.id)
            // Carries the mute state shown on the button, so the receiver knows which state was
            // tapped.
            putExtra(StringDecoder.decode(""), request)
            setClass(AppContextHolder.applicationContext, OperateNotificationBroadcast::class.java)
        }
        return PendingIntent.getBroadcast(
            AppContextHolder.applicationContext,
            100,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    //初次创建通知
    private fun buildNotification() {
        remoteViews = RemoteViews(context.packageName, R.layout.layout_operate_notification)
        // No channel is given here; showNotification attaches it on Android 8.0 and later.
        builder = NotificationCompat.Builder(context)
        //设置状态栏小图标
        builder?.setSmallIcon(R.mipmap.uf)
        builder?.setAutoCancel(false)
        //设置优先级
        builder?.setPriority(NotificationCompat.PRIORITY_MAX)
        builder?.setCategory(StringDecoder.decode(""))
        builder?.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder?.setDefaults(NotificationCompat.FLAG_ONGOING_EVENT)
        builder?.setCategory(StringDecoder.decode(""))
        builder?.setOngoing(true)
        //设置点击通知的时候触发的动作
        builder?.setContentIntent(layoutBackgroundIntent())
        // Fills the views and click handlers, replacing the RemoteViews created above.
        updateRemoteViews()
        scheduleAlarm()
        Tag.log(StringDecoder.decode(""))
    }

    /*更新声音按钮图标*/
    fun updateSoundIcon(mute: Boolean,notifyAfterLoad:Boolean=false) {
        if (mute) remoteViews?.setImageViewResource(
            R.id.wallpaperSoundIcon, R.mipmap.vs
        )
        else remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon, R.mipmap.vv)
        // The click intent carries the same mute flag that picked the icon, keeping the button and
        // its broadcast in step.
        remoteViews?.setOnClickPendingIntent(R.id.wallpaperSound, soundIntent(mute))
        if (notifyAfterLoad) showNotification()
    }

    /**
     *刷新图片
     */
    fun refreshPreviews(notifyAfterLoad:Boolean=false) {
        // With no data the call does nothing and the previous previews stay.
        if (wallpapers.isEmpty()) return
        Tag.log(StringDecoder.decode(""))
        updateRemoteViews()
        // Four calls advance the cursor by four: with 10 items, successive refreshes show items
        // 0-3, then 4-7, then 8, 9, 0, 1.
        loadPreviewImage(R.id.wallpapersPreview1, nextWallpaper()?.imgUrl ?: "",notifyAfterLoad)
        loadPreviewImage(R.id.wallpapersPreview2, nextWallpaper()?.imgUrl ?: "",notifyAfterLoad)
        loadPreviewImage(R.id.wallpapersPreview3, nextWallpaper()?.imgUrl ?: "",notifyAfterLoad)
        loadPreviewImage(R.id.wallpapersPreview4, nextWallpaper()?.imgUrl ?: "",notifyAfterLoad)
    }

    /*设置壁纸数据源*/
    fun setWallpapers(list: ArrayList<WallpaperItem>,url:String,bgColor: String) {
        imageUrl=url
        backgroundColor=bgColor
        wallpapers.clear()
        wallpapers.addAll(list)
        // Only data changes here; the views are not redrawn until refreshPreviews or
        // updateRemoteViews runs.
        currentIndex = 0
    }

    /*显示通知栏*/
    fun showNotification() {
        val manager = context.getSystemService(
            StringDecoder.decode("")
        ) as NotificationManager
        //适配8.0以上系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                StringDecoder.decode(""),
                NotificationManager.IMPORTANCE_HIGH
            )
            manager.createNotificationChannel(channel)
            builder?.setChannelId(channelId)
        }
        // The fixed id 201 makes each post replace the earlier notification instead of adding
        // another.
        manager.notify(201, builder?.build())
        Tag.log(StringDecoder.decode(""))
    }

    fun isWallpaperEmpty(): Boolean = wallpapers.isEmpty()

    /**
     * 时间切换
     */
    fun scheduleAlarm() {
        val triggerAt = System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR
        val manager =
            AppContextHolder.getApplication().getSystemService(StringDecoder.decode("")) as AlarmManager
        val operation = timeSwitchPreviewIntent()
        // Cancelling the matching PendingIntent first keeps at most one pending alarm; each call
        // sets a single, non-repeating trigger half an hour from now.
        manager.cancel(operation)
        when {
            //Android6.0以后系统
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, operation)
            }
            //Android4.4系统
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                manager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, operation)
            }
            //Android4.4以下系统
            else -> {
                manager.set(AlarmManager.RTC_WAKEUP, triggerAt, operation)
            }
        }
    }
}
