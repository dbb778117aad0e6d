/*
 * Shows a bottom popup listing hot audio items and keeps each row's play and download state in
 * step with voice events from EventBus. setAudioList wraps each DesktopAudioBean in a HotAudioItem
 * and hands the list to the adapter. Status and progress events are matched to rows by voiceId,
 * change flags on that item and redraw the list. The popup registers with EventBus in init and
 * unregisters in onDismiss, so it receives events only between those calls. Tapping apply on a row
 * locks the adapter, and further apply taps are ignored until reset or unlockAdapter is called.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView
import kotlinx.android.synthetic.main.dialog_widget_desktop_hot_audio.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.HotAudioItem
import com.bumptech.glide.Glide
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.VoiceProgressEvent
import unnamed.VoiceStatusEvent

@SuppressLint("ViewConstructor")
class DesktopHotAudioDialog(context: Context, private val playCallback: DesktopAudioPlayView.Callback2) :
    BaseBottomPopupView(context) {

    /**
     * Single adapter instance; both event handlers read and mutate its data list directly.
     */
    private val adapter = HotAudioAdapter()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceStatusEvent) {
        // Events for voices that are not in the current list are dropped here.
        val findEntity = adapter.data.find { it.audio.voiceId == event.voiceId } ?: return
        // 3: playing, 4: paused
        when(event.status) {
            3 -> {
                findEntity.playing = true
            }
            4 -> {
                findEntity.playing = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent2(event: VoiceProgressEvent) {
        // Same lookup as the status handler, so unknown voiceIds are ignored.
        val findEntity = adapter.data.find { it.audio.voiceId == event.voiceId } ?: return
        // A finished download clears the downloading flag and returns before the redraw below.
        if (event.finished) {
            findEntity.downloading = false
            return
        }
        // For example, progress 40 marks the row as downloading and stores 40, while 100 clears
        // the flag but still stores the value.
        findEntity.downloading = event.progress < 100
        findEntity.progress = event.progress
        adapter.notifyDataSetChanged()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Pairs with the register call in init; without it the bus would keep delivering events to
        // a dismissed popup.
        EventBus.getDefault().unregister(this)
    }

    override fun init() {
        super.init()
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
    }

    /**
     * Clears the apply lock and then closes the popup.
     */
    fun reset() {
        adapter.unlock()
        dismiss()
    }

    fun unlockAdapter() {
        adapter.unlock()
    }

    /**
     * Replaces the adapter's whole data set; an empty list leaves the popup with no rows.
     */
    fun setAudioList(list: ArrayList<DesktopAudioBean>) {
        val langList = ArrayList<HotAudioItem>()
        val manaMap = list.map { HotAudioItem(it) }
        langList.addAll(manaMap)
        adapter.setNewInstance(
            langList
        )
    }

    override fun onCreate() {
        super.onCreate()
        // Records an analytics event when the popup is created, tagged with the current unlock
        // info's display name and widget code, or empty values when no unlock info or activity is
        // held.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            workSource = WidgetDetailAct.currentUnlockInfo?.weakAct?.get()
                ?.let { it.buildDisplayName() } ?: "",
            templateSource = WidgetDetailAct.currentUnlockInfo?.currentWidgetCode ?: ""
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_desktop_hot_audio
    }

    inner class HotAudioAdapter :
        BaseQuickAdapter<HotAudioItem, BaseViewHolder>(R.layout.item_widget_desktop_hot_audio) {

        /**
         * Set by an apply tap and cleared only by unlock, which the dialog exposes through reset
         * and unlockAdapter.
         */
        private var locked = false

        fun lock() {
            locked = true
        }

        fun unlock() {
            locked = false
        }

        override fun convert(holder: BaseViewHolder, item: HotAudioItem) {
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.audio.voiceName?:""
            holder.itemView.findViewById<TextView>(R.id.tvSubTitle).text = item.audio.voiceDesc?:""

            Glide.with(context).load(item.audio.iconUrl?:"")
                .into(holder.itemView.findViewById<ImageView>(R.id.ivCover))

            // Every row's play view reports through the same callback that was passed into the
            // dialog.
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView).callback = playCallback

            // The lock check makes later taps on any row do nothing until the lock is cleared from
            // outside the adapter.
            holder.itemView.findViewById<TextView>(R.id.tvApply).setOnClickListener {
                if (locked) {
                    return@setOnClickListener
                }
                lock()
                playCallback.onDownload(item.audio)
            }

            // 处理播放状态
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView).setTask(item.toTask())
        }
    }

}
