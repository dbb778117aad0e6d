/*
 * Binds each row of an editable shortcut list and passes user edits back through
 * CustomizeQuickCallback. A row without a package only offers the app chooser. A row with a
 * package lets the user pick a new theme icon through a permission request and media picker,
 * rename it in a dialog, or clear it. The adapter is the listener for both dialogs and forwards
 * their results with onItemChanged. setActivity must be called before any tap, because the dialogs
 * and picker read the activity with !!.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.R
import java.util.ArrayList
import unnamed.ActivityRouter
import unnamed.AndroidApi
import unnamed.CustomizeQuickCallback
import unnamed.DialogBuilder
import unnamed.PermissionRequester
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class CustomizeQuickIconAdapter(val callback: CustomizeQuickCallback) :
    BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(R.layout.item_user_customize_quick_icon_list),
    EditAppNameDialog.NameChangeCallback,
    CustomizeQuickAppChooseDlalog.OnAppSelectedListener {

    /**
     * Null until setActivity runs; every click path dereferences it with !!, so a tap before that
     * throws.
     */
    private var activity: Activity? = null

    public override fun convert(holder: BaseViewHolder, bean: CustomizeQuickBean) {
        bindAppViews(holder, bean)
        bindClickListeners(holder, bean)
    }

    /**
     * EditAppNameDialog calls this with the position it was opened for; the item is changed in
     * place and the callback decides how the list updates.
     */
    override fun onNameChanged(position: Int, name: String) {
        val item = getItem(position)
        item.themeAppName = name
        callback.onItemChanged(position, item)
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * Icons are reset to the default image and the clear button is hidden first, because the row
     * view may still show a previous item; the fields present on this bean then override those
     * defaults.
     */
    private fun bindAppViews(holder: BaseViewHolder, bean: CustomizeQuickBean) {
        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setImageResource(R.mipmap.customize_quick_original_app_icon)
        holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setImageResource(R.mipmap.customize_quick_original_app_icon)
        holder.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility = View.GONE

        if (bean.themeAppIcon != null) {
            holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setImageBitmap(bean.themeAppIcon)
        }
        // SpanUtils rebuilds the TextView's text as the theme name with an underline.
        if (!TextUtils.isEmpty(bean.themeAppName)) {
            SpanUtils.with(holder.itemView.findViewById<TextView>(R.id.themeAppName))
                    .append(bean.themeAppName)
                    .setUnderline()
                    .create()
        }
        if (bean.appIcon != null) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setImageDrawable(bean.appIcon)
        }
        if (!TextUtils.isEmpty(bean.appName)) {
            holder.itemView.findViewById<TextView>(R.id.originalAppName).text = bean.appName
        }
        // The clear button appears only once a package is assigned.
        if (!TextUtils.isEmpty(bean.appPackName)) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility = View.VISIBLE
        }
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: CustomizeQuickBean) {
        // The chooser listener is attached only while the row has no app assigned.
        if (TextUtils.isEmpty(bean.appPackName)) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon)
                .setOnClickListener {
                    // Package names already in use, so the chooser can exclude them
                    val list = ArrayList<String>()
                    // This row has no package, so only other rows' packages end up in the list.
                    for (item in data) {
                        if (!TextUtils.isEmpty(item.appPackName)) {
                            list.add(item.appPackName!!)
                        }
                    }
                    SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode("")
                    ))
                    // The dialog cannot be dismissed by back or an outside touch;
                    // setAutoDismiss(true) is passed to the builder as well.
                    DialogBuilder.Builder(activity)
                        .setCancelable(false)
                        .setAutoDismiss(true)
                        .setCanceledOnTouchOutside(false)
                        .setDialog(
                            CustomizeQuickAppChooseDlalog(
                                activity!!, holder.layoutPosition, list, this@CustomizeQuickIconAdapter
                            )
                        )
                        .show()
                }
        }
        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon)
            .setOnClickListener {
                // Without an assigned app the tap only shows a toast.
                if (TextUtils.isEmpty(bean.appPackName)) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                    return@setOnClickListener
                }
                pickThemeIcon(holder.layoutPosition)
            }
        holder.itemView.findViewById<TextView>(R.id.themeAppName)
            .setOnClickListener {
                if (TextUtils.isEmpty(bean.appPackName)) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                    return@setOnClickListener
                }
                DialogBuilder.Builder(activity).setCancelable(false)
                    .setDialog(EditAppNameDialog(activity!!, holder.layoutPosition, bean.themeAppName,
                        this@CustomizeQuickIconAdapter))
                    .show()
            }
        holder.itemView.findViewById<ImageView>(R.id.originalAppClear)
            .setOnClickListener {
                // The adapter leaves the bean unchanged; clearing the row is up to the callback.
                callback.onIconCleared(holder.layoutPosition)
            }
    }

    /**
     * The chooser's bean is forwarded as is, for the position it was opened with.
     */
    override fun onAppSelected(position: Int, bean: CustomizeQuickBean) {
        callback.onItemChanged(position, bean)
    }

    /**
     * The order is permission grant, tracking event, media picker, bitmap load, then the callback;
     * a denial or a cancelled pick does nothing.
     */
    private fun pickThemeIcon(position: Int) {
        PermissionRequester.request(activity!!, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode("")
                ))
                ActivityRouter.openPicker(activity!!, object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(list: ArrayList<LocalMedia>?) {
                        // position was captured at tap time, so if the list changes while the
                        // picker is open, this updates whatever item is at that index when the
                        // result arrives.
                        val item = getItem(position)
                        // Only the first picked file is used, and the list is dereferenced with
                        // !!, so a null or empty result throws; 16dp converted to pixels is passed
                        // along with the path.
                        item.themeAppIcon = AndroidApi.loadBitmap(list!![0].availablePath, ConvertUtils.dp2px(16f))
                        callback.onItemChanged(position, item)
                    }

                    override fun onCancel() {

                    }
                })
            }

            override fun onDenied() {

            }
        })


    }
}
