package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.dalritro.pipi.wallpaper.databinding.AppWidget1ConfigureBinding
import unnamed.StringDecoder

/**
 * The configuration screen for an app widget.
 */
class AppWidgetConfigureActivity : Activity() {
    private var binding: AppWidget1ConfigureBinding? = null
    private var widgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private lateinit var editText: EditText
    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED)
    }


    private var clickListener = View.OnClickListener {
        val widgetText = editText.text.toString()
        val appWidgetManager = AppWidgetManager.getInstance(this)

        // Make sure we pass back the original appWidgetId.
        val resultValue = Intent().putExtra(StringDecoder.decode(""), widgetId)
        setResult(Activity.RESULT_OK, resultValue)
        finish()
    }
}
