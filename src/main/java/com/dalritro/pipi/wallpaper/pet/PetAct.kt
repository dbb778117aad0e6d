/*
 * Shows a paged three-column grid of pets fetched through a presenter, above a preview area that
 * draws up to two of the pets PetManager currently holds. initEvents requests the page in `page`,
 * and showPetList either replaces or appends the rows. It advances `page` only after a full page
 * arrives, so the adapter's load-more callback simply re-enters initEvents. A PetEvent on the
 * EventBus, registered in initPresenter and unregistered in onDestroy, redraws the preview and
 * switch from PetManager. Click handlers sit in the companion object and receive the activity
 * explicitly.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import java.io.FileInputStream
import kotlinx.android.synthetic.main.activity_pet.*
import kotlinx.android.synthetic.main.layout_empty_for_wallpaper_list.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.bumptech.glide.Glide
import unnamed.PetEvent
import unnamed.PetManager
import unnamed.PetPresenter
import unnamed.PetView
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

///宠物列表页
class PetAct: BaseActivity(), PetView {

    /**
     * Mirrors the state drawn on the switch; it is written only through setSwitchUi and read by
     * onSwitchClick to compute the toggled value.
     */
    var switchOn: Boolean = false

    /**
     * Next page to request, starting at 1; showPetList advances it only after a full page, so a
     * short page ends paging.
     */
    var page: Int = 1
    var pageSize: Int = 10

    /**
     * Lazy, so the presenter is created and attached on first use in initEvents.
     */
    private val presenter: PetPresenter by lazy { PetPresenter().attachView(this) }
    private var petAdapter: PetListAdapter = PetListAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_pet
    }

    override fun initViews() {
        super.initViews()
        petList.layoutManager = GridLayoutManager(this, 3)
        petList.adapter = petAdapter

        updatePetViews()
    }

    override fun initBackTitle() {
        super.initBackTitle()

        imgClose.setOnClickListener { onCloseClick(this, it) }
        imgOpenPet.setOnClickListener { onOpenPetClick(this, it) }
        petAdapter.setOnItemClickListener { adapter, view, position -> onPetItemClick(this, adapter, view, position) }
        cbPetSwitch.setOnClickListener { onSwitchClick(this, it) }
    }

    override fun initPresenter() {
        super.initPresenter()
        EventBus.getDefault().register(this)
        // Load-more repeats the same request, relying on `page` having already been advanced by
        // showPetList.
        petAdapter.loadMoreModule.setOnLoadMoreListener { loadNextPage() }
    }

    override fun initEvents() {
        super.initEvents()
        presenter.loadPetList(page, pageSize)
    }

    override fun showPetList(list: ArrayList<PetBean>) {
        // `page` stays 1 until the first full page is handled, so only the first response replaces
        // the data instead of appending to it.
        if (page == 1) {
            //第一页，直接刷新
            petAdapter.setNewInstance(list)
            // The empty view is installed only when the first page has no rows.
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.tvEmptyForWallpaperList.text = StringDecoder.decode("")
                petAdapter.setEmptyView(emptyView)
            }
        } else {
            //非第一页，添加到列表后面
            petAdapter.addData(list)
        }
        // With pageSize 10, a page of 10 completes loading and moves to page 2, while a page of 7
        // calls loadMoreEnd and no further request is made.
        if (list.size >= pageSize) {
            petAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            petAdapter.loadMoreModule.loadMoreEnd(false)
        }
    }

    override fun onLoadError(errorCode: Int) {

    }

    private fun updatePetViews() {
        // All three previews are hidden first, so a count of zero or more than two leaves none of
        // them shown.
        imgSinglePet.visibility = View.GONE
        imgDoublePet1.visibility = View.GONE
        imgDoublePet2.visibility = View.GONE

        val petViews = PetManager.getPetViews()
        when (petViews.size) {
            1 -> {
                imgSinglePet.visibility = View.VISIBLE
                val petView = petViews[0]
                loadPetAnimation(imgSinglePet, petView.bean)
            }

            2 -> {
                imgDoublePet1.visibility = View.VISIBLE
                imgDoublePet2.visibility = View.VISIBLE
                val petView1 = petViews[0]
                loadPetAnimation(imgDoublePet1, petView1.bean)
                val petView2 = petViews[1]
                loadPetAnimation(imgDoublePet2, petView2.bean)
            }
        }

        // The hint and button image follow whether any pet exists, matching the branch that
        // onOpenPetClick takes.
        if (petViews.size == 0) {
            clNoPetHint.visibility = View.VISIBLE
            imgOpenPet.setImageResource(R.mipmap.img_open_pet)
        } else {
            clNoPetHint.visibility = View.GONE
            imgOpenPet.setImageResource(R.mipmap.button_manage_pet)
        }

        // Reads PetManager.petVisible so the switch follows changes that arrive through PetEvent.
        setSwitchUi(PetManager.petVisible)
    }

    private fun loadPetAnimation(imgAnimLeft: LottieAnimationView, bean: PetBean) {
        // Prefers the LEFT_ANIM Lottie file; its absolute path is passed as the cache key for the
        // composition.
        val file = PetManager.getAnimFile(bean, PetAnimLottie.LEFT_ANIM)
        if (file.exists()) {
            // The same views are reused on every refresh, so any running animation is stopped
            // before the new composition is set.
            imgAnimLeft.cancelAnimation()
            imgAnimLeft.setAnimation(FileInputStream(file), file.absolutePath)
            imgAnimLeft.playAnimation()
        } else {
            // Without the animation file, Glide shows the static preview image instead.
            Glide.with(this).load(bean.previewImage)
                .into(imgAnimLeft)
        }
    }

    private fun setSwitchUi(open: Boolean) {
        switchOn = open
        cbPetSwitch.setBackgroundResource(if(open) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initPresenter.
        EventBus.getDefault().unregister(this)

        // Stops the preview animations so they do not keep running after the activity ends.
        imgSinglePet?.cancelAnimation()
        imgDoublePet1?.cancelAnimation()
        imgDoublePet2?.cancelAnimation()
    }

    /**
     * Delivered on the main thread because updatePetViews changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetEvent) {
        updatePetViews()
    }

    override fun onStart() {
        super.onStart()
        // Sends a tracking event each time the page becomes visible.
        SensorsEventTracker.track2( StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode("")))
    }

    private fun loadNextPage() {
        initEvents()
    }

    companion object {
        private fun onCloseClick(act: PetAct, view: View) {
            act.finish()
        }

        private fun onSwitchClick(act: PetAct, view: View) {
            // Flips the stored state, redraws the switch, then tells PetManager to resume or hide
            // the pets.
            val open = !act.switchOn
            act.setSwitchUi(open)
            if (open) {
                SensorsEventTracker.track2( StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                PetManager.resumePets()
            } else {
                SensorsEventTracker.track2( StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                PetManager.hidePets()
            }
        }

        private fun onOpenPetClick(act: PetAct, v: View) {
            //如果有至少1个宠物，进入管理页
            if (PetManager.getPetViews().size > 0) {
                SensorsEventTracker.track2( StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                act.startActivity(Intent(act, MyPetAct::class.java))
            } else { //没有任何宠物，直接打开列表中的第一只
                SensorsEventTracker.track2( StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                // If no rows have loaded yet, the tap only records the event.
                val list = act.petAdapter.data
                if (list.size > 0) PetDetailAct.start(act, list[0])
            }
        }

        private fun onPetItemClick(act: PetAct, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // `position` indexes the adapter's full data, so it includes rows from appended pages.
            val bean = act.petAdapter.data[position]
            SensorsEventTracker.track2( StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), bean.wallpaperName.toString()))
            PetDetailAct.start(act, bean)
        }
    }
}
