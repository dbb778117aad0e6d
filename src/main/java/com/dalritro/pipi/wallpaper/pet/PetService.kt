/*
 * Hosts floating pet views in a bound service and lets callers manage them through the binder that
 * onBind returns. The binder keeps a synchronized list of PetView4Float. addPet grows it after
 * PetLoader reports success, removePet shrinks it by id, and setPets rebuilds it. Adding and
 * removing both persist the list through PetManager.savePets and post PetEvent over EventBus. Each
 * bind creates a new PetBinder, and onDestroy releases only the latest one.
 */
package com.dalritro.pipi.wallpaper.pet

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import unnamed.CommonCallBack
import unnamed.PetEvent
import unnamed.PetLoader
import unnamed.PetManager
import unnamed.PetRefreshEvent
import unnamed.StringDecoder

class PetService : Service() {

    private var petBinder: PetBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        petBinder = PetBinder()
        return petBinder
    }

    override fun onCreate() {
        super.onCreate()

    }

    override fun onDestroy() {
        super.onDestroy()

        petBinder?.release()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {

        return super.onStartCommand(intent, flags, startId)
    }

    inner class PetBinder : Binder() {

        fun release() {

        }

        //宠物视图列表
        private val petViews = Collections.synchronizedList(mutableListOf<PetView4Float>())

        /**
         * Lazy, so the system service is looked up on first access rather than when the binder is
         * built.
         */
        private val windowManager: WindowManager by lazy {
            getSystemService(StringDecoder.decode("")) as WindowManager
        }

        fun getPetViewList(): MutableList<PetView4Float> = this.petViews

        //隐藏宠物
        fun hideAll() {
            petViews.forEach { view ->
                view.dismiss()
            }
        }

        //显示宠物
        fun showAll() {
            petViews.forEach { view ->
                view.show()
            }
        }

        //设置宠物
        fun setPets(petList: ArrayList<PetBean>) {
            // Clears the list first, so repeated calls leave exactly one view per bean. The new
            // views are created here but not shown.
            petViews.clear()
            petList.forEach { bean ->
                petViews.add(PetView4Float(this@PetService, bean))
            }
        }

        //换宠物
        fun replacePet(old: PetBean, new: PetBean) {
            // The old view is dismissed, saved out and announced before the remaining views are
            // shown and the new pet starts loading.
            removePet(old)
            showAll()
            addPet(new)
        }

        //添加宠物
        fun addPet(bean: PetBean) {
            showAll()

            // Loading completes through the callback. Only on success is the list changed, saved
            // and announced, and a failure just shows a toast.
            PetLoader(bean, object : CommonCallBack<PetBean, PetBean> {
                override fun onSuccess(loaded: PetBean) {
                    val view = PetView4Float(this@PetService, bean).show()

                    petViews.add(view)
                    PetManager.savePets(petViews)

                    EventBus.getDefault().post(PetRefreshEvent())
                    EventBus.getDefault().post(PetEvent())
                }

                override fun onFailure(bean: PetBean) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }).load()
        }

        var dialog: PetDialog? = null

        fun showDialog(bean: PetBean) {
            // The dialog is created once per binder and reused for later beans.
            if (dialog == null)
                dialog = PetDialog(this@PetService)

            dialog!!.show(bean)
        }

        //移除宠物
        fun removePet(bean: PetBean) {
            var deleting: PetView4Float? = null

            // Views are matched by bean id rather than by object identity, so a fresh PetBean with
            // the same id still finds its view.
            petViews.forEach { view ->
                if (view.bean.id == bean.id) {
                    view.dismiss()
                    deleting = view
                }
            }

            deleting?.let {
                petViews.remove(it)
            }

            // Saves the list and posts PetEvent even when no view matched.
            PetManager.savePets(petViews)

            EventBus.getDefault().post(PetEvent())
        }

        fun dismissDialog() {
            // Does nothing if showDialog has never run.
            if (dialog != null) dialog!!.dismiss()
        }

    }
}
