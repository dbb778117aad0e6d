/*
 * Feeds OpenVipBannerItemBean entries to a banner carousel. onCreateHolder inflates one slide
 * layout into a VipBannerHolder, and onBindView sets its name text and loads the avatar URL with
 * Glide, showing the app icon placeholder until the image arrives.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.youth.banner.adapter.BannerAdapter
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.Glide

/**
 *desc : vip专栏购买展示banner适配器
 */
class VipBannerAdapter(mContext: Context, datas: ArrayList<OpenVipBannerItemBean>?) :
    BannerAdapter<OpenVipBannerItemBean, VipBannerHolder>(datas) {

    var context: Context = mContext
    var bannerList: ArrayList<OpenVipBannerItemBean>? = datas

    /**
     * Adds to bannerList only when it is non-null, and asks for no refresh here.
     */
    fun appendBanners(datas: ArrayList<OpenVipBannerItemBean>) {
        bannerList?.addAll(datas)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): VipBannerHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_open_vip_banner, parent, false)
        return VipBannerHolder(inflate)
    }

    override fun onBindView(holder: VipBannerHolder?, data: OpenVipBannerItemBean?, position: Int, size: Int) {
        // Null holders or items are skipped through safe calls instead of throwing.
        holder?.authorNameView?.setText(data?.userName)
        holder?.authorPhotoView?.let {
            Glide.with(context).load(data?.userHeadUrl).placeholder(R.mipmap.icon).into(it)
        }
    }
}
