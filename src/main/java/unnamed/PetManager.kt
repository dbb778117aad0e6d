/*
 * Keeps floating pets on screen through a bound PetService. Call init first: it holds the
 * application weakly and binds the service, and the binder becomes usable only after the
 * asynchronous connection callback. That callback also restores the saved pets from JSON. showPet
 * checks the overlay permission, then showAddDialog chooses the next step from the current pet
 * count. The display, hide, resume and replace calls update petVisible and forward to the binder,
 * and they do nothing while no binder is connected.
 */
package unnamed

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4DoubleDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4SingleDialog
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetService
import com.dalritro.pipi.wallpaper.pet.PetView4Float
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.lang.ref.WeakReference

object PetManager {
    /**
     * displayPet, resumePets and replacePet set this to true, hidePets sets it to false, and
     * removePet leaves it unchanged.
     */
    var petVisible = false
    var contextRef: WeakReference<Context>? = null
    /**
     * This is null until onServiceConnected runs, and every binder call below is skipped while it
     * is null or cleared.
     */
    var binderRef: WeakReference<PetService.PetBinder>? = null
    val sizes = PetLayoutSizes()
    val spKey = StringDecoder.decode("")

    fun init(application: Application) {
        contextRef = WeakReference(application)
        bindPetService(application)
    }

    fun showPet(context: Context, bean: PetBean, sa: ResultCallback3<Int>? = null) {
        // Below API 23, drawing over other apps needs no runtime grant, so the add flow runs
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                showAddDialog(context, bean, sa)
            } else {
                DialogBuilder.Builder(context)
                    .setDialog(RequestFloatPermissionDialog(context, object :
                        RequestFloatPermissionDialog.Callback {
                        override fun onConfirm() {
                            AppLaunchAdManager.setSkipAd()
                            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                                override fun onGranted() {
                                    SensorsEventTracker.track2(
                                        StringDecoder.decode(""),
                                        SensorsEventTracker.buildEventJson(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode("")
                                        )
                                    )
                                    showAddDialog(context, bean, sa)
                                }

                                override fun onDenied() {
                                    ToastUtils.showShort(StringDecoder.decode(""))
                                }
                            })
                        }
                    }, 0))
                    .show()
            }
        } else {
            showAddDialog(context, bean, sa)
        }
    }

    fun displayPet(bean: PetBean) {
        petVisible = true
        // With no connected binder the flag still changes, but no pet is added.
        binder?.addPet(bean)
    }

    fun hidePets() {
        petVisible = false
        binder?.hideAll()
    }

    fun resumePets() {
        petVisible = true
        binder?.showAll()
    }

    fun removePet(bean: PetBean) {
        binder?.removePet(bean)
    }

    fun replacePet(bean: PetBean, bean1: PetBean) {
        petVisible = true
        binder?.replacePet(bean, bean1)
    }

    /**
     * The result is the pet's directory followed by the animation name for the given direction.
     */
    fun getAnimFile(bean: PetBean, lottie: PetAnimLottie) = File(getPetDir(bean) + getAnimName(lottie))


    fun getAnimName(lottie: PetAnimLottie): String {
        return when (lottie) {
            PetAnimLottie.DOWN_ANIM -> StringDecoder.decode("")
            PetAnimLottie.UP_ANIM -> StringDecoder.decode("")
            PetAnimLottie.LEFT_ANIM -> StringDecoder.decode("")
            PetAnimLottie.RIGHT_ANIM -> StringDecoder.decode("")
        }
    }

    private fun showAddDialog(context: Context, bean: PetBean, sa: ResultCallback3<Int>? = null) {
        // A pet whose id is already shown gets a toast and returns before any count branch, so sa
        // is not called.
        if (containsPet(bean)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // With no pets the new one is shown and sa receives 1. With one or two pets the matching
        // dialog takes over and receives sa. Any other count does nothing.
        when (getPetViews().size) {
            0 -> {
                displayPet(bean)
                sa?.call(1)
            }
            1 -> DialogBuilder.Builder(context)
                .setDialog(AddPet4SingleDialog(context, bean, sa)).show()
            2 -> DialogBuilder.Builder(context)
                .setDialog(AddPet4DoubleDialog(context, bean, sa)).show()
        }
    }

    /**
     * Every view is scanned without stopping early, and the result is true if any view's bean id
     * equals bean.id.
     */
    fun containsPet(bean: PetBean): Boolean {
        var contains = false
        for (petView in getPetViews()) {
            if (petView.bean.id == bean.id) contains = true
        }
        return contains
    }

    fun getPetViews(): List<PetView4Float> {
        return binder?.getPetViewList() ?: ArrayList()
    }

    private val binder: PetService.PetBinder?
        get() = binderRef?.get()

    fun savePets(list: MutableList<PetView4Float>) {
        // For an empty list the saved value is overwritten, so restorePets finds nothing to
        // restore.
        if (list.size <= 0) {
            SPUtils.getInstance().put(spKey, "")
            return
        }
        val listType = mutableListOf<PetBean>()
        list.forEach { petView -> listType.add(petView.bean) }
        val json = GsonUtils.toJson(listType)
        SPUtils.getInstance().put(spKey, json)
    }

    fun restorePets() {
        try {
            val json = SPUtils.getInstance().getString(spKey)
            if (TextUtils.isEmpty(json)) return
            // The explicit list type gives Gson the element class, which erasure would otherwise
            // remove at runtime.
            val list = GsonUtils.fromJson<ArrayList<PetBean>>(json, GsonUtils.getListType(PetBean::class.java))
            if (list != null && list.size > 0) {
                // setPets and the event run only for a non-empty list, and the sticky post still
                // reaches subscribers that register later.
                binder?.setPets(list)
                EventBus.getDefault().postSticky(PetSyncEvent())
            }
        } catch (e: Exception) {
            // Unreadable saved pets are ignored
        }
    }

    fun getPetDir(bean: PetBean): String {
        // The path is built as cache dir, a fixed folder, then the bean id plus a suffix, and it
        // ends in a separator so getAnimFile can append a file name directly.
        return "${MainApplication.getApplicationOrNull()?.applicationContext?.externalCacheDir?.absolutePath}${File.separator}${StringDecoder.decode("")}${File.separator}${bean.id}${StringDecoder.decode("")}${File.separator}"
    }

    private fun bindPetService(application: Application) {
        val intent = Intent(application, PetService::class.java)
        // BIND_AUTO_CREATE creates the service if needed, and the binder stays null until
        // onServiceConnected fires.
        application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private var serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringDecoder.decode(""))
            // Restoring runs on each connection, right after the binder becomes reachable through
            // binderRef.
            binderRef = WeakReference(service as PetService.PetBinder)
            restorePets()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringDecoder.decode(""))
        }
    }

    /**
     * Holds pixel measures computed when first created: an 80dp icon, a 130dp square dialog, and
     * 50dp padding reused as sideThreshold. The top and bottom margins come from the status bar
     * and navigation bar heights.
     */
    class PetLayoutSizes {
        val iconSize = ConvertUtils.dp2px(80f)
        val navBarHeight = BarUtils.getNavBarHeight()
        val dialogWidth = ConvertUtils.dp2px(130f)
        val dialogHeight = ConvertUtils.dp2px(130f)
        val padding = ConvertUtils.dp2px(50f)
        val width = iconSize
        val height = iconSize
        val topMargin = BarUtils.getStatusBarHeight()
        val bottomMargin = navBarHeight
        val sideThreshold = padding
        val minY = topMargin
    }
}
