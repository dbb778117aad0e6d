/*
 * Drives a paged list of community videos in which only the row at the first completely visible
 * position plays, building on BasePlayListAdapter for the shared player and for the PlayItem map
 * keyed by adapter position. bindItem fills each row with a cover image, a zoomed player surface
 * without controls, one of three footer layouts chosen by how many source configs the bean
 * carries, and click listeners. When playback starts, the current row's cover is hidden and the
 * start time is stored on its bean; when playback stops, neighbouring covers are shown again and
 * an event is tracked. Tracking payloads join per-config ids and normalized source types into
 * single strings.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.play_list.BasePlayListAdapter
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.bumptech.glide.Glide
import unnamed.PlayItem
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * 描述 ：视频社区详情列表adapter
 *
 */
class VideoCommunityDetailListAdapter(var mContext: Context) : BasePlayListAdapter<VideoCommunityBean>(
    R.layout.item_video_community_detail_list) {

    /**
     * 当前正在播放的视频，为视频的开始播放时间做记录
     */
    var mSelectedBean: VideoCommunityBean? = null

    /**
     * Defines "current" for the whole adapter: getCurrentBean, onPlayStart and onPlayStop all key
     * off this index. findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1)
     * when no row is fully visible, for example midway between two pages, so callers must
     * range-check it as getCurrentBean does. With any other layout manager the result is always 0,
     * so the first row is treated as current.
     */
    override fun getCurrentPosition(): Int {
        return if (recyclerView.layoutManager is LinearLayoutManager) {
            (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        } else {
            0
        }
    }

    /**
     * 绑定封面
     * @param holder BaseViewHolder
     * @param bean VideoCommunityBean 视频社区实体
     */
    fun bindCover(holder: BaseViewHolder, bean: VideoCommunityBean) {
        // The solid colour is set before Glide starts loading, so a recycled holder shows grey
        // rather than the previous row's thumbnail while the new one arrives.
        holder.itemView.findViewById<ImageView>(R.id.imgCover)
            .setImageResource(R.color.color_888888)
        Glide.with(mContext)
            .load(bean.thumbUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        // Zoom mode fills the view by cropping instead of letterboxing. The built-in controller is
        // turned off on the next line, so play and pause come only from the vCover click listener.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setUseController(false)
        // Runs last so the footer layout is reset and rebound on every bind of a recycled holder.
        bindSourceStyles(holder, bean)
    }

    /**
     * 占位绑定
     * @param holder BaseViewHolder
     * @param bean VideoCommunityBean 视频社区实体
     */
    fun bindPlaceholder(holder: BaseViewHolder, bean: VideoCommunityBean) {

    }

    /**
     * 绑定点击监听
     * @param holder BaseViewHolder
     * @param bean VideoCommunityBean 视频社区实体
     */
    fun bindClickListeners(holder: BaseViewHolder, bean: VideoCommunityBean) {
        // The tracked event uses the bean at the current position, not necessarily the bean this
        // holder was bound with, and is skipped when no row is fully visible. The play or pause
        // toggle below runs in either case.
        holder.itemView.findViewById<View>(R.id.vCover).setOnClickListener {
            val currentBean = getCurrentBean()
            if (currentBean != null) {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        currentBean.videoId ?: "",
                        sourceTypes = buildSourceTypes(currentBean),
                        configIds = buildConfigIds(currentBean)
                    )
                )
            }
            // player is the single instance shared by all rows, so this toggles whichever video is
            // currently attached.
            if (player.isPlaying) {
                pausePlayer()
            } else {
                resumePlayer()
            }
        }
        // 样式1：点击第1项
        holder.itemView.findViewById<View>(R.id.includeStyle1).setOnClickListener {
            // The index passed to playItemAt is the position in sourceVideoConfigList, and
            // playItemAt ignores indexes past the end of that list.
            playItemAt(bean, 0)
        }

        // 样式2：点击第1、2项
        val style2ConstraintLayout = holder.itemView.findViewById<View>(R.id.includeStyle2)
        
        
        // Listeners are set on all three layouts whatever the list size, but only the layout left
        // visible by bindSourceStyles can receive taps, because GONE views get no clicks.
        style2ConstraintLayout.findViewById<ConstraintLayout>(R.id.clStyle21).setOnClickListener {
            playItemAt(bean, 0)
        }
        style2ConstraintLayout.findViewById<ConstraintLayout>(R.id.clStyle22).setOnClickListener {
            playItemAt(bean, 1)
        }

        // 样式3：点击第1-3项
        val style3ConstraintLayout = holder.itemView.findViewById<View>(R.id.includeStyle3)
        style3ConstraintLayout.findViewById<ConstraintLayout>(R.id.clStyle31).setOnClickListener {
            playItemAt(bean, 0)
        }
        style3ConstraintLayout.findViewById<ConstraintLayout>(R.id.clStyle32).setOnClickListener {
            playItemAt(bean, 1)
        }
        style3ConstraintLayout.findViewById<ConstraintLayout>(R.id.clStyle33).setOnClickListener {
            playItemAt(bean, 2)
        }
    }

    /**
     * 获取当前展示的元素实体
     * @return VideoCommunityBean?
     */
    fun getCurrentBean(): VideoCommunityBean? {
        // Returns null both for -1 and for a position past the end; for example, position 5 with 5
        // items in dataList gives null.
        val currentPosition = getCurrentPosition()
        return if (currentPosition >= 0 && currentPosition < dataList.size) {
            dataList[currentPosition]
        } else {
            null
        }
    }

    /**
     * Order matters: the base binding runs first, then the cover binding, which also resets the
     * footer visibility, and the listeners are attached last.
     */
    override fun bindItem(holder: BaseViewHolder, bean: VideoCommunityBean) {
        super.bindItem(holder, bean)
        bindPlaceholder(holder, bean)
        bindCover(holder, bean)
        bindClickListeners(holder, bean)
    }

    /**
     * A null videoUrl becomes an empty string. The cache path is derived per bean by
     * WallPaperModuleHelper, so each video gets its own cache location.
     */
    override fun createPlayItem(holder: BaseViewHolder, bean: VideoCommunityBean): PlayItem {
        return PlayItem(
            holder,
            bean.videoUrl ?: "",
            WallPaperModuleHelper.getVideoCachePath(mContext, bean)
        )
    }

    /**
     * Acts only when the base class has registered a PlayItem for the current position. Hiding
     * imgCover uncovers the player surface underneath it.
     */
    override fun onPlayStart() {
        val currentPosition = getCurrentPosition()
        if (getPlayItems().containsKey(currentPosition)) {
            val playItem = getPlayItems()[currentPosition]
            if (playItem != null) {
                playItem.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)
                    ?.setVisibility(View.GONE)

                // 记录视频开始播放时间
                val currentBean = getCurrentBean()
                if (currentBean != null) {
                    val playTime = System.currentTimeMillis()
                    // startTime is written on every start, so replaying a bean overwrites its
                    // earlier time. mSelectedBean always points at the most recently started bean,
                    // and nothing in this class clears it.
                    currentBean.startTime = playTime
                    mSelectedBean = currentBean
                    // Logs the video id together with the start time, formatted by
                    // TimeUtils.millis2String.
                    Tag.log("${StringDecoder.decode("")}${currentBean.videoId}${StringDecoder.decode("")}${TimeUtils.millis2String(playTime)}")
                }
            }
        }
    }

    /**
     * Covers are restored only on the rows directly above and below the current position; the
     * current row and rows further away are left as they are. For example, when the current
     * position is 3, rows 2 and 4 are restored. When the position is -1, keys -2 and 0 are
     * checked, so row 0 may be restored.
     */
    override fun onPlayStop() {
        val currentPosition = getCurrentPosition()
        if (getPlayItems().containsKey(currentPosition - 1)) {
            getPlayItems()[currentPosition - 1]
                ?.holder
                ?.itemView
                ?.findViewById<ImageView>(R.id.imgCover)
                ?.setVisibility(View.VISIBLE)
        }
        if (getPlayItems().containsKey(currentPosition + 1)) {
            getPlayItems()[currentPosition + 1]
                ?.holder
                ?.itemView
                ?.findViewById<ImageView>(R.id.imgCover)
                ?.setVisibility(View.VISIBLE)
        }
        
        // 上报埋点事件
        val currentBean = getCurrentBean()
        // The event carries the joined source types and config ids of the bean at the current
        // position, and it is not sent when no bean is there.
        if (currentBean != null) {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    videoId = currentBean.videoId ?: "",
                    sourceTypes = buildSourceTypes(currentBean),
                    configIds = buildConfigIds(currentBean)
                )
            )
        }
    }

    /**
     * 根据sourceType获取对应的图标资源ID
     * @param sourceType 数据源类型
     * @return 图标资源ID
     */
    fun getSourceTagIcon(sourceType: String): Int {
        // Branches are compared in order, the first match wins, and each decode call runs again
        // every time this method is called. -1 means no icon, and every caller checks for it
        // before calling setBackgroundResource.
        return when (sourceType) {
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_dynamic
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_static
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_3d
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_magic
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_grivaty
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_pet
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_tra
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_theme
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_widget
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_charge
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_decorate
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_text_lock
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_mul
            else -> -1 // 返回-1表示不显示图标
        }
    }

    /**
     * 根据索引播放指定的视频项
     * @param bean VideoCommunityBean 视频社区实体
     * @param index 视频项索引
     */
    private fun playItemAt(bean: VideoCommunityBean, index: Int) {
        // A null list or an out-of-range index does nothing at all: no event and no navigation.
        // For example, tapping index 2 on a two-item list is ignored. Otherwise the event is sent
        // before jumpToDetail opens the chosen config item.
        val videoList = bean.sourceVideoConfigList ?: return
        if (index < videoList.size) {
            val targetItem = videoList[index]
            val eventName = StringDecoder.decode("")
            val videoId = bean.videoId ?: ""
            // This event uses the item's id field, while buildConfigIds joins configId, so the two
            // payloads draw on different fields.
            val configId = targetItem.id
            val logType = normalizeSourceType(targetItem.sourceType)
            
            SensorsEventTracker.track2(
                eventName,
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    videoId,
                    logType,
                    configId = configId
                )
            )
            VideoCommunityPresenter.jumpToDetail(context, videoList[index])
        }
    }

    /**
     * 绑定sourceType的三种样式
     */
    private fun bindSourceStyles(holder: BaseViewHolder, bean: VideoCommunityBean) {
        // 隐藏所有样式
        holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.GONE
        // All three layouts are hidden first because holders are recycled; otherwise a row could
        // keep the layout of the bean it showed before.
        holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.GONE

        // A null list returns here with every layout still hidden, which is the same result as an
        // empty list.
        val videoList = bean.sourceVideoConfigList ?: return
        // One config shows layout 1, two show layout 2, and three or more show layout 3 with only
        // the first three items. For example, with five configs, items 3 and 4 are neither
        // displayed nor clickable.
        when (videoList.size) {
            0 -> {
                // 没有内容时不显示任何样式
            }
            1 -> {
                // 类型1：只有1个内容
                holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.VISIBLE
                val item = videoList[0]
                Glide.with(context).load(item.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle11))
                holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
                holder.itemView.findViewById<TextView>(R.id.tvSetNum).text = item.setNumStr ?: ""
                // 使用源类型图标
                val iconRes = getSourceTagIcon(item.sourceType)
                if (iconRes != -1) {
                    holder.itemView.findViewById<TextView>(R.id.tv11).setBackgroundResource(iconRes)
                }
            }
            2 -> {
                // 类型2：有2个内容
                holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.VISIBLE
                val item1 = videoList[0]
                val item2 = videoList[1]
                Glide.with(context).load(item1.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle21))
                holder.itemView.findViewById<TextView>(R.id.tvTitleStyle21).text = item1.title
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle21).text = item1.setNumStr ?: ""
                // 使用源类型图标
                val iconRes21 = getSourceTagIcon(item1.sourceType)
                if (iconRes21 != -1) {
                    holder.itemView.findViewById<TextView>(R.id.tv21).setBackgroundResource(iconRes21)
                }
                Glide.with(context).load(item2.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle22))
                holder.itemView.findViewById<TextView>(R.id.tvTitleStyle22).text = item2.title
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle22).text = item2.setNumStr ?: ""
                // 使用源类型图标
                val iconRes22 = getSourceTagIcon(item2.sourceType)
                if (iconRes22 != -1) {
                    holder.itemView.findViewById<TextView>(R.id.tv22).setBackgroundResource(iconRes22)
                }
            }
            else -> {
                // 类型3：超过2个内容，显示前3个
                holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.VISIBLE
                // Only sizes of 3 or more reach this branch, so index 2 is always present.
                val item1 = videoList[0]
                val item2 = videoList[1]
                val item3 = videoList[2]
                // Layout 3 sets no titles; it shows only covers, set numbers and tag icons.
                Glide.with(context).load(item1.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle31))
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle31).text = item1.setNumStr ?: ""
                // 使用源类型图标
                val iconRes31 = getSourceTagIcon(item1.sourceType)
                if (iconRes31 != -1) {
                    holder.itemView.findViewById<TextView>(R.id.tv31).setBackgroundResource(iconRes31)
                }
                Glide.with(context).load(item2.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle32))
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle32).text = item2.setNumStr ?: ""
                // 使用源类型图标
                val iconRes32 = getSourceTagIcon(item2.sourceType)
                if (iconRes32 != -1) {
                    holder.itemView.findViewById<TextView>(R.id.tv32).setBackgroundResource(iconRes32)
                }
                Glide.with(context).load(item3.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle33))
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle33).text = item3.setNumStr ?: ""
                // 使用源类型图标
                val iconRes33 = getSourceTagIcon(item3.sourceType)
                if (iconRes33 != -1) {
                    holder.itemView.findViewById<TextView>(R.id.tv33).setBackgroundResource(iconRes33)
                }
            }
        }
    }

    /**
     * 将sourceType转换为要上报的类型
     * @param sourceType 数据源类型
     * @return 上报类型
     */
    fun normalizeSourceType(sourceType: String): String {
        // Maps each recognised source type to the value used in tracking. Any other input yields
        // an empty string, and buildSourceTypes still joins that empty string with a separator.
        return when (sourceType) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * 构建用于事件追踪的配置ID字符串
     * @param bean VideoCommunityBean 视频社区实体
     * @return 各项configId拼接成的字符串
     */
    fun buildConfigIds(bean: VideoCommunityBean): String {
        // A separator is appended after every item except the last, so three items with configIds
        // 7, 8 and 9 give "7", separator, "8", separator, "9". A null or empty list gives an empty
        // string.
        val videoList = bean.sourceVideoConfigList ?: return ""
        var result = ""
        
        for (i in videoList.indices) {
            if (i == videoList.size - 1) {
                result += videoList[i].configId
            } else {
                result += videoList[i].configId + StringDecoder.decode("")
            }
        }
        return result
    }

    /**
     * 构建用于事件追踪的上报类型字符串
     * @param bean VideoCommunityBean 视频社区实体
     * @return 各项上报类型拼接成的字符串
     */
    fun buildSourceTypes(bean: VideoCommunityBean): String {
        // Built the same way as buildConfigIds, so segment k here and segment k there describe the
        // same config item. Unrecognised types give empty segments, so for types [known, unknown]
        // the result is the mapped value, a separator, and then nothing.
        val videoList = bean.sourceVideoConfigList ?: return ""
        var result = ""
        
        for (i in videoList.indices) {
            if (i == videoList.size - 1) {
                result += normalizeSourceType(videoList[i].sourceType)
            } else {
                result += normalizeSourceType(videoList[i].sourceType) + StringDecoder.decode("")
            }
        }
        return result
    }
}
