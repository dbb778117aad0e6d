/*
 * Shows a vertical list of decorate course entries, one for each of five CourseType values, and
 * opens a CourseVideoDialog for the tapped entry. initViews attaches the adapter to rcvList, and
 * initEvents fills it with the rows. The click listener set in initBackTitle reads the tapped row
 * back from adapter.data and passes its type to showCourseVideoDialog. The adapter field is the
 * state that all three steps share.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog

import kotlinx.android.synthetic.main.activity_course_4_decorate.*

import unnamed.DialogBuilder
import unnamed.StringDecoder

class Course4DecorateAct : BaseActivity() {
    /**
     * Created on first access, so initViews, initBackTitle and initEvents all work on the same
     * instance.
     */
    val adapter by lazy { Adapter() }

    override fun getLayoutId(): Int = R.layout.activity_course_4_decorate


    override fun initViews() {
        super.initViews()
        rcvList.layoutManager = LinearLayoutManager(this,
            LinearLayoutManager.VERTICAL,
            false)
        rcvList.adapter = adapter
    }

    override fun initBackTitle() {
        super.initBackTitle()
        val imgBack: ImageView = findViewById(R.id.imgBack)
        imgBack.setOnClickListener {
            finish()
        }
        // The row is looked up by position in adapter.data. Any exception, such as a position
        // outside the list, is swallowed, so no dialog opens.
        adapter
            .setOnItemClickListener { _, _, position ->
                try {
                    val item = adapter.data[position]
                    showCourseVideoDialog(item)
                } catch (e: Exception) {
                }
            }
    }

    override fun initEvents() {
        super.initEvents()
        val adapter = this.adapter
        // The rows are built in a fixed order, and each pairs a decoded label with the CourseType
        // that its dialog will show.
        val itemsList = ArrayList<DecorateItem>()
        itemsList.add(DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_OPPO))
        itemsList.add(DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_VIVO))
        itemsList.add(DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_HW))
        itemsList.add(DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_HONOR))
        itemsList.add(DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_XM))
        adapter.setNewInstance(itemsList)
    }

    private fun showCourseVideoDialog(item: DecorateItem) {
        DialogBuilder
            .Builder(this)
            .asCustom(CourseVideoDialog(this,
                item.type))
            .show()
    }


    /**
     * The initial data is null, so the list stays empty until initEvents supplies the rows through
     * setNewInstance.
     */
    class Adapter : BaseQuickAdapter<DecorateItem, BaseViewHolder>(
        R.layout.item_course_4_decorate_act_list,
        null
    ) {
        override fun convert(holder: BaseViewHolder, item: DecorateItem) {
            // Only the label is bound to the row view. The row's type is read only when the row is
            // clicked.
            holder.itemView.findViewById<TextView>(R.id.tvInfo).text = item.info
        }
    }

    data class DecorateItem(
        var info: String,
        var type: CourseType
    )
}
