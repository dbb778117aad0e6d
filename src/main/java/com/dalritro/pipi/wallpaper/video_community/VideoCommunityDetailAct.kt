/*
 * Shows a vertically paged, full-screen list of community videos that opens at a chosen item. A
 * caller passes the list and start position through the companion's static holder in start().
 * initPresenter copies that data into currentPosition and videoList, and initViews then binds the
 * adapter, shows a thumbnail, jumps to the item and starts playback after a short delay. Lifecycle
 * callbacks are forwarded to the adapter. Each time scrolling settles, tracking events are sent,
 * the time spent on the selected video is computed, and the adapter plays the item now fully
 * visible.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import kotlinx.android.synthetic.main.activity_layout_video_community.*
import com.bumptech.glide.Glide
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class VideoCommunityDetailAct : BaseActivity() {

    @Keep
    data class DataBean(var pos: Int = 0, var list: ArrayList<VideoCommunityBean>)

    var currentPosition: Int = 0
    var videoList: ArrayList<VideoCommunityBean> = ArrayList()
    /**
     * Built during field initialisation with this activity as its host, so it exists before any
     * lifecycle callback forwards to it.
     */
    var adapter = VideoCommunityDetailListAdapter(this)

    /**
     * 页面销毁回调函数中调用
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter.onHostDestroy()
    }


    /**
     * 将页面生命周期状态传递给适配器
     */
    override fun onStart() {
        super.onStart()
        adapter.onHostStart()
    }

    /**
     * 将页面生命周期状态传递给适配器
     */
    override fun onStop() {
        super.onStop()
        adapter.onHostStop()
    }

    /**
     * 界面的创建过程定义
     */
    override fun initViews() {
        super.initViews()
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcvList.layoutManager = linearLayoutManager
        rcvList.adapter = adapter
        // Snaps each fling to a single item, so the list pages one video at a time.
        PagerSnapHelper().attachToRecyclerView(rcvList)
        adapter.setVideoList(videoList)
        // Needs videoList to hold an item at currentPosition, so initPresenter must have filled
        // both fields before this runs.
        val data = videoList[currentPosition]
        Glide.with(this)
            .load(data.thumbUrl)
            .into(imgPreView)
        // Jumps straight to the item without animation, so the thumbnail above covers the list
        // until it is hidden.
        rcvList?.scrollToPosition(currentPosition)
        // 延迟300毫秒隐藏缩略图并通知适配器
        rcvList?.postDelayed({
            imgPreView.visibility = View.GONE
            adapter.playCurrent()
        }, 300)
    }

    /**
     * 设置关闭按钮的点击监听以及列表的滑动监听
     */
    override fun initBackTitle() {
        super.initBackTitle()
        // Records a close event only when the adapter reports a current item, but the screen
        // finishes in every case.
        imgClose.setOnClickListener {
            val item = adapter.getCurrentBean()
            item?.let {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        event = StringDecoder.decode(""),
                        triggerStatus = StringDecoder.decode(""),
                        first_source = StringDecoder.decode(""),
                        source = StringDecoder.decode(""),
                        videoId = item.videoId ?: "",
                        labels = adapter.buildSourceTypes(item),
                        configId = adapter.buildConfigIds(item)
                    )
                )
            }
            finish()
        }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Only the idle state is handled, so dragging and settling are ignored and
                    // reporting runs once per settled page.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        reportProgress()
                    }
                }
            }
        })
    }

    override fun initEvents() {
        super.initEvents()
    }

    /**
     * 获取列表点击的item对应的position
     * 获取列表需要展示的数据列表内容
     */
    override fun initPresenter() {
        super.initPresenter()
        // With no shared data, the screen opens at position 0 with an empty list.
        currentPosition = sharedData?.pos ?: 0
        videoList = sharedData?.list ?: ArrayList()
    }

    /**
     * 这个方法描述这个视频播放部分界面对应的xml文件
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_layout_video_community
    }

    // 列表滚动停止后上报埋点，记录当前完整可见的位置并通知适配器
    private fun reportProgress() {
        adapter.getCurrentBean()?.let {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    event = StringDecoder.decode(""),
                    triggerStatus = StringDecoder.decode(""),
                    source = StringDecoder.decode(""),
                    videoId = it.videoId ?: "",
                    labels = adapter.buildSourceTypes(it),
                    configId = adapter.buildConfigIds(it)
                )
            )
        }
        adapter.getSelectedBean()?.let { bean ->
            val startTime = bean.startTime
            val startDate = startTime
            val currentTime = System.currentTimeMillis()
            Tag.log(
                StringDecoder.decode("") + bean.videoId + StringDecoder.decode("") + TimeUtils.millis2String(currentTime) + StringDecoder.decode("") + TimeUtils.millis2String(startDate)
            )
            // A startTime of 0 means no start was recorded, and a current time not after it gives
            // no positive duration, so no event is sent. For example, a start of 10000 ms and a
            // current time of 25500 ms give 15500 ms, which integer division turns into 15
            // seconds.
            if (startDate != 0L && currentTime > startDate) {
                val durationSeconds = (currentTime - startDate) / 1000
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        event = StringDecoder.decode(""),
                        triggerStatus = StringDecoder.decode(""),
                        first_source = StringDecoder.decode(""),
                        source = StringDecoder.decode(""),
                        videoId = bean.videoId ?: "",
                        sliderInterval = durationSeconds.toString(),
                        labels = adapter.buildSourceTypes(bean),
                        configId = adapter.buildConfigIds(bean)
                    )
                )
            }
        }
        val layoutManager = rcvList.layoutManager as LinearLayoutManager
        val firullyVisibleItemPosition =
            layoutManager.findFirstCompletelyVisibleItemPosition()
        // NO_POSITION means no item is fully on screen, so the old position stays and playback is
        // not restarted.
        if (firullyVisibleItemPosition != RecyclerView.NO_POSITION) {
            currentPosition = firullyVisibleItemPosition
            Tag.log(StringDecoder.decode("") + firullyVisibleItemPosition)
            adapter.playCurrent()
        }
    }

    companion object {

        /**
         * Static, so it outlives the activity and is shared by every instance until start() or
         * setSharedData replaces it.
         */
        private var sharedData: DataBean? = null

        /**
         * Stores the data before launching, because the Intent carries no extras and the new
         * screen reads the static holder in initPresenter.
         */
        fun start(context: Context, data: DataBean) {
            setSharedData(data)
            val intent = Intent(context, VideoCommunityDetailAct::class.java)
            context.startActivity(intent)
        }

        fun getSharedData(): DataBean? {
            return sharedData
        }

        fun setSharedData(config: DataBean?) {
            sharedData = config
        }
    }
}
