/*
 * Bottom popup for picking a gender, stored as 1 or 2, by tapping one of two images. Each tap
 * submits at once through ApiRequests, with this class as the JSON callback. The gender argument
 * only sets the initial checked image, while selectedGender starts at 0 and records the tap.
 * onSuccess and onFailure notify the listener and dismiss. onDismiss then picks a toast from
 * selectedGender: 0 after close, 1 or 2 after a choice, 3 after a failed request. Analytics events
 * are sent on create, on each tap and on dismiss.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_gender.view.*
import org.json.JSONObject
import unnamed.ApiClient
import unnamed.ApiRequests
import unnamed.AppStateManager
import unnamed.GenderListener
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class GenderDialog(
    ctx: Context,
    var gender: Int = 0,
    val listener: GenderListener? = null
) : BaseBottomPopupView(ctx), ApiClient.JsonCallback {
    var mContext: Context = ctx

    /**
     * Independent of the gender argument: opening with gender 2 and closing without a tap leaves
     * this at 0.
     */
    private var selectedGender = 0// 用户选择的性别

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_gender
    }

    // 初始化视图
    override fun onCreate() {
        super.onCreate()
        // 本地标记置为 false
        SPUtils.getInstance().put(StringDecoder.decode(""), false)

        // 上报事件
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode(""))
        )

        // 根据性别选择初始化图标
        when (gender) {
            1 -> {
                boysImge.setImageResource(R.mipmap.bg_boy_checked)
            }
            2 -> {
                girlImge.setImageResource(R.mipmap.bg_girl_checked)
            }
        }

        // 设置男孩选择图标点击事件
        boysImge.setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            // Both images are set on every tap, so switching from girl to boy clears the other
            // check.
            girlImge.setImageResource(R.mipmap.bg_girl_unselected)
            boysImge.setImageResource(R.mipmap.bg_boy_checked)
            selectedGender = 1 // 设置为男孩
            // There is no confirm step, so each tap sends its own request.
            submitGender()
        }

        // 设置女孩选择图标点击事件
        girlImge.setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            girlImge.setImageResource(R.mipmap.bg_girl_checked)
            boysImge.setImageResource(R.mipmap.bg_boy_unselected)
            selectedGender = 2 // 设置为女孩
            submitGender()
        }

        // 设置关闭按钮点击事件
        close.setOnClickListener {
            // selectedGender is not changed here, so after a close with no tap, onDismiss takes
            // its else branch.
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            listener?.onGenderSelected(null) // 通知监听器未更新
            dismiss() // 关闭对话框
        }
    }

    // 提交性别信息
    public fun submitGender() {
        val jsonObject = JSONObject()
        jsonObject.put(StringDecoder.decode(""), selectedGender) // 设置性别信息
        ApiRequests().sendDelete(jsonObject, this) // 发送请求
    }

    override fun onDismiss() {
        super.onDismiss()
        // 在关闭对话框时上报事件
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        )
        // 根据用户选择的性别给出提示
        when (selectedGender) {
            1 -> Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            2 -> Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            3 -> Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            else -> Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    // 请求成功回调
    override fun onSuccess(json: JSONObject?) {
        AppStateManager.requestDeviceInfo() // 通知应用状态管理器，性别信息更新成功
        // Any value other than 1 takes the else branch, which covers 2 as set by the girl image.
        if (selectedGender == 1) { // 男生
            listener?.onGenderSelected(StringDecoder.decode(""))
        } else {
            listener?.onGenderSelected(StringDecoder.decode(""))
        }
        dismiss() // 关闭对话框
    }

    // 请求失败回调
    override fun onFailure(json: JSONObject?) {
        // Set before dismiss so onDismiss picks its third message instead of the one for the
        // chosen gender.
        selectedGender = 3// 标记为提交失败
        listener?.onGenderSelected(null) // 通知监听器未更新
        dismiss() // 关闭对话框
    }
}
