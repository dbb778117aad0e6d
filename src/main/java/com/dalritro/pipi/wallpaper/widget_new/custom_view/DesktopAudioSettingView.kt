/*
 * Edits a desktop audio setting in place. applySetting() fills the voice label and the two text
 * fields from the setting, then keeps it. From then on, text edits write straight into its
 * componentText and messageText. Tapping the voice label opens the hot-voice dialog, whose
 * download callback swaps the setting's voice. Each change is reported to the listener through
 * onUpdate(), with onAudioSelected() called first when the voice changes. Nothing is written or
 * reported before applySetting() has run.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.DesktopHotAudioDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DialogBuilder

/**
 * The desktop audio widget's setting in the widget editor: the voice it plays (picked from the hot
 * voices) and its two texts.
 */
class DesktopAudioSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Told when the setting changes ([onUpdate]) and when another voice is picked. */
    interface DesktopAudioUpdateListener {
        fun onUpdate()
        fun onAudioSelected(audioId: String)
    }

    private var listener: DesktopAudioUpdateListener? = null
    private var setting: EditConfig.DesktopAudioSetting? = null

    private val voiceView = TextView(context)
    private val componentTextView = EditText(context).apply { isSingleLine = true }
    private val messageTextView = EditText(context).apply { isSingleLine = true }

    init {
        orientation = VERTICAL
        addView(voiceView)
        addView(componentTextView)
        addView(messageTextView)
        voiceView.setOnClickListener { pickVoice() }
        componentTextView.addTextChangedListener(watcher { text -> setting?.componentText = text })
        messageTextView.addTextChangedListener(watcher { text -> setting?.messageText = text })
    }

    fun setUpdateListener(listener: DesktopAudioUpdateListener) {
        this.listener = listener
    }

    fun applySetting(setting: EditConfig.DesktopAudioSetting) {
        // Cleared first so that the setText calls below, which fire the watchers, are ignored.
        // Otherwise they would write back into the old setting and report a change the user did
        // not make.
        this.setting = null
        voiceView.text = setting.voice.voiceName.orEmpty()
        componentTextView.setText(setting.componentText)
        messageTextView.setText(setting.messageText)
        this.setting = setting
    }

    private fun watcher(apply: (String) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Edits are dropped while no setting is held. This covers both the time before
            // applySetting() and the moment applySetting() fills the fields itself.
            if (setting == null) return
            apply(s?.toString().orEmpty())
            listener?.onUpdate()
        }
    }

    private fun pickVoice() {
        val dialog = DesktopHotAudioDialog(context, object : DesktopAudioPlayView.Callback2 {
            override fun onDownload(bean: DesktopAudioBean) {
                // A voice downloaded while no setting is held is neither applied nor reported.
                val current = setting ?: return
                current.voice = bean
                voiceView.text = bean.voiceName.orEmpty()
                listener?.onAudioSelected(bean.voiceId.orEmpty())
                listener?.onUpdate()
            }

            override fun onPlay(bean: DesktopAudioBean) {}

            override fun onStop(bean: DesktopAudioBean) {}
        })
        DialogBuilder.Builder(context).asCustom(dialog).show()
    }
}
