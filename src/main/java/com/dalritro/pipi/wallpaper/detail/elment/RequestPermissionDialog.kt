/*
 * Shows a centered popup that offers to open an external activity keyed to this app's package
 * name, or to cancel. The right button builds an Intent whose action, data or component and extra
 * come from decoded strings combined with the package name. It then starts that Intent from the
 * stored context and dismisses the popup. The left button only dismisses.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.StringDecoder
import unnamed.ua2

class RequestPermissionDialog(myContext: Context) : BaseCenterPopupView(myContext) {

    var myContext: Context

    init {
        this.myContext = myContext
    }
    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_request_permission
    }

    var dialogCallBack: ua2<String>? = null

    /**
     * Builder-style setter that returns this, so it can be chained right after construction.
     */
    fun withDialogCallBack(dialogCallBack: ua2<String>?): RequestPermissionDialog {
        this.dialogCallBack = dialogCallBack
        return this
    }

    override fun initView() {
        super.initView()
        contentView.findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.tvRight).setOnClickListener {
            val intent = Intent()
            // Starting an activity from a context that may not be an Activity, such as an
            // application context, requires this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // On API 9 and above the target is addressed by an action plus a URI built from the
            // package name. On API 8 and below it is addressed by an explicit class name, with the
            // package name passed as an extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.action = StringDecoder.decode("")
                intent.data = Uri.fromParts(StringDecoder.decode(""), myContext.getPackageName(), null)
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.action = StringDecoder.decode("")
                intent.setClassName(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                intent.putExtra(StringDecoder.decode(""), myContext.getPackageName())
            }
            myContext.startActivity(intent)
            dismiss()
        }
    }

    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    override fun clearViewCache() {
        viewCache.clear()
    }
    /**
     * Falls back to findViewById on a cache miss and stores only non-null results, so ids missing
     * from the layout are looked up anew each time.
     */
    override fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }
}
