/*
 * Turns a push JSON payload into a custom-layout notification and routes the user to a page when
 * it is tapped. onMessage parses the payload, fills a RemoteViews, applies the background,
 * optionally loads the first image, then showNotification posts it. The tap intent relaunches
 * MyLauncherActivity carrying the push flag and the raw JSON, which openPushPage later parses
 * again to pick the target page and extra. The request code is mutable state shared by every
 * notification built here.
 */
package com.dalritro.pipi.wallpaper.push

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Notification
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

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity

import unnamed.AppContextHolder
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import unnamed.RouteHelper
import unnamed.PushMessageHandler
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import com.bumptech.glide.request.transition.Transition

object PushNotificationCustomManager {
    @JvmField
    val pushFlagKey = StringDecoder.decode("")
    private val channelId: String = StringDecoder.decode("")
    /**
     * attachContentIntent increments before use, so the values used run from 2 to 10001: at 10001
     * the check resets it to 1, then it becomes 2.
     */
    private var requestCode =1 //通知栏使用

    fun isFromPush(intent: Intent):Boolean{
        return intent.getBooleanExtra(pushFlagKey,false)
    }

    fun openPushPage(activity: Activity,intent: Intent) {
        val data = intent.getStringExtra(StringDecoder.decode(""))
        // If parsing throws, customBean stays null, so the page falls back to MAIN and extra to an
        // empty string.
        var customBean:NotificationCustomBean? = null
        try {
            customBean = GsonUtils.fromJson(data, NotificationCustomBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //1首页，2日历推荐，3透明壁纸，4专题页
        var pageTag = customBean?.getTargetPage()?: PageTag.MAIN
        var extra = customBean?.extra?:""
        // The handler is notified first, but the route intent below is still started in this case.
        if (pageTag== PageTag.MAIN && MainActivity.是否是前台显示()){//是首页且是显示到前台的情况
            PushMessageHandler.onOpenMainFromPush()
        }
        val intent1 = RouteHelper.buildIntent(activity, pageTag.id)
        intent1.putExtra(pushFlagKey, true)
        intent1.putExtra(StringDecoder.decode(""), true)
        // Assignment replaces any flags that buildIntent set, leaving NEW_TASK as the only flag.
        intent1.run { flags=Intent.FLAG_ACTIVITY_NEW_TASK }
        if (!TextUtils.isEmpty(extra)) {
            intent1.putExtra(StringDecoder.decode(""), extra)
        }
        activity.startActivity(intent1)
    }

    @SuppressLint("RemoteViewLayout")
    fun onMessage(context: Context, data: String, ) {
        // This parse is not wrapped in try/catch, so a GsonUtils exception reaches the caller.
        val customBean = GsonUtils.fromJson(data, NotificationCustomBean::class.java)
        val builder = RemoteViews(context.packageName, R.layout.custom_push_layout_1)
        builder.setTextViewText(R.id.copywritingContent, customBean.copywritingContent)
        // Steps are chained through callbacks: background, then the optional image, then the
        // notification. If neither backgroundColor nor backgroundImage is set, the callback never
        // runs and nothing is shown.
        setRemoteViewBg(customBean, builder) {
            //如果存在图片数据
            if(customBean.imageArrList.size>0){
                //如果图片存在进行更新
                loadImage(R.id.copywritingImage,customBean.imageArrList[0], builder){
                    // loadImage also calls back on failure, so the notification still appears
                    // without the image.
                    showNotification(builder, data)
                }
            }else{
                showNotification(builder, data)
            }
        }
    }

    /**
     * Glide loads the URL asynchronously as a bitmap with 20dp rounded corners; on success the
     * bitmap is set on the given view before the callback runs.
     */
    private fun loadImage(
        imageViewId: Int,
        url: String,
        builder: RemoteViews,
        callback:()->Unit
    ) {
        Glide.with(MainApplication.instance)
            .asBitmap().load(url)
            .apply(
                RequestOptions.bitmapTransform(
                    RoundedCorners(SizeUtils.dp2px(20f)),
                )
            )
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    builder.setImageViewBitmap(imageViewId, resource)
                    callback()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    callback()
                }

                // The callback is not run when the target is cleared.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun showNotification(builder: RemoteViews, data: String) {
        // Reusing one fixed id means each new push replaces the notification already shown.
        val notificationId = 101;
        val systemService = AppContextHolder.getApplication().getSystemService(StringDecoder.decode(""))
        val mNotifyMgr =  systemService as NotificationManager
        val mBuilder = NotificationCompat.Builder(AppContextHolder.getApplication())
        mBuilder.setSmallIcon(R.mipmap.icon)
        mBuilder.setAutoCancel(true)
        mBuilder.priority = NotificationCompat.PRIORITY_MAX
        mBuilder.setCategory(StringDecoder.decode(""))
        mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC)
        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE)
        mBuilder.setCategory(StringDecoder.decode(""))
        // Channels exist only from API 26 (O); calling create again with the same id does not
        // change the importance of an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotifyMgr.createNotificationChannel(NotificationChannel(channelId,StringDecoder.decode(""), NotificationManager.IMPORTANCE_HIGH))
            mBuilder.setChannelId(channelId)
        }
        mBuilder.setContent(builder)
        // The same RemoteViews serves as both the collapsed and the expanded layout.
        mBuilder.setCustomBigContentView(builder)
        attachContentIntent(mBuilder,data)
        mNotifyMgr.notify(notificationId, mBuilder.build())

        // Tracking happens only after notify has been called.
        SensorsEventTracker.track2(StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
            StringDecoder.decode(""),StringDecoder.decode(""),
                actionType = StringDecoder.decode("")))
    }

    private fun setRemoteViewBg(
        customBean: NotificationCustomBean,
        builder: RemoteViews,
        callback:()->Unit
    ) {
        //后台颜色
        when{
            TextUtils.isEmpty(customBean.backgroundColor).not()->{
                builder.setInt(R.id.pusRooView,StringDecoder.decode(""), Color.parseColor(customBean.backgroundColor))
                callback()
            }
            TextUtils.isEmpty(customBean.backgroundImage).not()->{
                loadImage(R.id.layoutBackground,customBean.backgroundImage,builder){
                    callback()
                }
            }
        }
    }

    /**
     * Builds the tap intent that reopens the launcher activity with the raw payload, so the page
     * can be resolved later by openPushPage.
     */
    private fun attachContentIntent(
        mBuilder: NotificationCompat.Builder,
        data :String
    ) {
        //此处加入参数，
        val intent = Intent()
        intent.putExtra(pushFlagKey,true)
        // 自定义内容，key-value 是名字、实际参数的值
        // 这些参数可以是 Serializable 的，也可以是 基本参数类型
        intent.putExtra(StringDecoder.decode(""),data)
        intent.setClass(AppContextHolder.getApplicationContext(),MyLauncherActivity::class.java)
        if(requestCode>10000)requestCode =1
        requestCode++
        mBuilder.setContentIntent(PendingIntent.getActivity(AppContextHolder.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT))
    }
}
