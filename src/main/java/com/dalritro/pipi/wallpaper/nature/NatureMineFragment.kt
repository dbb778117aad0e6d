/*
 * Runs the "mine" page: the user header (avatar and name), the VIP block, and entries for
 * favorites, downloads, settings, VIP purchase and QQ customer service. On startup, initPresenter
 * restores a JSON-stored LoginRequest from SPUtils into AppStateManager.cachedConfig and the
 * header, then registers with EventBus until onDestroy. After that, LoginEvent either shows and
 * persists the new user or clears the cache, the preference and the header. UserUpdateEvent fills
 * the VIP texts, and most click handlers send a SensorsEventTracker event before opening an
 * activity.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog

import kotlinx.android.synthetic.main.layout_fragment_mine_nature.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppContextHolder
import unnamed.AppStateManager
import unnamed.LoginRequest
import unnamed.CustomerServiceHelper
import unnamed.DialogBuilder
import com.bumptech.glide.Glide
import unnamed.LoginEvent
import unnamed.MineView
import unnamed.VipLauncher
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.UserUpdateEvent

class NatureMineFragment : BaseFragment(), MineView {

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_mine_nature
    }

    override fun initViews() {
        super.initViews()

        /**
         * 不展示vip内容
         */
        if (AppStateManager.canShowAds()) {
            // The VIP entry is hidden whenever canShowAds returns true; otherwise it keeps its
            // layout visibility.
            clMineVip.visibility = View.GONE
        }
        //按渠道设置文案
        tvCase.text = StringDecoder.decode(
            if (AppContextHolder.getChannelFromApk2() == StringDecoder.decode("")) "" else ""
        )
    }

    override fun initData() {
        super.initData()

        //登录
        gpMineLogin.setGroupClickListener {
            onLoginClick()
        }

        //收藏
        clCollect.setOnClickListener {
            onCollectClick()
        }

        //下载
        clDownload.setOnClickListener {
            onDownloadClick()
        }

        //设置
        clSet.setOnClickListener {
            onSettingClick()
        }

        clMineVip.setOnClickListener {
            onVipClick()
        }

        clMineQQ.setOnClickListener {
            onQqServiceClick()
        }
    }

    private fun onQqServiceClick() {
        // Hands the hosting activity and the QQ link type to the helper, which opens the
        // customer-service contact.
        CustomerServiceHelper.openService(requireActivity(),LinkType.QQ_CUSTOMER_SERVICES)
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Runs each time the base class triggers lazy loading, so cached config is reloaded when
        // the page first becomes visible.
        AppStateManager.loadCachedConfig()
    }

    override fun initPresenter() {
        super.initPresenter()

        // Called before EventBus registration, so the header is filled from storage before any
        // live login or update event can arrive.
        loadCachedUserInfo()

        EventBus.getDefault().register(this)
    }



    private fun loadCachedUserInfo() {
        val userInfoStr = SPUtils.getInstance().getString(StringDecoder.decode(""))
        // A missing or empty preference leaves the header at its layout defaults and cachedConfig
        // unchanged.
        if (!TextUtils.isEmpty(userInfoStr)) {
            val article = GsonUtils.fromJson<LoginRequest>(userInfoStr, LoginRequest::class.java)
            Tag.log(StringDecoder.decode("") + article)
            // Storing the restored object makes hasCachedConfig true, so onLoginClick will not
            // reopen the login dialog.
            AppStateManager.cachedConfig = article
            refreshUserInfo(article)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 监听登录信息变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.success) {
            // The header is updated first, then the same object is serialized with Gson and
            // written to SPUtils for the next startup.
            refreshUserInfo(event.article)
            val articleStr = GsonUtils.toJson(event.article)
            Tag.log(StringDecoder.decode("") + articleStr)
            SPUtils.getInstance().put(StringDecoder.decode(""), articleStr)
        } else {
            // On failure, the in-memory config, the stored preference and the header are all
            // cleared before the toast is shown.
            AppStateManager.cachedConfig = null
            SPUtils.getInstance().remove(StringDecoder.decode(""))
            resetUserInfo()
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    private fun resetUserInfo() {
        // Glide.with(this) binds the load to this fragment's lifecycle; the bundled default head
        // image replaces any loaded avatar.
        Glide.with(this)
            .load(R.mipmap.ic_mine_default_head_pic_nature)
            .into(imgMineHead)
        tvMineName.text = StringDecoder.decode("")
    }

    private fun refreshUserInfo(article: LoginRequest?) {
        // The avatar URL comes from settings.label and the name from settings.mode. If the article
        // or its settings is null, the name becomes empty and the current avatar stays.
        val avatar = article?.settings?.label
        val name = article?.settings?.mode
        tvMineName.text = name ?: ""
        if (avatar != null) {
            Glide.with(requireContext())
                .load(avatar)
                .into(imgMineHead)
        }
    }

    /**
     * 用户信息变更后，重新刷新展示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserUpdateEvent) {

        val info = event.userInfo
        if (info != null) {
            // A vip of 0 means a regular user. Any other value counts as VIP and shows the
            // server-provided vipDoc. Safe calls skip views that are not available.
            if (info.vip == 0) {
                //普通用户
                tvVipInfo?.text = StringDecoder.decode("")
                tvVipGuide?.text = StringDecoder.decode("")
            } else {
                //VIP用户
                tvVipInfo?.text = info.vipDoc
                tvVipGuide?.text = StringDecoder.decode("")
            }
        }
    }

    /**
     * No per-page work is needed here, so the paging callback is left empty.
     */
    override fun onPageSelected(position: Int) {
    }

    //region  按钮点击事件

    private inline fun onSettingClick() {
        startActivity(Intent(requireContext(), SettingsActivity::class.java))
    }

    private fun onLoginClick() {

        // The dialog and its tracking event fire only when no config is cached; a logged-in user's
        // click does nothing.
        if (!AppStateManager.hasCachedConfig()) {

            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )

            val builder = DialogBuilder.Builder(requireContext())
            builder.setDialog(LoginDialog(requireContext())).show()
        }
    }

    private fun onCollectClick() {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // Index 1 selects the second title branch in createWallPaperListIntent.
        val intent = createWallPaperListIntent(1)
        startActivity(intent)
    }

    private fun onDownloadClick() {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // Index 3 selects the fourth title branch; indices 0 and 2 are not used in this file.
        val intent = createWallPaperListIntent(3)
        startActivity(intent)
    }

    private fun onVipClick() {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        VipLauncher.launch(
            requireContext(),
            EventHelper().apply { fromPage = StringDecoder.decode("") }
        )
    }

    //endregion

    private fun createWallPaperListIntent(from: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java)
        // The index picks the list title. Each of 0 to 3 has its own string, and any other value
        // falls through to else.
        val titleName = when (from) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        // The title travels as an Intent extra for WallPaperListActivity to read.
        intent.putExtra(StringDecoder.decode(""), titleName)
        return intent
    }
}
