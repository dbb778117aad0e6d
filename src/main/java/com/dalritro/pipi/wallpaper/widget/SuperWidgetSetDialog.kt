/*
 * A bottom popup that reports the user's choice to the caller through the ResultCallback as an
 * integer: 0 for close, 100 for the wallpaper option and 200 for the widget option. onCreate runs
 * the base setup, then the init hooks in a fixed order, and only initListener does any work.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.DialogCallbacks
import unnamed.ResultCallback
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class SuperWidgetSetDialog(
    context: Context,
    private val callback: ResultCallback<Int>
) : BaseBottomPopupView(context), DialogCallbacks {

    override fun getImplLayoutId(): Int = R.layout.dialog_super_widget_set

    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initListener()
        initExtra()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
    }

    override fun initView() {
    }

    override fun initExtra() {

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            callback.onResult(0)
            dismiss()
        }

        // Unlike close, these two handlers do not dismiss, so the popup stays open until the
        // caller acts on the result.
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            callback.onResult(100)
        }

        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            callback.onResult(200)
        }
    }

    /**
     * Call this after onCreate, because setOnClickListener makes a view clickable again and would
     * undo the disabling. If tvSetWallpaper is not found, nothing changes.
     */
    fun disableWallpaperButton() {
        findViewById<TextView>(R.id.tvSetWallpaper)?.apply {
            isClickable = false
            text = StringDecoder.decode("")
            setBackgroundResource(R.drawable.bg_f4f5f6_c35)
            setTextColor(Color.parseColor(StringDecoder.decode("")))
        }
    }

}
