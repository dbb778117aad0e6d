/*
 * Shows the state of one AudioPlayTask as a single visible control: a play button, a stop button,
 * a download button or a percentage text. setTask stores the task and picks the control from the
 * task's playing, downloading and local-path state. No other code here calls refreshStatus, so a
 * changed state is shown only by calling setTask again. Taps become Callback2 calls carrying the
 * task's DesktopAudioBean, and whoever sets callback does the actual playing, stopping and
 * downloading.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import unnamed.AudioPlayTask

class DesktopAudioPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    var cachedViews = mutableMapOf<Int, View>()

    private val ivStatusPlay: ImageView
    private val ivStatusPlayStop: ImageView
    private val ivStatusDownload: ImageView
    private val tvStatusDownloadProgress: TextView

    private var task: AudioPlayTask? = null
    var callback: Callback2? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_desktop_audio_play, this)
        ivStatusPlay = findViewById(R.id.ivStatusPlay)
        ivStatusPlayStop = findViewById(R.id.ivStatusPlayStop)
        ivStatusDownload = findViewById(R.id.ivStatusDownload)
        tvStatusDownloadProgress = findViewById(R.id.tvStatusDownloadProgress)
        ivStatusPlay.setOnClickListener {
            // play
            val data = task?.audioBean()
            if (data == null) {
                return@setOnClickListener
            }
            // Play is forwarded only when a local voice path exists; with an empty path the tap
            // does nothing.
            if (data.localVoicePath.isNotEmpty()) {
                callback?.onPlay(data)
            }
        }
        ivStatusDownload.setOnClickListener {
            // download
            val data = task?.audioBean()
            if (data == null) {
                return@setOnClickListener
            }
            // Forwarded without checking state; refreshStatus shows this button only when the
            // local files are missing.
            callback?.onDownload(data)
        }
        ivStatusPlayStop.setOnClickListener {
            // stop
            task?.audioBean()?.let { callback?.onStop(it) }
        }
    }

    fun setTask(task: AudioPlayTask) {
        this.task = task
        refreshStatus()
    }

    private fun refreshStatus() {
        // With no task set, the visibility from the layout is left unchanged.
        val task = this.task ?: return
        val data = task.audioBean()
        // The order sets priority: a task that reports both playing and downloading shows the stop
        // button.
        if (task.isPlaying()) {
            // is play
            ivStatusPlay.visibility = View.GONE
            ivStatusPlayStop.visibility = View.VISIBLE
            ivStatusDownload.visibility = View.GONE
            tvStatusDownloadProgress.visibility = View.GONE
            // Progress text is cleared in every state but downloading, so an old percentage is not
            // left behind.
            tvStatusDownloadProgress.text = ""
        } else if (task.isDownloading()) {
            // is download
            ivStatusPlay.visibility = View.GONE
            ivStatusPlayStop.visibility = View.GONE
            ivStatusDownload.visibility = View.GONE
            tvStatusDownloadProgress.visibility = View.VISIBLE
            tvStatusDownloadProgress.text =
                task.downloadProgress().toString() + "%"
        } else {
            // Both the voice and the icon path must be non-empty to offer play; a voice path alone
            // still shows the download button.
            if (data.localVoicePath.isNotEmpty() && data.localIconPath.isNotEmpty()) {
                ivStatusPlay.visibility = View.VISIBLE
                ivStatusPlayStop.visibility = View.GONE
                ivStatusDownload.visibility = View.GONE
                tvStatusDownloadProgress.visibility = View.GONE
                tvStatusDownloadProgress.text = ""
            } else {
                // not downloaded yet
                ivStatusPlay.visibility = View.GONE
                ivStatusPlayStop.visibility = View.GONE
                ivStatusDownload.visibility = View.VISIBLE
                tvStatusDownloadProgress.visibility = View.GONE
                tvStatusDownloadProgress.text = ""
            }
        }
    }

    fun clearFindViewByIdCache() {
        cachedViews.clear()
    }

    // Looks a view up by id and caches it in cachedViews
    fun findCachedViewById(id: Int): View? {
        val map = cachedViews
        var view = map[id]
        if (view == null) {
            view = findViewById<View>(id)
            // Only views that were found are cached, so an id that is not found is searched again
            // on every call.
            if (view != null) {
                map[id] = view
            }
        }
        return view
    }

    /**
     * Each method gets the bean of the current task, and none is called while no task is set.
     */
    interface Callback2 {
        fun onDownload(bean: DesktopAudioBean)
        fun onPlay(bean: DesktopAudioBean)
        fun onStop(bean: DesktopAudioBean)
    }
}
