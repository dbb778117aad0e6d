/*
 * Builds the weekly home screen widget from the TimeWidgetsInfo that ReminderChecker returns. The
 * weekday, date line and copy text go into text views, and the copy image goes into the cover
 * view. Text is set only for non-empty fields, so blank fields keep whatever the layout supplies.
 * loadCopywritingImage loads the cover through Glide and falls back to a bundled image when there
 * is no info, no URL or a failed load. Tapping the root view opens WidgetUpdater's launch intent
 * with extras for the daily recommendation page. pushWidgetUpdate runs after binding and again
 * after each image outcome.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.ReminderChecker
import unnamed.StringDecoder
import unnamed.WidgetUpdater

/**
 * 周信息远程视图，用于在桌面小部件中显示周信息
 * 该类继承自 BaseRemoteViews，负责创建和管理桌面小部件的远程视图
 * 提供周信息的显示、文案内容和背景图片的更新功能
 * @param context 上下文对象，用于访问系统服务和资源
 * @param widgetBean 小部件数据实体类，包含小部件的配置信息
 * @constructor 创建周信息远程视图实例
 */
class WeekRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    /**
     * 获取目标宽度比例
     * @return 目标宽度比例，固定为2
     */
    override fun getTargetWidth(): Int =
        2

    /**
     * 获取目标高度比例
     * @return 目标高度比例，固定为4
     */
    override fun getTargetHeight(): Int =
        4

    /**
     * 设置文本，仅在文本不为空时执行
     * @param viewId 视图 ID
     * @param text 要设置的文本
     */
    private fun setTextIfNotEmpty(viewId: Int, text: String?) {
        // TextUtils.isEmpty treats null and an empty string alike, so either one leaves the view's
        // current text in place.
        if (!TextUtils.isEmpty(text)) {
            remoteViews.setTextViewText(viewId, text)
        }
    }

    /**
     * 创建远程视图实例，加载周信息布局
     * @return 远程视图实例，用于在桌面小部件中显示
     */
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_week_widget)
    }

    /**
     * 绑定小部件内容，设置周信息、文案内容和背景图片
     * 从实体类中提取周信息、文案内容和图片URL，并更新小部件UI
     * 设置小部件点击事件，跳转到每日推荐页面
     */
    override fun bindContent() {
        val bean = ReminderChecker.getTimeWidgetsInfo()

        // With no info, the three text views keep their layout text, but the cover is still set
        // below through the fallback image.
        if (bean != null) {
            //日期
            setTextIfNotEmpty(R.id.tvWeekDay, bean.week)
            setTextIfNotEmpty(R.id.tvWeekDayEn, bean.ymd)
            //文案
            setTextIfNotEmpty(com.thorough.ttbz.R.id.tvDes, bean.copywritingContent)
        }
        loadCopywritingImage(bean, { bitmap ->
            remoteViews.setImageViewBitmap(com.thorough.ttbz.R.id.imgCover, bitmap)
        }, {
            remoteViews.setImageViewResource(com.thorough.ttbz.R.id.imgCover, R.mipmap.img_default_week_widget)
        })

        // The launch intent carries a boolean flag and the DAY_RECOMMEND page id, which the opened
        // screen can read to choose its page.
        val intent = WidgetUpdater.createLaunchIntent(context).apply {
            putExtra(StringDecoder.decode(""), true)
            putExtra(StringDecoder.decode(""), PageTag.DAY_RECOMMEND.id)
        }

        // The request code is appWidgetId + 4000, so widget 7 gets 4007. Each widget keeps its own
        // PendingIntent rather than one widget's FLAG_UPDATE_CURRENT replacing another's extras.
        remoteViews.setOnClickPendingIntent(
            com.thorough.ttbz.R.id.rootView,
            PendingIntent.getActivity(context, widgetBean.appWidgetId + 4000, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        )

        // This push shows the text and the tap handling now. The cover may arrive later and push
        // again.
        pushWidgetUpdate()
    }

    /**
     * 加载文案图片
     * 从实体类中获取图片 URL，加载并设置到小部件中
     * @param bean 小部件实体类，包含图片 URL
     * @param onSuccess 图片加载成功回调，接收位图资源
     * @param onFallback 实体为空、地址为空或加载失败时的回调
     */
    private fun loadCopywritingImage(
        bean: TimeWidgetsInfo?,
        onSuccess: ((Bitmap) -> Unit),
        onFallback: (() -> Unit)
    ) {
        // No info means there is no URL, so the default cover is shown at once.
        if (bean == null) {
            onFallback.invoke()
            pushWidgetUpdate()
            return
        }
        val imgUrl = bean.copywritingImage
        if (!TextUtils.isEmpty(imgUrl)) {
            // Glide is bound to the application instance, so no Activity lifecycle cancels the
            // load. The bitmap goes to the callbacks rather than into a view.
            Glide.with(MainApplication.instance)
                .asBitmap()
                .load(imgUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // On failure the bundled cover is set and pushed, because RemoteViews
                        // changes appear only after an update is sent.
                        onFallback.invoke()
                        pushWidgetUpdate()
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // The loaded bitmap replaces the cover, and a fresh push makes it visible.
                        onSuccess.invoke(resource)
                        pushWidgetUpdate()
                    }

                })
        } else {
            // A null or empty image URL gets the same default cover as missing info.
            onFallback.invoke()
            pushWidgetUpdate()
        }
    }

    /**
     * 获取布局资源 ID
     * @return 返回 0
     */
    override val layoutResId = 0

    /**
     * 更新视图状态
     * 目前为空实现
     */
    override fun updateViews() {
    }

    /**
     * 检查是否支持位图背景
     * @return 始终返回 true，表示支持位图背景
     */
    override fun supportsBitmapBackground() = true
}
