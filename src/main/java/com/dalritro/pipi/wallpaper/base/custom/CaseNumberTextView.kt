/*
 * Text view whose click always starts an Intent built from a decoded action and a decoded URI,
 * replacing any listener a caller sets.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import unnamed.StringDecoder

class CaseNumberTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    init {
        // Passing null still installs the URL handler through the override below, so the view is
        // clickable from construction.
        this.setOnClickListener(null)
    }

    private fun openUrl() {
        val uri: Uri = Uri.parse(StringDecoder.decode(""))
        val intent = Intent(StringDecoder.decode(""), uri)
        context.startActivity(intent)
    }

    // 点击始终打开链接，忽略外部传入的监听
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener { openUrl() }
    }
}
