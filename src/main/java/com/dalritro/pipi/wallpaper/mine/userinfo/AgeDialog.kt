/*
 * Bottom popup that shows an age grid, lets the user pick one entry and submits it as form data,
 * with this class as the JSON callback. Item clicks update both the adapter highlight and
 * selectedAge. Confirm posts the value and closes the popup, while close reports null to the
 * listener. The flag field tells onDismiss whether the popup closed without a submission, and the
 * callbacks pass the request's result on to the listener.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_age.view.*
import org.json.JSONObject
import unnamed.AgeListener
import unnamed.ApiClient
import unnamed.ApiRequests
import unnamed.StringDecoder

class AgeDialog(
    ctx: Context,
    var data: ArrayList<String>,
    var listener: AgeListener?
) : BaseBottomPopupView(ctx), ApiClient.JsonCallback {
    var mContext: Context = ctx

    private val adapter = AgeAdapter()
    private var selectedAge: String? = null // 保存用户选择的年龄
    private var selectedPosition = 0 // 用户选择的位置
    /**
     * Set only in submitAge, so it stays false when the popup closes by any other path, and
     * onDismiss then shows its toast.
     */
    private var flag = false

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_age
    }

    // 初始化视图
    override fun onCreate() {
        super.onCreate()

        // 设置年龄选择列表
        ageRecyclerView.layoutManager = GridLayoutManager(context, 2) // 设置为 2 列
        adapter.setNewData(data)
        ageRecyclerView.adapter = adapter

        // 设置关闭按钮点击事件
        close.setOnClickListener {
            listener?.onAgeSelected(null)
            dismiss()
        }

        // 设置确认按钮点击事件
        confirm.setOnClickListener {
            submitAge()
            dismiss()
        }

        // 设置年龄列表点击事件
        adapter.setOnItemClickListener { adapter, view, position ->
            selectedPosition = position
            this.adapter.updateSelection(position)
            selectedAge = adapter.data[position] as String
        }

        // 默认选中第一个
        selectedAge = adapter.data[selectedPosition] as String
    }

    // 提交年龄信息
    private fun submitAge() {
        // Set before the request because the confirm handler dismisses right after, and onDismiss
        // must then skip its toast.
        flag = true
        val jsonObject = JSONObject()
        jsonObject.put(StringDecoder.decode(""), selectedAge)
        ApiRequests().sendFormData(jsonObject, this)
    }

    override fun onDismiss() {
        super.onDismiss()
        if (!flag) {
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    // 请求成功回调
    override fun onSuccess(json: JSONObject?) {
        listener?.onAgeSelected(selectedAge) // 通知监听器年龄更新
        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    // 请求失败回调
    override fun onFailure(json: JSONObject?) {
        listener?.onAgeSelected(null) // 通知监听器年龄未更新
        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }
}
