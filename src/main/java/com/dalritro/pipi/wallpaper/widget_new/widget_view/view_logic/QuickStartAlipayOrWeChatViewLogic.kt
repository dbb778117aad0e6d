/*
 * Builds and fills quick-start widget views for Alipay and WeChat in three sizes chosen by widget
 * id. inflate2 picks a layout, and bindViews fills the icons, logo and titles for that same size
 * and brand. bindViews also stores the view's TextViews in textViews, which updateTextColor reads
 * later, so bindViews must run before updateTextColor or no text is coloured. The background
 * methods look up ivBg and return quietly when a layout has no such view.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.BackgroundColorHelper
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfig
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetHelper

/**
 * One instance holds the TextView list built by bindViews, so the instance belongs with the view
 * it bound.
 */
class QuickStartAlipayOrWeChatViewLogic {

    // 缓存所有 TextView
    private val textViews: MutableList<TextView> = mutableListOf()

    /**
     * 绑定视图
     */
    fun bindViews(
        context: Context,
        itemView: View,
        searchItem: WidgetConfig
    ) {
        // 收集所有 TextView
        WidgetHelper.collectTextViews(itemView, textViews)
        // Dispatch: 42 ids go to applyEmptyLayout, 44 ids go to applyLayout44, and any other id,
        // the 22 ids included, goes to applyLayout22. This matches the grouping in inflate2, so
        // the view ids looked up below exist in the layout that was inflated.
        when (searchItem.id) {
            WidgetType.Quick_Start_Alipay_42.code,
            WidgetType.Quick_Start_WeChat_42.code -> {
                applyEmptyLayout(context, itemView, searchItem)
            }

            WidgetType.Quick_Start_Alipay_44.code,
            WidgetType.Quick_Start_WeChat_44.code -> {
                applyLayout44(context, itemView, searchItem)
            }

            else -> {
                applyLayout22(context, itemView, searchItem)
            }
        }
    }

    private fun applyEmptyLayout(context: Context, itemView: View, searchItem: WidgetConfig) {

    }

    private fun applyLayout22(context: Context, itemView: View, searchItem: WidgetConfig) {
        val ivIcon = itemView.findViewById<ImageView>(R.id.ivIcon)
        val ivLogo = itemView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLogo)
        val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)

        // Only the Alipay 22 id gets Alipay images; WeChat 22, and any unmatched id that ends up
        // here, get the WeChat images.
        when (searchItem.id) {
            WidgetType.Quick_Start_Alipay_22.code -> {
                ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_scan)
                ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_alipay_icon)
                // The title text comes from StringDecoder.decode, as does every title in both size
                // layouts.
                tvTitle.text = StringDecoder.decode("")
            }

            else -> {
                ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_scan)
                ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_wechat_icon)
                tvTitle.text = StringDecoder.decode("")
            }
        }
    }

    /**
     * The 44 layout must contain all seven ids: the logo plus three icon and title pairs.
     */
    private fun applyLayout44(context: Context, itemView: View, searchItem: WidgetConfig) {
        val ivIcon = itemView.findViewById<ImageView>(R.id.ivIcon)
        val ivLogo = itemView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLogo)
        val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        val ivIcon2 = itemView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivIcon2)
        val tvTitle2 = itemView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle2)
        val ivIcon3 = itemView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivIcon3)
        val tvTitle3 = itemView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle3)

        // The Alipay 44 id takes the first branch, and every other id reaching here takes the
        // WeChat set.
        when(searchItem.id){
            WidgetType.Quick_Start_Alipay_44.code->{
                ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_scan)
                ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_alipay_icon)
                tvTitle.text = StringDecoder.decode("")
                ivIcon2.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_payment)
                tvTitle2.text = StringDecoder.decode("")
                ivIcon3.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_payment)
                tvTitle3.text = StringDecoder.decode("")
            }
            else->{
                ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_scan)
                ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_wechat_icon)
                tvTitle.text = StringDecoder.decode("")
                ivIcon2.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_buscode)
                tvTitle2.text = StringDecoder.decode("")
                ivIcon3.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_payment)
                tvTitle3.text = StringDecoder.decode("")
            }
        }
    }

    /**
     * 创建视图（不绑定具体的数据）
     */
    fun inflate2(context: Context, searchItem: WidgetConfig): View {
        // Uses the same id grouping as bindViews. Inflating with a null root means no parent
        // layout params are applied to the returned view.
        return when (searchItem.id) {
            WidgetType.Quick_Start_Alipay_42.code,
            WidgetType.Quick_Start_WeChat_42.code -> {
                LayoutInflater.from(context).inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_42, null)
            }
            WidgetType.Quick_Start_Alipay_44.code,
            WidgetType.Quick_Start_WeChat_44.code -> {
                LayoutInflater.from(context).inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_44, null)
            }
            else -> {
                LayoutInflater.from(context).inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_22, null)
            }
        }
    }

    /**
     * 更新背景
     */
    fun updateBackground(itemView: View,
                         background: BackgroundColorChoose,
                         defaultBackground: BackgroundColorChoose,) {
        // Returns early when the inflated layout has no ivBg, so the method can be called for any
        // size.
        val imageView = itemView.findViewById<ImageView>(R.id.ivBg)
        if(imageView == null){
            return
        }
        BackgroundColorHelper.applyBackgroundColor(
            context = itemView.context,
            targetView = imageView,
            desiredColor = background,
            fallBackAction = {
                // 如果背景色不可用，就设置为默认背景色
                imageView.setBackgroundColor(Color.parseColor(defaultBackground.color))
            }
        )
    }

    /**
     * 设置期望的背景图片透明度
     */
    fun updateBackgroundResource(
        itemView: View,
        alpha: Int
    ) {
        // Same guard as updateBackground: a layout without ivBg is left as it is.
        val bgView: ImageView? = itemView.findViewById(R.id.ivBg)
        if(bgView != null){
            ImageAlphaHelper.applyAlpha(
                view = bgView,
                percent = alpha
            )
        }
    }

    /**
     * 设置期望的字体颜色
     */
    fun updateTextColor(itemView: View, textColorBean: ColorBean) {
        // Walks the list cached by bindViews and ignores itemView, so an empty cache changes
        // nothing and every cached view is coloured.
        textViews.forEach { textView ->
            // 给 TextView 设置文字颜色，不可用时回退白色
            TextColorBinder.applyColorOrFallback(
                view = textView,
                colorBean = textColorBean,
                fallback = {
                    textView.setTextColor(Color.WHITE)
                }
            )
        }
    }

}
