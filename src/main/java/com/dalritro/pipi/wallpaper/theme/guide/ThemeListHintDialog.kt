/*
 * Full-screen popup that previews one ThemeBean and invites the user to open it. On creation
 * bindData fills the cover, avatar, title, author, usage text and VIP badge. initViews then sets
 * the two exits: tapping the outer layout just dismisses, while tapping the theme card starts
 * ThemeDetailAct for this item and dismisses. onDismiss records an analytics event whichever way
 * the popup closes.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import kotlinx.android.synthetic.main.dialog_theme_list_hint_guide.view.*
import com.bumptech.glide.Glide
import unnamed.PageStatistics
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * @description 主题列表-主题点击提示
 */
class ThemeListHintDialog constructor(mContext: Context, item: ThemeBean) :
    BaseFullScreenPopupView(mContext) {

    var mContext = mContext
    val item = item

    override fun getImplLayoutId() = R.layout.dialog_theme_list_hint_guide

    /**
     * Data is bound before listeners are set, and the display is reported last.
     */
    override fun onCreate() {
        super.onCreate()
        bindData()
        initViews()
        PageStatistics.onThemeListGuideShown()
    }

    private fun initViews() {
        trackEvent("", StringDecoder.decode(""))
        // Tapping the outer layout closes the popup without opening anything.
        dialogLayout.setOnClickListener { dismiss() }
        themeContainer.setOnClickListener {
            trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            val intent = Intent(mContext, ThemeDetailAct::class.java)
            // The theme id is passed as a String extra under ThemeDetailAct.fromPageKey.
            intent.putExtra(ThemeDetailAct.fromPageKey, item.id.toString())
            // The activity is started before dismiss(), so the dismissal event follows the click
            // event.
            mContext.startActivity(intent)
            dismiss()
        }
    }

    private fun trackEvent(eventName: String, eventValue: String) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventName,
                eventValue
            )
        )
    }

    private fun bindData() {
        // 加载图片
        Glide.with(context).load(item.coverImg)
            .into(imgCover)
        // The avatar is requested only when both author and headUrl are non-null. Otherwise
        // imgAuthor is left as the layout set it.
        item.author?.headUrl?.let { url ->
            Glide.with(context)
                .load(url)
                .placeholder(R.drawable.place_holder_c12)
                .into(imgAuthor)
        }
        // 数据展示
        tvName.text = item.themeTitle.orEmpty()
        // A missing author or name is shown as empty text instead of "null".
        tvAuthor.text = item.author?.name.orEmpty()
        tvUseInfo.text = item.usedCountStr.orEmpty()

        // Only vipFeatures equal to 1 shows the badge. Any other value, such as 0 or 2, hides it.
        if (item.vipFeatures == 1){
            vipLogo.visibility = VISIBLE
        }else{
            vipLogo.visibility = GONE
        }
    }

    /**
     * Runs on every close, so the tap-outside path and the open-theme path both log this event
     * before the base dismissal.
     */
    override fun onDismiss() {
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        super.onDismiss()
    }
}
