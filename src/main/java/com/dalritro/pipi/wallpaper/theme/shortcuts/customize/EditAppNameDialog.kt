/*
 * Shows a centered popup for renaming an app entry, prefilled with the current name, and hands the
 * accepted name back through the callback together with the list position it came from. The cancel
 * and close buttons only dismiss the popup, while the confirm button runs submitAppName. That
 * method validates the input, records an analytics event, calls the callback and then dismisses,
 * so the callback runs before the popup closes.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * layoutPosition is passed back unchanged so the receiver knows which item to rename.
 */
class EditAppNameDialog(
    val activity: Activity,
    val layoutPosition: Int,
    val appName: String,
    val callback: NameChangeCallback
) : BaseCenterPopupView(activity) {

    interface NameChangeCallback {
        fun onNameChanged(position: Int, name: String)
    }

    override fun onCreate() {
        super.onCreate()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        findViewById<EditText>(R.id.editAppNameEditText).setText(appName)
        // Puts the cursor after the prefilled text, e.g. "Maps" gives index 4.
        findViewById<EditText>(R.id.editAppNameEditText).setSelection(
            findViewById<EditText>(R.id.editAppNameEditText).text.toString().length
        )
        findViewById<TextView>(R.id.editAppNameCancel).setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.editAppNameClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.editAppNameSure).setOnClickListener { submitAppName() }
    }

    private fun submitAppName() {
        val inputName = findViewById<EditText>(R.id.editAppNameEditText).text.toString()
        // Empty input shows a toast and never reaches the callback; whitespace-only input passes
        // this check.
        if (!TextUtils.isEmpty(inputName)) {
            // Names of 10 or more characters are rejected and the popup stays open; 9 characters
            // are accepted.
            if (inputName.length >= 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return
            }
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            callback?.onNameChanged(layoutPosition, inputName)
            dismiss()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edit_app_name
    }

}
