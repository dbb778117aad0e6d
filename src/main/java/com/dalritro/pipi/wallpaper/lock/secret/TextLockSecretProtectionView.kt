/*
 * Shows a panel for picking a security question and typing an answer, then either stores that pair
 * through TextLockManager or compares it with the stored pair, and reports the result to a
 * SecretProtectionListener. Construction reads a boolean style attribute, inflates the layout, and
 * wires the question picker and the confirm and close buttons according to that flag. Tapping the
 * question text shows an IssuesPopLayout. The chosen IssuesEnum is kept in that TextView's tag,
 * and the companion helpers read it back from there. Analytics events go through trackEvent when
 * the view becomes visible and on each confirm or dismiss path.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.annotation.TargetApi
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.DialogBuilder
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class TextLockSecretProtectionView : RelativeLayout {

    private var contxt: Context? = null

    /**
     * The one- and two-argument constructors chain to the three-argument one, so setup runs once
     * per instance.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Order matters here. settingMode must be read before initIssues branches on it, and the
     * layout must be inflated before any findViewById call, or the lookups would find no children.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        contxt = context
        readStyleAttributes(attrs)
        inflateLayout()
        initIssues()
    }

    /**
     * Repeats the same three setup steps on top of the four-argument super constructor, which
     * exists only from API 21.
     */
    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        contxt = context
        readStyleAttributes(attrs)
        inflateLayout()
        initIssues()
    }

    /**
     * Every notify path calls this with a safe call, so with no listener set, confirm and close
     * produce only toasts and events.
     */
    private var listener: SecretProtectionListener? = null
    /**
     * Taken from the first boolean of the SecretProtectionView styleable, and false when the
     * attribute is absent.
     */
    private var settingMode: Boolean = false

    /**
     * Wraps SensorsEventTracker so callers supply only the event key, plus an optional value and
     * extra; the remaining event fields are fixed.
     */
    private fun trackEvent(
        eventKey: String,
        eventValue: String = StringDecoder.decode(""),
        extra: String = "",
    ) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventKey,
                eventValue,
                extra = extra
            )
        )
    }

    private fun readStyleAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SecretProtectionView)
        settingMode = typedArray.getBoolean(0, false)
    }

    fun setSecretProtectionListener(listener: SecretProtectionListener) {
        this.listener = listener
    }

    fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_secret_protection, this, true)
    }

    interface SecretProtectionListener {
        fun onConfirm()

        fun onClose()
    }

    /**
     * The question TextView always starts with issues_1 as both text and tag, so the IssuesEnum
     * cast in saveAnswer and verifyAnswer has a value even if the picker is never opened.
     */
    private fun initIssues() {
        findViewById<IssuesPopLayout>(R.id.issuesPopLayout).setListener(object : IssuesPopLayout.Listener {
            override fun onClose() {
                findViewById<IssuesPopLayout>(R.id.issuesPopLayout).visibility = View.GONE
            }

            // Text and tag are updated together so the question shown matches the one that gets
            // saved or checked.
            override fun onIssueSelected(issuesEnum: IssuesEnum) {
                findViewById<TextView>(R.id.issues).text = issuesEnum.key
                findViewById<TextView>(R.id.issues).tag = issuesEnum
                findViewById<IssuesPopLayout>(R.id.issuesPopLayout).visibility = View.GONE
            }

        })

        findViewById<TextView>(R.id.issues).text = IssuesEnum.issues_1.key
        findViewById<TextView>(R.id.issues).tag = IssuesEnum.issues_1
        findViewById<TextView>(R.id.issues).setOnClickListener { v ->
            findViewById<IssuesPopLayout>(R.id.issuesPopLayout).visibility = View.VISIBLE
        }

        // When the attribute is true the entered answer is checked against the saved one,
        // otherwise a new answer is set up.
        if (settingMode) {
            bindVerifyClicks()
        } else {
            bindSettingModeClicks()
        }
        // Covers a view that is already visible at construction, when setVisibility may never be
        // called.
        if (visibility == View.VISIBLE) {
            trackEvent(
                "",
                StringDecoder.decode("")
            )
        }
    }

    /**
     * Each call with VISIBLE records an event, including repeated calls while the view is already
     * visible.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            trackEvent(
                "",
                StringDecoder.decode("")
            )
        }
    }

    private fun bindSettingModeClicks() {
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            saveAnswer(this, it)
        }
        // In this branch, close opens a hint dialog instead of notifying the listener directly.
        findViewById<ImageView>(R.id.close).setOnClickListener {
            showSecretHint(this, it)
        }
    }

    private fun bindVerifyClicks() {
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            verifyAnswer(this, it)
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            notifyClose(this, it)
        }
    }

    /**
     * Reached only from the hint dialog callback. It records an event, then tells the listener to
     * close.
     */
    private fun dismiss() {
        trackEvent(
            StringDecoder.decode("")
        )
        listener?.onClose()
    }

    companion object {

        private fun saveAnswer(protectionView: TextLockSecretProtectionView, view: View) {
            // Spaces are removed anywhere in the input, so " a b " becomes "ab", and an all-space
            // entry counts as empty.
            val answer = protectionView.findViewById<EditText>(R.id.answer).text.toString().replace(" ", "")
            val issues = protectionView.findViewById<TextView>(R.id.issues).tag as IssuesEnum
            if (TextUtils.isEmpty(answer)) {
                protectionView.trackEvent(
                    StringDecoder.decode(""),
                    extra = StringDecoder.decode("")
                )
                ToastUtils.showLong(StringDecoder.decode(""))
            } else {
                // The selected question key and the answer are stored before onConfirm, so the
                // listener sees the saved state.
                TextLockManager.savePageState(issues.key, answer)
                protectionView.trackEvent(
                    StringDecoder.decode(""),
                    extra = StringDecoder.decode("")
                )
                protectionView.listener?.onConfirm()
            }
        }

        private fun verifyAnswer(protectionView: TextLockSecretProtectionView, view: View) {
            val issues = protectionView.findViewById<TextView>(R.id.issues).tag as IssuesEnum
            val answer = protectionView.findViewById<EditText>(R.id.answer).text.toString().replace(" ", "")
            if (TextUtils.isEmpty(answer)) {
                protectionView.trackEvent(
                    StringDecoder.decode(""),
                    extra = StringDecoder.decode("")
                )
                ToastUtils.showLong(StringDecoder.decode(""))
            } else {
                protectionView.trackEvent(
                    StringDecoder.decode(""),
                    extra = StringDecoder.decode("")
                )
                // Both parts must match. If issues_1 was stored with "ab", then typing "ab" under
                // a different question fails with a toast, as does another answer under issues_1.
                if (issues.key == TextLockManager.getPageTag() && answer == TextLockManager.getPageInfo()) {
                    protectionView.listener?.onConfirm()
                } else {
                    ToastUtils.showLong(StringDecoder.decode(""))
                }
            }
        }

        private fun notifyClose(protectionView: TextLockSecretProtectionView, view: View) {
            protectionView.listener?.onClose()
        }

        private fun showSecretHint(protectionView: TextLockSecretProtectionView, view: View) {
            // Hides the keyboard first so it does not cover the dialog.
            KeyboardUtils.hideSoftInput(protectionView.findViewById<EditText>(R.id.answer))
            // The dialog cannot be cancelled by back or by an outside tap. It is built on the top
            // activity, and its callback runs dismiss, which ends in onClose.
            DialogBuilder.Builder(protectionView.context)
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .setCustomDialog(
                    TextLockSecretProtectionHintDialog(
                        ActivityUtils.getTopActivity()
                    ) {
                        protectionView.dismiss()
                    }).show()
        }
    }
}
