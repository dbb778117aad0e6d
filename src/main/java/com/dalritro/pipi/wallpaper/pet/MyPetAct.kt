/*
 * Screen that lists the user's pets in a three-column grid through MyPetAdapter, with the data
 * supplied by PetPresenter. initPresenter registers the activity with EventBus and attaches it as
 * the presenter's view. initEvents then shows a progress bar and requests the pets. The presenter
 * answers through onPetsLoaded, which hides the progress bar and the no-network layout and fills
 * the adapter. On failure it calls showLoadError, which shows that layout so a tap can retry. A
 * PetChangeEvent redraws all rows, and tapping a row hands its bean to PetManager.showPet.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_my_pet.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.MyPetView
import unnamed.PetChangeEvent
import unnamed.PetManager
import unnamed.PetPresenter
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class MyPetAct : BaseActivity(), MyPetView {

    /**
     * One adapter for the activity's whole life: onPetsLoaded swaps its list and PetChangeEvent
     * refreshes it.
     */
    var adapter = MyPetAdapter()
    var presenter = PetPresenter()

    override fun getLayoutId(): Int {
        return R.layout.activity_my_pet
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Rebinding every row on the main thread makes each in-use label be recomputed from PetManager
     * after any pet change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: PetChangeEvent){
        adapter.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        SensorsEventTracker.track2(StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                actionType = StringDecoder.decode("")))
    }

    override fun initViews() {
        super.initViews()
        rcvMyPetList.layoutManager = GridLayoutManager(this, 3)
        rcvMyPetList.adapter = adapter
    }
    
    override fun initBackTitle() {
        super.initBackTitle()
        
        imgClose.setOnClickListener { onCloseClick() }
        
        adapter.setOnItemClickListener { adapter, view, position -> 
            onPetItemClick(adapter, view, position) 
        }
        
        clNoNetRoot.setOnClickListener { onRetryClick() }
    }
    
    /**
     * 关闭按钮点击事件
     */
    private fun onCloseClick() {
        finish()
    }
    
    /**
     * 宠物项点击事件
     */
    private fun onPetItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads from the activity's own adapter field; position indexes its current data list.
        val bean = this.adapter.data[position]
        SensorsEventTracker.track2(StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                bean.wallpaperName.toString()
            ))

        PetManager.showPet(this, bean)
    }
    
    /**
     * 重试按钮点击事件
     */
    private fun onRetryClick() {
        // A tap within 1000 ms of the last accepted tap on this view is ignored, so a burst of
        // taps sends only one request.
        if (!DebouncingUtils.isValid(clNoNetRoot, 1000L)) return
        // Retrying reruns initEvents, which shows the progress bar again and repeats the request.
        initEvents()
    }

    override fun initEvents() {
        super.initEvents()
        AppStateManager.showProgressBar()
        presenter.requestMyPets()
    }

    override fun initPresenter() {
        super.initPresenter()
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        presenter.attachView(this)
    }

    override fun onPetsLoaded(data: ArrayList<PetBean>) {
        AppStateManager.hideProgressBar()
        clNoNetRoot.setVisibility(View.GONE)
        // setNewInstance replaces the whole list, so an empty result shows an empty grid rather
        // than the error layout.
        adapter.setNewInstance(data)
    }

    override fun showLoadError(errorCode: Int) {
        AppStateManager.hideProgressBar()
        // errorCode is not read, so every failure shows the same retry layout.
        clNoNetRoot.setVisibility(View.VISIBLE)
    }
}
