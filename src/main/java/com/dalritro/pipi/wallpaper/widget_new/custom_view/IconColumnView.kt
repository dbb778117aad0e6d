/*
 * Shows a stepper with minus and plus buttons for the icon column count. Each tap moves curNum by
 * one within the held bean's min and max, writes the result into that bean and passes the bean to
 * listener. applyIconColumnNum loads a bean and refreshes the label without notifying anyone.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import kotlinx.android.synthetic.main.widget_detail_icon_column.view.*

import unnamed.StringDecoder

class IconColumnView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    var listener: ColumnValueListener? = null
    var iconColumnNum = IconColumnNumBean()
    /**
     * This is the working value that taps step from, and applyIconColumnNum resets it from the
     * bean.
     */
    var curNum = 4
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_icon_column,this)
        showNum()
        bindClicks()
        initData()
    }

    private fun showNum() {
        tvNum.text = iconColumnNum.curNum.toString()
    }

    private fun bindClicks() {
        tvSub.setOnClickListener {
            //减
            val newCurNum = curNum - 1
            // A tap that would go below min is dropped with no change and no callback: with min 1
            // and curNum 1, 0 fails.
            if (newCurNum <iconColumnNum.min){
                return@setOnClickListener
            }
            curNum = newCurNum
            tvNum.text = curNum.toString()
            // This mutates the held bean, the same instance handed to applyIconColumnNum, so the
            // caller's object changes too.
            iconColumnNum.curNum = curNum
            listener?.onValueChanged(iconColumnNum)
        }
        tvAdd.setOnClickListener {
            //加
            val newCurNum = curNum + 1
            if (newCurNum > iconColumnNum.max){
                return@setOnClickListener
            }
            curNum = newCurNum
            tvNum.text = curNum.toString()
            iconColumnNum.curNum = curNum
            listener?.onValueChanged(iconColumnNum)
        }
    }

    private fun initData() {
    }

    /**
     * The listener is not called here, so loading a value never comes back as a user change.
     */
    fun applyIconColumnNum(bean: IconColumnNumBean) {
        Tag.log(StringDecoder.decode("") + bean)
        iconColumnNum = bean
        curNum = iconColumnNum.curNum
        tvNum.text = curNum.toString()
    }

    interface ColumnValueListener{
        fun onValueChanged(bean: IconColumnNumBean)
    }
}
