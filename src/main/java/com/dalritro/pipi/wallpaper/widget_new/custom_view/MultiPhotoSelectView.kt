package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.bumptech.glide.Glide
import unnamed.StringDecoder
import unnamed.WidgetHelper

/**
 * Vertical list of photo groups; each row shows one group's photos in a horizontal strip led by an
 * add entry, and picks and deletions are written back into the groups of the current config before
 * the listener is told.
 */
class MultiPhotoSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Group positions are adapter positions; the photo index in onPhotoClick counts only photos,
     * not the leading add entry.
     */
    interface SelectedListener {
        fun onSelectionChanged(position: Int)
        fun onPhotoClick(groupPosition: Int, photoPosition: Int)
    }

    var selectedListener: SelectedListener? = null
    /**
     * Indexed by group position; a group with no entry here is picked with a 1:1 ratio.
     */
    var aspectRatios: MutableList<Size> = mutableListOf()

    private val multiPhotoAdapter = MultiPhotoSelectAdapter()
    private var selectConfig: EditConfig.MultiPhotoSelect? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_mutli_photo_select, this)
        findViewById<RecyclerView>(R.id.rvMultiPhotos).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = multiPhotoAdapter
        }
    }

    /**
     * Clears and refills the existing list instead of reassigning it, so the same list object
     * stays in place.
     */
    fun replaceAspectRatios(ratios: List<Size>) {
        aspectRatios.clear()
        aspectRatios.addAll(ratios)
    }

    /**
     * Picks and deletions only reach the data after this call, since addPhotos and removePhoto
     * return early while selectConfig is null; the rows are bound from config.photos.
     */
    fun setSelectConfig(config: EditConfig.MultiPhotoSelect) {
        selectConfig = config
        multiPhotoAdapter.setNewInstance(config.photos)
    }

    /**
     * Out-of-range positions, such as NO_POSITION (-1) from a row that is no longer bound, are
     * ignored silently.
     */
    private fun addPhotos(position: Int, photos: List<MultiPhotoBean>) {
        val config = selectConfig ?: return
        if (position in config.photos.indices) {
            val group = config.photos[position]
            group.photos.addAll(photos)
        }
    }

    /**
     * remove drops the first element equal to photo under MultiPhotoBean's equality.
     */
    private fun removePhoto(position: Int, photo: MultiPhotoBean) {
        val config = selectConfig ?: return
        if (position in config.photos.indices) {
            val group = config.photos[position]
            group.photos.remove(photo)
        }
    }

    inner class MultiPhotoSelectAdapter :
        BaseQuickAdapter<MultiPhotoListBean, BaseViewHolder>(R.layout.item_widget_detail_mutli_photo_select_list) {

        /**
         * One title per group, filled only in setNewInstance; it stays empty unless there are
         * exactly two or three groups.
         */
        private val titles = mutableListOf<String>()

        override fun convert(holder: BaseViewHolder, item: MultiPhotoListBean) {
            val tvTitle = holder.getView<TextView>(R.id.tvTitle)
            val tvRightTitle = holder.getView<TextView>(R.id.tvRightTitle)
            // Rows past the end of titles, for example every row when there are four groups, get
            // an empty right title.
            val title = if (holder.bindingAdapterPosition < titles.size) {
                titles[holder.bindingAdapterPosition]
            } else {
                ""
            }
            tvTitle.text = StringDecoder.decode("")
            tvRightTitle.text = title

            val subTitle = holder.getView<TextView>(R.id.tvSubTitle)
            val rvItemList = holder.getView<RecyclerView>(R.id.rvItemList)
            // A new layout manager and inner adapter are made on every bind, so a recycled row
            // never keeps the previous group's strip or listeners.
            rvItemList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val photoAdapter = PhotoSelectAdapter()
            rvItemList.adapter = photoAdapter

            val parentView = this@MultiPhotoSelectView
            val parentAdapter = this

            photoAdapter.setOnItemClickListener { _, _, position ->
                val data = photoAdapter.getItem(position) as? MultiPhotoBean ?: return@setOnItemClickListener
                // Read at click time rather than at bind, so the position stays current if rows
                // have moved.
                val groupPosition = holder.bindingAdapterPosition
                when (data.itemType) {
                    PhotoSelectAdapter.TYPE_ADD -> {
                        parentAdapter.pickPhotos(subTitle, groupPosition, item, photoAdapter)
                    }
                    else -> {
                        // the first item is the "add" entry, so photo indices are shifted by one
                        parentView.selectedListener?.onPhotoClick(groupPosition, position - 1)
                    }
                }
            }

            // The steps run in order: remove the item from the strip, refresh the counter, remove
            // the photo from the config group, then notify, so the listener sees the updated data.
            photoAdapter.deleteListener = object : PhotoSelectAdapter.DeleteListener {
                override fun onDelete(adapter: BaseQuickAdapter<*, *>, position: Int) {
                    // Guards against stale positions, such as NO_POSITION from a tap on a row that
                    // is being removed.
                    if (position !in 0 until adapter.data.size) return
                    val data = adapter.getItem(position) as? MultiPhotoBean ?: return
                    adapter.removeAt(position)
                    parentAdapter.updateCount(subTitle, item, photoAdapter)
                    val groupPos = holder.bindingAdapterPosition
                    parentView.removePhoto(groupPos, data)
                    parentView.selectedListener?.onSelectionChanged(groupPos)
                }
            }

            // Index 0 always holds the add entry, which is why the counts subtract one and the
            // photo indices shift by one.
            val dataList = arrayListOf(MultiPhotoBean("", PhotoSelectAdapter.TYPE_ADD))
            dataList.addAll(item.photos)
            photoAdapter.setNewInstance(dataList)

            parentAdapter.updateCount(subTitle, item, photoAdapter)
        }

        /**
         * Titles are rebuilt before super so that convert, triggered by the new data, reads titles
         * that match the new group count.
         */
        override fun setNewInstance(data: MutableList<MultiPhotoListBean>?) {
            titles.clear()
            if (data?.size == 3) {
                titles.add(StringDecoder.decode(""))
                titles.add(StringDecoder.decode(""))
                titles.add(StringDecoder.decode(""))
            } else if (data?.size == 2) {
                titles.add(StringDecoder.decode(""))
                titles.add(StringDecoder.decode(""))
            }
            super.setNewInstance(data)
        }

        private fun updateCount(subTitle: TextView, item: MultiPhotoListBean, photoAdapter: PhotoSelectAdapter) {
            // The add entry is left out of the count, and maxOf keeps the result at 0 for an empty
            // strip; for example, the add entry plus 2 photos with maxNum 4 shows "2/4".
            val currentSize = maxOf(0, photoAdapter.data.size - 1)
            subTitle.text = "$currentSize/${item.maxNum}"
        }

        /**
         * Only the remaining slots are requested: with maxNum 5 and 3 photos (data size 4),
         * maxPhotoNum is 2; with 5 photos, both checks return early.
         */
        private fun pickPhotos(subTitle: TextView, groupPosition: Int, item: MultiPhotoListBean, photoAdapter: PhotoSelectAdapter) {
            val oldSize = photoAdapter.data.size - 1
            var maxPhotoNum = item.maxNum - oldSize
            if (maxPhotoNum <= 0) return
            if (photoAdapter.data.size >= item.maxNum + 1) return

            var ratioW = 1f
            var ratioH = 1f
            // Falls back to 1:1 when no ratio is registered for this group.
            if (aspectRatios.size > groupPosition) {
                val size = aspectRatios[groupPosition]
                ratioW = size.width.toFloat()
                ratioH = size.height.toFloat()
            }

            WidgetHelper.pickImage(context, maxPhotoNum, ratioW, ratioH, object : WidgetHelper.ResultCallback {
                override fun onResult(images: List<String>) {
                    // The same bean objects go both to the strip and to the config group, so a
                    // later delete can remove each of them from both.
                    val beans = ArrayList<MultiPhotoBean>(images.size)
                    images.forEach {
                        beans.add(MultiPhotoBean(it))
                    }
                    photoAdapter.addData(beans)
                    updateCount(subTitle, item, photoAdapter)
                    addPhotos(groupPosition, beans)
                    selectedListener?.onSelectionChanged(groupPosition)
                }
            })
        }
    }

    class PhotoSelectAdapter :
        BaseMultiItemQuickAdapter<MultiPhotoBean, BaseViewHolder>(null) {

        /**
         * Set by the owning row on each bind; this adapter only forwards delete taps to it.
         */
        var deleteListener: DeleteListener? = null

        init {
            addItemType(TYPE_PHOTO, R.layout.item_widget_detail_multi_photo_selected)
            addItemType(TYPE_ADD, R.layout.item_widget_detail_multi_photo_selected_add)
        }

        interface DeleteListener {
            fun onDelete(adapter: BaseQuickAdapter<*, *>, position: Int)
        }

        /**
         * Only photo items are bound here; the add entry's layout gets no data.
         */
        override fun convert(holder: BaseViewHolder, item: MultiPhotoBean) {
            when (item.itemType) {
                TYPE_PHOTO -> {
                    val ivPhoto = holder.getView<ImageView>(R.id.ivPhoto)
                    Glide.with(context)
                        .load(item.fileUrl)
                        .into(ivPhoto)
                    // The position is read at tap time and passed along with this adapter, so the
                    // listener can remove the item itself.
                    holder.getView<ImageView>(R.id.ivDelete).setOnClickListener { v ->
                        deleteListener?.onDelete(this, holder.bindingAdapterPosition)
                    }
                }
            }
        }

        companion object {
            /**
             * These must match the itemType values carried by MultiPhotoBean; the add entry is
             * built with TYPE_ADD.
             */
            const val TYPE_PHOTO = 0
            const val TYPE_ADD = 1
        }
    }
}
