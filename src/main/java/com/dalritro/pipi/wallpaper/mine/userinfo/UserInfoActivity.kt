/*
 * Shows and edits the user's profile screen: avatar, name, gender and age rows, each an included
 * layout with its own title and info text. User data arrives through the UserInfoView callbacks
 * that HomePresenter calls after loadUserInfo, and login changes arrive as LoginEvent over
 * EventBus. Gender and age edits only change what this screen shows; the tap handlers send nothing
 * back to the presenter.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AgeListener
import unnamed.AppStateManager
import unnamed.DialogBuilder
import unnamed.GenderListener
import com.bumptech.glide.Glide
import unnamed.LoginEvent
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.StringMatcher
import unnamed.UserInfoView

/**
 * 个人设置-用户信息
 */
class UserInfoActivity : BaseActivity(), UserInfoView {

    /**
     * The presenter gets this activity as its UserInfoView in initPresenter, so its results come
     * back through showUserInfo or clearGenderAndAge.
     */
    private var presenter: HomePresenter = HomePresenter()

    // 初始值为0
    private var genderType = 0

    /**
     * Stays null until showUserInfo stores the age options from the server; the age row checks it
     * before opening its dialog.
     */
    private var ageDescList: ArrayList<String>? = null

    override fun getLayoutId() = R.layout.layout_user_info_activity

    override fun initPresenter() {
        super.initPresenter()
        // Registering here lets onMessageEvent receive LoginEvent posts while the activity is
        // registered.
        EventBus.getDefault().register(this)
        presenter.withUserInfoView(this)
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""))
        )
    }

    override fun initViews() {
        super.initViews()
        findViewById<View>(R.id.userInfoGenderInclude).setOnClickListener {
            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))

            // The dialog gets the current genderType, which is 0 until showUserInfo or an earlier
            // choice sets it to 1 or 2.
            val b = GenderDialog(this@UserInfoActivity, genderType, object : GenderListener {
                override fun onGenderSelected(gender: String?) {
                    // A non-null choice matching neither decoded string leaves genderType
                    // unchanged, but the row text still shows the choice.
                    if (gender == null) return
                    if (gender == StringDecoder.decode("")) {
                        genderType = 2
                    } else if (gender == StringDecoder.decode("")) {
                        genderType = 1
                    }
                    findViewById<View>(R.id.userInfoGenderInclude)
                        .findViewById<TextView>(R.id.info).text = gender
                }
            })
            DialogBuilder.Builder(this@UserInfoActivity)
                .setDialog(b)
                .show()
        }
        findViewById<View>(R.id.userInfoAgeInclude).setOnClickListener {
            // With no options loaded yet, the tap shows a toast and asks the presenter to load
            // again; the user has to tap once more after showUserInfo fills the list.
            if (ageDescList == null) {
                Toast.makeText(applicationContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                initEvents()
                return@setOnClickListener
            }
            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))

            // The !! relies on the null check above.
            DialogBuilder.Builder(this@UserInfoActivity)
                .setDialog(AgeDialog(this@UserInfoActivity, ageDescList!!, object : AgeListener {
                    override fun onAgeSelected(ageDesc: String?) {
                        if (ageDesc == null) return
                        findViewById<View>(R.id.userInfoAgeInclude)
                            .findViewById<TextView>(R.id.info).text = ageDesc
                    }
                }))
                .show()
        }
        // This only fires while the row is clickable, which setUserInfoViews and onMessageEvent
        // switch off once a cached config exists.
        findViewById<View>(R.id.userInfoNameInclude).setOnClickListener {
            DialogBuilder.Builder(this@UserInfoActivity)
                .setDialog(LoginDialog(this@UserInfoActivity))
                .show()
        }
        setUserInfoViews()
    }

    /**
     * Sets the row titles and hides the avatar row's rulerId image, then fills the name and avatar
     * from the cached config if there is one, or shows the default head image and keeps the name
     * row open for login.
     */
    private fun setUserInfoViews() {
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.rulerId).visibility = View.GONE
        findViewById<View>(R.id.userInfoAvatarInclude).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")

        if (AppStateManager.hasCachedConfig()) {
            findViewById<View>(R.id.userInfoNameInclude).isClickable = false
            findViewById<View>(R.id.userInfoNameInclude)
                .findViewById<TextView>(R.id.info).text = AppStateManager.cachedConfig?.settings?.mode
            Glide.with(this)
                .load(AppStateManager.cachedConfig?.settings?.label)
                .into(findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))
        } else {
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info).text = StringDecoder.decode("")
            findViewById<View>(R.id.userInfoNameInclude).isClickable = true
            Glide.with(this)
                .load(R.mipmap.ic_head_w44)
                .into(findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))
        }
    }

    /**
     * MAIN mode makes EventBus deliver on the UI thread, which the view updates below need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(loginEvent: LoginEvent) {
        // An event with isLogin false changes nothing, so the screen keeps whatever it showed
        // before.
        if (loginEvent.isLogin) {
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info).text = AppStateManager.cachedConfig?.settings?.mode
            Glide.with(this)
                .load(AppStateManager.cachedConfig?.settings?.label)
                .into(findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))
            findViewById<View>(R.id.userInfoNameInclude).isClickable = false
        }
    }

    override fun showUserInfo(userInfoBean: UserInfoBean) {
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info).text = userInfoBean.sexDesc
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info).text = userInfoBean.ageDesc
        ageDescList = userInfoBean.ageDescList
        // genderType becomes 2 when sexDesc contains the decoded text, and 1 otherwise, even when
        // sexDesc matches neither option.
        genderType = if (StringMatcher.contains(userInfoBean.sexDesc, StringDecoder.decode(""))) 2 else 1
    }

    override fun initEvents() {
        // Also called again from the age row when ageDescList is still null.
        presenter.loadUserInfo()
    }

    /**
     * Blanks both rows for any errCode, and leaves ageDescList and genderType as they were.
     */
    override fun clearGenderAndAge(errCode: Int) {
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info).text = StringDecoder.decode("")
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info).text = StringDecoder.decode("")
    }
}
