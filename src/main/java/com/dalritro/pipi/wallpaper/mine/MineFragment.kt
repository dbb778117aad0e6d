/*
 * Drives the profile ("mine") tab: it shows the signed-in user's name and avatar, VIP text and a
 * grid of entries that each open another screen, an external link or the login dialog. User state
 * comes from AppStateManager's cached config at start-up and is then kept current by EventBus
 * events. Login events update both the screen and SharedPreferences, and logout events clear them.
 * The subscriber is registered in initPresenter and unregistered in onDestroy, so the event
 * handlers only fire between those two calls. Most clicks and the tab becoming visible also send
 * an analytics event through SensorsEventTracker.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.LoginRequest
import unnamed.CustomerServiceHelper
import unnamed.DialogBuilder
import com.bumptech.glide.Glide
import unnamed.LoginEvent
import unnamed.MineView
import unnamed.NoticeEvent
import unnamed.VipLauncher
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.UserUpdateEvent

class MineFragment : BaseFragment(), MineView {

    // Builds the intent for the wallpaper list page; the type selects which list is shown
    private fun createWallPaperListIntent(type: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java)
        // Types 0 to 3 each pick their own extra value, and any other number falls through to the
        // else branch; in this class only 1 (collect) and 3 (download) are passed.
        val s = when (type) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        intent.putExtra(StringDecoder.decode(""), s)
        return intent
    }

    /**
     * Takes the display name from settings.mode and the avatar from settings.label. A null user or
     * null settings blanks the name. A null picture leaves the current avatar in place rather than
     * resetting it.
     */
    private fun updateUserInfo(user: LoginRequest?) {
        val headPic = user?.settings?.label
        val name = user?.settings?.mode
        requireView().findViewById<TextView>(R.id.tvMineName).text = name ?: ""
        headPic?.let {
            Glide.with(requireContext()).load(headPic)
                .into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        }
    }

    /**
     * Puts back the bundled default avatar and the logged-out name text; used after logout so no
     * trace of the previous user stays on screen.
     */
    private fun showDefaultUser() {
        Glide.with(this).load(R.mipmap.ic_mine_default_head_pic)
            .into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        requireView().findViewById<TextView>(R.id.tvMineName).text = StringDecoder.decode("")
    }

    private fun refreshUserInfo() {
        // Only a cached config triggers an update; with none, the layout's initial name and avatar
        // are left as they are.
        AppStateManager.loadCachedConfig()?.let { user ->
            updateUserInfo(user)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it touches views. It calls requireView(), so it needs the
     * fragment's view to exist when the event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.isLogin()) {
            val article = event.getUser()
            updateUserInfo(article)
            // The user is stored as JSON in SharedPreferences so it survives restarts; the logout
            // branch removes an entry through a key decoded the same way.
            val userJson = GsonUtils.toJson(article)
            Tag.log(StringDecoder.decode("") + userJson)
            SPUtils.getInstance().put(StringDecoder.decode(""), userJson)
        } else {
            // The in-memory cache is cleared together with the stored copy, so hasCachedConfig()
            // reports logged-out and the login group becomes clickable again.
            AppStateManager.cachedConfig = null
            SPUtils.getInstance().remove(StringDecoder.decode(""))
            showDefaultUser()
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun initViews() {
        super.initViews()
        // The desk icon is shown only when customerSwitch is exactly 1; a missing adConfig makes
        // the comparison false and hides it.
        val adSwitch = AdManager.adConfig?.customerSwitch == 1
        requireView().findViewById<ImageView>(R.id.imgMineDesk).isVisible = adSwitch
    }

    override fun initData() {
        super.initData()
        // setGroupClickListener attaches the handler through the Group, so tapping either the
        // avatar or the name area behaves the same way.
        requireView().findViewById<Group>(R.id.gpMineLogin).setGroupClickListener {
            // When a user is already cached the click does nothing; the event is tracked and
            // LoginDialog opened only for logged-out users.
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
                DialogBuilder.Builder(requireContext()).asCustom(LoginDialog(requireContext())).show()
            }
        }

        requireView().findViewById<TextView>(R.id.tvMineCollect).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Type 1 selects the collection list in createWallPaperListIntent.
            startActivity(createWallPaperListIntent(1))
        }

        requireView().findViewById<TextView>(R.id.tvMineDownload).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Type 3 selects the download list.
            startActivity(createWallPaperListIntent(3))
        }

        requireView().findViewById<TextView>(R.id.tvMineAttention).setOnClickListener {
            // Uses the nullable context and skips the launch if the fragment is already detached,
            // unlike the other handlers, which call requireContext().
            context?.let {
                startActivity(Intent(it, MyAttentionSubjectAct::class.java))
            }
        }

        requireView().findViewById<ImageView>(R.id.imgMineSet).setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }

        requireView().findViewById<ImageView>(R.id.imgVip).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // EventHelper carries the source page to the VIP screen through its fromPage field.
            VipLauncher.launch(requireContext(), EventHelper().also {
                it.fromPage = StringDecoder.decode("")
            })
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineHistory).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""))
            )
            startActivity(Intent(requireContext(), HasSetHistoryActivity::class.java))
        }

        requireView().findViewById<ConstraintLayout>(R.id.clSwitch).setOnClickListener {
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineMake).setOnClickListener {
            startActivity(Intent(requireContext(), MakeHistoryListActivity::class.java))
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineQQ).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The QQ, Douyin and Kuaishou entries all go through CustomerServiceHelper with a
            // different LinkType; only the first two are tracked.
            CustomerServiceHelper.openLink(requireActivity(), LinkType.QQ_GROUP)
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineDouYin).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            CustomerServiceHelper.openLink(requireActivity(), LinkType.DOU_YIN)
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineKuaiShou).setOnClickListener {
            CustomerServiceHelper.openLink(requireActivity(), LinkType.KUAI_SHOU)
        }

        requireView().findViewById<ImageView>(R.id.imgMineDesk).setOnClickListener {
            DeskAct.start(requireContext())
        }
    }

    /**
     * Sends a page-view event each time the tab becomes visible to the user, not only on creation.
     * Its third builder argument is null, where the click events pass a decoded string.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode("")
            )
        )
    }

    override fun initPresenter() {
        super.initPresenter()
        // The cached user is drawn before registering, so a LoginEvent arriving afterwards
        // overwrites that first state and does not get overwritten by it.
        refreshUserInfo()
        EventBus.getDefault().register(this)
    }

    override fun onTabSelected(position: Int) {}

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Deferred to lazy loading, so the device info request only happens once the tab actually
        // loads its data.
        AppStateManager.requestDeviceInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserUpdateEvent) {
        // A null userInfo leaves the VIP texts unchanged. Because view is read with safe calls, an
        // event arriving after the view is gone does nothing.
        event.userInfo?.let { user ->
            if (user.vip == 0) {
                view?.findViewById<TextView>(R.id.tvVipInfo)?.text = StringDecoder.decode("")
                view?.findViewById<TextView>(R.id.tvVipGuide)?.text = StringDecoder.decode("")
            } else {
                view?.findViewById<TextView>(R.id.tvVipInfo)?.text = user.vipDoc
                view?.findViewById<TextView>(R.id.tvVipGuide)?.text = StringDecoder.decode("")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NoticeEvent) {
    }

    /**
     * BaseFragment inflates this layout, and every findViewById call in this class looks up its
     * IDs there.
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_mine
    }
}
