/*
 * Builds the quick-entry home screen widget. bindContent wires six tap targets to broadcasts back
 * into this app, shows the recording count and fills two wallpaper slots. Each tap target gets its
 * own broadcast PendingIntent whose extras carry an EventType code, and the change and
 * image-layout targets also carry the widget id. loadWallpaperImage loads the wallpaper slots
 * through Glide and falls back to bundled default images when an entry is missing, has no URL or
 * fails to load. pushWidgetUpdate runs once when binding finishes and again after every image
 * outcome, because the image callbacks may arrive after bindContent has returned.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget.EventType
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.QuickEntryDataSource
import unnamed.StringDecoder
import unnamed.WallpaperItem

/**
 * 快捷入口远程视图类，实现桌面小部件的快捷入口功能
 * 该类负责构建和管理桌面小部件的远程视图，提供快捷入口功能的具体实现，
 * 包括布局展示、事件处理、图片加载等功能
 * @param context 上下文对象，用于创建远程视图和处理事件
 * @param widgetBean 小部件数据实体，包含小部件的配置信息
 * @constructor 创建快捷入口远程视图实例
 */
class QuickEntryRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    /**
     * 获取目标宽度比例
     * @return 目标宽度比例，固定返回2
     */
    override fun getTargetWidth(): Int =
        2
    
    /**
     * 获取目标高度比例
     * @return 目标高度比例，固定返回4
     */
    override fun getTargetHeight(): Int =
        4

    /**
     * 获取布局资源ID
     * @return 布局资源ID
     */
    override val layoutResId: Int get() {
        return secondsPerDay / 2
    }

    /**
     * 创建远程视图对象
     * 使用应用包名和布局资源ID创建RemoteViews对象
     * @return RemoteViews实例，用于显示小部件UI
     */
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_quick_entry_widget)
    }

    /**
     * 更新视图状态
     * 该方法为空实现
     */
    override fun updateViews() {
    }

    /**
     * 绑定内容数据
     * 设置点击事件处理和动态内容，包括各个功能入口的点击事件、记录数量显示和壁纸图片加载，
     * 负责处理快捷入口小部件的所有交互功能和内容展示
     */
    override fun bindContent() {
        // 专题
        remoteViews.setOnClickPendingIntent(R.id.llSubject, PendingIntent.getBroadcast(context, widgetBean.appWidgetId * 10 + 1000, Intent(StringDecoder.decode("")).apply {
            // Request codes are appWidgetId * 10 plus 1000 to 1005, one per tap target. For widget
            // 7 they run from 1070 to 1075, and widget 8 starts at 1080, so no two targets share a
            // code and FLAG_UPDATE_CURRENT cannot overwrite another target's extras. Setting the
            // package keeps the broadcast inside this app.
            setPackage(context.packageName)
            // The EventType code tells the receiver which entry was tapped. The other targets
            // below differ only in this code, their request code and their view.
            putExtra(StringDecoder.decode(""), EventType.CLICK_SUBJECT.code)
        }, PendingIntent.FLAG_UPDATE_CURRENT))

        // 记录
        remoteViews.setOnClickPendingIntent(R.id.llHistory, PendingIntent.getBroadcast(context, widgetBean.appWidgetId * 10 + 1001, Intent(StringDecoder.decode("")).apply {
            setPackage(context.packageName)
            putExtra(StringDecoder.decode(""), EventType.CLICK_RECORDING.code)
        }, PendingIntent.FLAG_UPDATE_CURRENT))

        // 搜索
        remoteViews.setOnClickPendingIntent(R.id.llSearch, PendingIntent.getBroadcast(context, widgetBean.appWidgetId * 10 + 1002, Intent(StringDecoder.decode("")).apply {
            setPackage(context.packageName)
            putExtra(StringDecoder.decode(""), EventType.CLICK_SEARCH.code)
        }, PendingIntent.FLAG_UPDATE_CURRENT))

        // 收藏
        remoteViews.setOnClickPendingIntent(R.id.llCol, PendingIntent.getBroadcast(context, widgetBean.appWidgetId * 10 + 1003, Intent(StringDecoder.decode("")).apply {
            setPackage(context.packageName)
            putExtra(StringDecoder.decode(""), EventType.CLICK_COLLECTION.code)
        }, PendingIntent.FLAG_UPDATE_CURRENT))

        // 更换
        remoteViews.setOnClickPendingIntent(com.thorough.ttbz.R.id.tvChange, PendingIntent.getBroadcast(context, widgetBean.appWidgetId * 10 + 1004, Intent(StringDecoder.decode("")).apply {
            setPackage(context.packageName)
            putExtra(StringDecoder.decode(""), EventType.CLICK_CHANGE.code)
            // Besides the event code, the change target passes the widget id so the receiver can
            // tell which widget instance was tapped.
            putExtra(StringDecoder.decode(""), widgetBean.appWidgetId)
        }, PendingIntent.FLAG_UPDATE_CURRENT))

        // 图片布局
        remoteViews.setOnClickPendingIntent(R.id.imgLinearLayout, PendingIntent.getBroadcast(context, widgetBean.appWidgetId * 10 + 1005, Intent(StringDecoder.decode("")).apply {
            setPackage(context.packageName)
            putExtra(StringDecoder.decode(""), EventType.CLICK_IMG_LAYOUT.code)
            // The image layout target passes the widget id too, in the same way as the change
            // target.
            putExtra(StringDecoder.decode(""), widgetBean.appWidgetId)
        }, PendingIntent.FLAG_UPDATE_CURRENT))

        val recordingNumber = QuickEntryDataSource.getRecordingCount()
        // A count of zero or below leaves the layout's own text in tvContent untouched. A positive
        // count such as 3 is shown as its digits followed by the decoded suffix.
        if (recordingNumber > 0) {
            remoteViews.setTextViewText(com.thorough.ttbz.R.id.tvContent, recordingNumber.toString() + StringDecoder.decode(""))
        }

        // The two slots read list entries 0 and 1. A list with one item shows that wallpaper in
        // the first slot and the default image in the second.
        val list = QuickEntryDataSource.getWallpaperList()

        loadWallpaperImage(list, 0, { bitmap ->
            remoteViews.setImageViewBitmap(R.id.imgWallpaper1, bitmap)
        }, {
            remoteViews.setImageViewResource(R.id.imgWallpaper1, R.mipmap.img_default_quick_entry_widget_1)
        })

        loadWallpaperImage(list, 1, { bitmap ->
            remoteViews.setImageViewBitmap(R.id.imgWallpaper2, bitmap)
        }, {
            remoteViews.setImageViewResource(R.id.imgWallpaper2, R.mipmap.img_default_quick_entry_widget_2)
        })

        // This push shows the tap targets and the count at once. Each image result pushes again
        // when it arrives.
        pushWidgetUpdate()
    }

    /**
     * 加载壁纸图片
     * 根据指定索引加载壁纸图片，支持网络图片加载和默认图片显示
     * @param list 壁纸列表，包含壁纸信息
     * @param i 要加载的壁纸索引
     * @param onSuccess 图片加载成功回调，接收加载后的Bitmap
     * @param onFallback 索引越界、地址为空或加载失败时的回调，用于显示默认图片
     */
    private fun loadWallpaperImage(
        list: ArrayList<WallpaperItem>,
        i: Int,
        onSuccess: ((Bitmap) -> Unit),
        onFallback: (() -> Unit)
    ) {
        // An index past the end, including any index on an empty list, goes straight to the
        // default image.
        if (i >= list.size) {
            onFallback.invoke()
            pushWidgetUpdate()
            return
        }
        val imgUrl = list[i].imgUrl
        if (!TextUtils.isEmpty(imgUrl)) {
            // Glide is bound to the application instance rather than an Activity, so no screen's
            // lifecycle cancels the request. The bitmap goes to the callbacks below, not into a
            // view.
            Glide.with(MainApplication.instance)
                .asBitmap()
                .load(imgUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // Failure and success both push again, because RemoteViews changes reach
                        // the widget only when an update is sent.
                        onFallback.invoke()
                        pushWidgetUpdate()
                    }

                    override fun onResourceReady(
                        resource: Bitmap, transition: Transition<in Bitmap>?
                    ) {
                        onSuccess.invoke(resource)
                        pushWidgetUpdate()
                    }

                })
        } else {
            // A null or empty URL is treated like a missing entry.
            onFallback.invoke()
            pushWidgetUpdate()
        }
    }

    /**
     * 检查是否支持位图背景
     * @return 始终返回true，表示支持背景样式
     */
    override fun supportsBitmapBackground(): Boolean = true
}
