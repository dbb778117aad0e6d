package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * The VIP offer block of a page: the products (loaded from the product list request), the payment
 * channel choice, the agreement box (id cbAgree) and the open button, which hands the chosen product
 * to the page.
 */
class VipProductView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** The page the block is on. */
    enum class Scene {
        DEFAULT,
        LAUNCH_VIP
    }

    /** The product list: the picked product is selected. */
    class VipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list) {
        override fun convert(holder: BaseViewHolder, item: VipProductBean) {
            holder.setText(R.id.tvVipListItemTime, item.showGoodsName.orEmpty())
            holder.setText(R.id.tvVipListItemPrice, item.showAmount.orEmpty())
            holder.itemView.isSelected = holder.layoutPosition == getSelectedPosition()
        }
    }

    private val adapter = VipProductAdapter()
    private lateinit var payTypeHelper: PayTypeViewHelper
    private var scene = Scene.DEFAULT
    private var openVipCallback: ((VipProductBean) -> Unit)? = null

    /** The payment channel chosen. */
    val payType: PayType
        get() = payTypeHelper.getSelectedPayType()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_vip_product, this, true)
        payTypeHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot))
        payTypeHelper.execute()
        val list = findViewById<RecyclerView>(R.id.rvVipProduct)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
            adapter.notifyDataSetChanged()
            payTypeHelper.bindProduct(adapter.data[position])
        }
        findViewById<TextView>(R.id.tvOpenVip).setOnClickListener {
            adapter.data.getOrNull(adapter.getSelectedPosition())?.let { openVipCallback?.invoke(it) }
        }
    }

    /** Sets the page the block is on and loads its products. */
    fun setScene(scene: Scene) {
        this.scene = scene
        PayManager.getProductList(pb = { products ->
            adapter.selectProducts(products, payType) { payTypeHelper.bindProduct(it) }
        })
    }

    /** Drops the open callback when the page goes. */
    fun release() {
        openVipCallback = null
    }

    /** Called with the chosen product when the user taps the open button. */
    fun setOpenVipCallback(callback: (VipProductBean) -> Unit) {
        openVipCallback = callback
    }
}
