/*
 * Shows one app's name and icon; a tap opens an app-picker dialog, and a pick updates the name and
 * icon and, if the picked app has an icon, is passed to the listener as a new QuickStartAppBean.
 * bindApp shows an existing bean and takes its icon from the bitmap first, then the resource id,
 * then an icon loaded for the app. localAppList, if set before the tap, becomes the dialog's list.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.DialogBuilder
import unnamed.StringDecoder
import unnamed.WidgetHelper

class CurAppView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    interface OnAppSelectedListener {
        fun onAppSelected(app: QuickStartAppBean)
    }

    //本地应用列表
    var localAppList: ArrayList<QuickStartAppBean>? = null

    //当前选中信息
    var curApp: QuickStartAppBean? = null

    //应用选择监听器
    var listener: OnAppSelectedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_config_cur_app, this)
        // curApp is declared with null before this block runs, so during init the name is always
        // the decoded fallback.
        bindAppName()
        setupClickListener()
        setupPlaceholder()
    }

    private fun bindAppName() {
        // 设置应用名称
        val name = curApp?.appName ?: StringDecoder.decode("")
        val tvName = findViewById<TextView>(R.id.tvName)
        tvName.text = name
    }

    private fun setupClickListener() {
        setOnClickListener {
            // Taps do nothing when the view's context is not an Activity.
            val activity = context as? Activity ?: return@setOnClickListener
            showAppSelectDialog(activity)
        }
    }

    private fun showAppSelectDialog(activity: Activity) {
        // Back, outside touches and cancel are all disabled for this dialog.
        val builder = DialogBuilder.Builder(activity)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setShowTitle(false)
            .setDismissOnBack(false)

        val dialog = AppSelect4QuickStartDialog(activity).apply {
            // A null list leaves the dialog's own list untouched.
            localAppList?.let { curAppList = it }
            listener = object : AppSelect4QuickStartDialog.OnAppChosenListener {
                // The name always updates, but the icon, the new bean and the listener call happen
                // only when the chosen app has an icon; missing package or name become empty
                // strings.
                override fun onAppChosen(position: Int, bean: CustomizeQuickBean) {
                    // 更新应用名称
                    val name = bean.appName ?: ""
                    this@CurAppView.findViewById<TextView>(R.id.tvName).text = name

                    // 更新应用图标
                    bean.appIcon?.let { drawable ->
                        // 更新UI
                        this@CurAppView.findViewById<ImageView>(R.id.ivIcon).setImageDrawable(drawable)

                        // 创建新的QuickStartAppBean对象
                        val newApp = QuickStartAppBean(
                            bean.appPackName ?: "",
                            bean.appName ?: "",
                            ConvertUtils.drawable2Bitmap(drawable)
                        )

                        // 通知监听器
                        this@CurAppView.listener?.onAppSelected(newApp)
                    }
                }
            }
        }

        builder.setContent(dialog).show()
    }

    /**
     * Only the views change; curApp is not updated.
     */
    fun bindApp(app: QuickStartAppBean) {
        findViewById<TextView>(R.id.tvName).text = app.appName
        val bitmap = app.bitmap
        if (bitmap != null) {
            findViewById<ImageView>(R.id.ivIcon).setImageBitmap(bitmap)
        } else {
            // A resId of 0 means no resource, since Android resource ids are never 0.
            if (app.resId != 0) {
                findViewById<ImageView>(R.id.ivIcon).setImageResource(app.resId)
            } else {
                // When no icon can be loaded, the ImageView keeps whatever image it had before.
                val icon = WidgetHelper.loadAppIcon(context, app)
                if (icon != null) {findViewById<ImageView>(R.id.ivIcon).setImageBitmap(icon)
                }
            }
        }
    }

    private fun setupPlaceholder() {
    }

}
