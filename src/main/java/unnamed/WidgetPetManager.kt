/*
 * Loads widget and pet data and runs the unlock flow for a chosen widget, handing every result to
 * whichever listener is registered when it arrives. Local reads and writes go through
 * AppWidgetDatabase inside ThreadUtils IO tasks, and remote lists come from JSON requests parsed
 * with GsonUtils. The unlock path runs from handleWidgetClick through the optional support dialog
 * in requestModuleAccess and the reward ad in showRewardAd, and always ends in dispatchResult. The
 * six nullable listener fields are the only shared state, so a listener must be registered before
 * its request finishes or the result is dropped silently.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.widget.bean.WidgetDetailInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum

class WidgetPetManager {
    /**
     * Each listener slot starts null and can be replaced at any time; the set variants accept null
     * to clear a slot, while the assign variants require a value. Every delivery uses a safe call,
     * so a cleared slot simply drops the result.
     */
    private var widgetListCallback: WidgetListView? = null
    private var detailCallback: DetailCallback? = null
    private var petCallback: IslandPetListener? = null
    private var dtoCallback: DtoCallback? = null
    private var widgetCallback: WidgetCallback? = null
    private var airpodsCallback: VideoListView? = null

    // Sent with every widget list request.
    private val sourceId: Int = 109

    fun assignPetCallback(xm: IslandPetListener?) {
        petCallback = xm
    }

    fun getDetailCallback(): DetailCallback? = detailCallback

    /**
     * The rows are copied into a fresh ArrayList before they reach the list listener; a failed
     * query or a null result delivers nothing.
     */
    fun loadWidgetsByCode(s: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetConfig>>() {
            override fun doInBackground(): List<WidgetConfig> =
                AppWidgetDatabase.getInstance().getWidgetConfigDao().findAllByName(s)

            override fun onSuccess(result: List<WidgetConfig>?) {
                if (result == null) return
                widgetListCallback?.onListLoaded(ArrayList<WidgetConfig>().apply { addAll(result) })
            }

            override fun onCancel() {}
            override fun onFail(t: Throwable?) {}
        })
    }

    fun getWidgetCallback(): WidgetCallback? = widgetCallback

    fun setAirpodsCallback(xm: VideoListView?) {
        airpodsCallback = xm
    }

    fun setPetCallback(xm: IslandPetListener) {
        petCallback = xm
    }

    fun setWidgetCallback(bl: WidgetCallback?) {
        widgetCallback = bl
    }

    fun assignWidgetListCallback(zm: WidgetListView) {
        widgetListCallback = zm
    }

    fun setWidgetListCallback(zm: WidgetListView?) {
        widgetListCallback = zm
    }

    fun getWidgetListCallback(): WidgetListView? = widgetListCallback

    fun setDtoCallback(cn: DtoCallback?) {
        dtoCallback = cn
    }

    /**
     * Only the first entry of widgetInfoList is read. Each of its widgets is kept only if some
     * AirpodsStyleEnum has the same widgetCode. For example, three widgets with two matching codes
     * yield two items. A null response or an empty list still delivers an empty page list.
     */
    fun loadAirpodsStyles() {
        val json = org.json.JSONObject()
        json.put(StringDecoder.decode(""), StringDecoder.decode(""))
        json.put(StringDecoder.decode(""), sourceId)
        ApiRequests().sendDefault(json,
            object : ApiClient.JsonCallback {
                override fun onSuccess(response: org.json.JSONObject?) {
                    val data = if (response == null) null else GsonUtils.fromJson(
                        response.optString(
                            StringDecoder.decode("")
                        ), WidgetListDto::class.java
                    )
                    val items = arrayListOf<AirpodsStyleItem>()
                    val widgetList =
                        (data?.widgetInfoList ?: emptyList<WidgetInfoDto>()).takeIf { it.isNotEmpty() }?.get(
                            0
                        )?.widgetList
                    if (widgetList != null) {
                        for (bean in widgetList) {
                            val style = AirpodsStyleEnum.values()
                                .firstOrNull { bean.widgetCode == it.widgetCode }
                            if (style != null) {
                                items.add(AirpodsStyleItem(bean, style))
                            }
                        }
                    }
                    airpodsCallback?.setPageItems(items)
                }

                // A failure is reported through the pet listener, not the AirPods listener, so the
                // AirPods page receives nothing in this case.
                override fun onFailure(response: org.json.JSONObject?) {
                    petCallback?.showError()
                }
            })
    }

    fun assignWidgetCallback(bl: WidgetCallback) {
        widgetCallback = bl
    }

    /**
     * The status comes from the WidgetConfig first, then from the bean, and defaults to 2 when
     * both are null. A month VIP or status 2 unlocks at once. Status 0 shows a reward ad, first
     * passing through the support dialog when NewAppWidgetManager is not enabled. Status 1 unlocks
     * only when ads can be shown and otherwise opens the VIP screen. Any other status does
     * nothing. For example, a null WidgetConfig, a bean with status 0 and no VIP leads to the
     * dialog and then to the ad.
     */
    fun handleWidgetClick(
        activity: Activity,
        uq: WidgetConfig? = null,
        bean: WidgetInfoBean? = null,
        i: Int
    ) {
        val vipStatus = uq?.vipFeatures ?: bean?.vipStatus ?: 2
        // When i is 3, the event records only the bean with action type 12; any other i records
        // the WidgetConfig when present, else the bean, with action type 13.
        val eventHelper = if (i == 3) {
            EventHelper().apply {
                this.bean = bean
                actionType = 12
                fromPage = StringDecoder.decode("")
            }
        } else {
            EventHelper().apply {
                this.bean = uq ?: bean
                actionType = 13
                fromPage = StringDecoder.decode("")
            }
        }

        if (AppStateManager.hasMonthVip() || vipStatus == 2) {
            dispatchResult(i)
        } else if (vipStatus == 0) {
            if (!NewAppWidgetManager.isEnabled()) {
                requestModuleAccess(activity, uq, bean, eventHelper, i)
            } else {
                showRewardAd(activity, uq, bean, i)
            }
        } else if (vipStatus == 1) {
            if (AppStateManager.canShowAds()) {
                dispatchResult(i)
            } else {
                VipLauncher.launch(activity, eventHelper)
            }
        }
    }

    /**
     * When no row has this id, the background step throws with the id appended to its message.
     * That failure reaches onFail and sets view state 0, while a found row goes to onWidgetLoaded.
     */
    fun loadWidgetById(i: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetConfig>() {
            override fun doInBackground(): WidgetConfig =
                AppWidgetDatabase.getInstance().getWidgetConfigDao().getById(i)
                    ?: throw IllegalStateException(StringDecoder.decode("") + i)

            override fun onSuccess(result: WidgetConfig?) {
                if (result == null) return
                detailCallback?.onWidgetLoaded(result)
            }

            override fun onCancel() {}
            override fun onFail(t: Throwable?) {
                detailCallback?.setViewState(0)
            }
        })
    }

    fun assignDetailCallback(bn: DetailCallback) {
        detailCallback = bn
    }

    fun getAirpodsCallback(): VideoListView? = airpodsCallback

    fun getPetCallback(): IslandPetListener? = petCallback

    fun assignDtoCallback(cn: DtoCallback) {
        dtoCallback = cn
    }

    fun getDtoCallback(): DtoCallback? = dtoCallback

    fun setDetailCallback(bn: DetailCallback?) {
        detailCallback = bn
    }

    /**
     * The reward ad only starts from the dialog's onAction callback, so if the dialog never fires
     * it, the widget stays locked.
     */
    private fun requestModuleAccess(
        activity: Activity,
        uq: WidgetConfig?,
        bean: WidgetInfoBean?,
        eventHelper: EventHelper,
        i: Int
    ) {
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity,
            eventHelper,
            object : ActionCallback {
                override fun onAction() {
                    showRewardAd(activity, uq, bean, i)
                }
            }
        )
    }

    /**
     * The default pet is always inserted at index 0, so the list is never empty, even on failure.
     * Widgets from the first entry of widgetInfoList are mapped by code, with a null code passed
     * as an empty string. Any widget mapping to IslandPetEnum.Null is skipped. For example, two
     * widgets, one with an unknown code, give a list of two: the default and one pet.
     */
    fun loadIslandPets() {
        val json = org.json.JSONObject()
        json.put(StringDecoder.decode(""), StringDecoder.decode(""))
        json.put(StringDecoder.decode(""), sourceId)
        ApiRequests().sendDefault(json,
            object : ApiClient.JsonCallback {
                override fun onSuccess(response: org.json.JSONObject?) {
                    val data = if (response == null) null else GsonUtils.fromJson(
                        response.optString(
                            StringDecoder.decode("")
                        ), WidgetListDto::class.java
                    )
                    val pets = arrayListOf<IslandPetBean>()
                    pets.add(0, IslandPetBean.createDefault())
                    val widgetList =
                        (data?.widgetInfoList ?: emptyList<WidgetInfoDto>()).takeIf { it.isNotEmpty() }?.get(
                            0
                        )?.widgetList
                    if (widgetList != null) {
                        for (bean in widgetList) {
                            val pet = IslandPetMapper.fromCode(bean.widgetCode ?: "")
                            val islandPetBean =
                                IslandPetBean().apply { this.pet = pet; widgetInfoBean = bean }
                            if (pet != IslandPetEnum.Null) {
                                pets.add(islandPetBean)
                            }
                        }
                    }
                    petCallback?.onPetsLoaded(pets)
                }

                // The listener first gets showError and then a list holding only the default pet,
                // so the screen still has one selectable entry.
                override fun onFailure(response: org.json.JSONObject?) {
                    petCallback?.showError()
                    val pets = arrayListOf<IslandPetBean>()
                    pets.add(0, IslandPetBean.createDefault())
                    petCallback?.onPetsLoaded(pets)
                }
            })
    }

    /**
     * This matches loadWidgetsByCode, except that rows are found with findAllByKey instead of
     * findAllByName.
     */
    fun loadWidgetsByGroup(s: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetConfig>>() {
            override fun doInBackground(): List<WidgetConfig> =
                AppWidgetDatabase.getInstance().getWidgetConfigDao().findAllByKey(s)

            override fun onSuccess(result: List<WidgetConfig>?) {
                if (result == null) return
                widgetListCallback?.onListLoaded(ArrayList<WidgetConfig>().apply { addAll(result) })
            }

            override fun onCancel() {}
            override fun onFail(t: Throwable?) {}
        })
    }

    /**
     * The request is sent with postAuxObject rather than sendDefault and carries the fixed value
     * 1, the given string and sourceId. The detail listener is called only when the parsed
     * widgetInfoList is non-null. A failed request calls setViewState with no argument.
     */
    fun loadWidgetDetail(s: String) {
        val json = org.json.JSONObject()
        json.put(StringDecoder.decode(""), 1)
        json.put(StringDecoder.decode(""), s)
        json.put(StringDecoder.decode(""), sourceId)
        ApiRequests().postAuxObject(json,
            object : ApiClient.JsonCallback {
                override fun onSuccess(response: org.json.JSONObject?) {
                    val data = if (response == null) null else GsonUtils.fromJson(
                        response.optString(
                            StringDecoder.decode("")
                        ), WidgetDetailInfoDto::class.java
                    )
                    val widgetInfoList = data?.widgetInfoList
                    if (widgetInfoList != null) {
                        detailCallback?.onDetailLoaded(widgetInfoList)
                    }
                }

                override fun onFailure(response: org.json.JSONObject?) {
                    detailCallback?.setViewState()
                }
            })
    }

    /**
     * The string defaults to empty. The whole parsed list object goes to the DTO listener, and
     * both a null parse and a failed request leave it uncalled.
     */
    fun loadWidgetList(s: String = "") {
        val json = org.json.JSONObject()
        json.put(StringDecoder.decode(""), s)
        json.put(StringDecoder.decode(""), sourceId)
        ApiRequests().sendDefault(json,
            object : ApiClient.JsonCallback {
                override fun onSuccess(response: org.json.JSONObject?) {
                    val data = if (response == null) null else GsonUtils.fromJson(
                        response.optString(
                            StringDecoder.decode("")
                        ), WidgetListDto::class.java
                    )
                    if (data != null) {
                        dtoCallback?.onDtoLoaded(data)
                    }
                }

                override fun onFailure(response: org.json.JSONObject?) {}
            })
    }

    /**
     * A progress bar stays up until the ad starts, closes or fails. The ad tag is AD_44025 when i
     * is 3 and AD_44029 otherwise. Both close and failure still call dispatchResult, so the unlock
     * goes through even when no ad is shown.
     */
    private fun showRewardAd(
        activity: Activity,
        uq: WidgetConfig?,
        bean: WidgetInfoBean?,
        i: Int
    ) {
        AppStateManager.showProgressBar(StringDecoder.decode(""), 1, activity)
        AdController.Builder(
            if (i == 3) {
                AdTag.AD_44025
            } else {
                AdTag.AD_44029
            }
        )
            .withSkipChecks()
            .withContainer(AdContainer())
            .withListener(object : AdCallback2() {
                override fun onStart(ad: AdController) {
                    AppStateManager.hideProgressBar(activity)
                }

                override fun onClosed(ad: AdController) {
                    AppStateManager.hideProgressBar(activity)
                    dispatchResult(i)
                }

                override fun onFailed(ad: AdController) {
                    AppStateManager.hideProgressBar(activity)
                    dispatchResult(i)
                }
            })
            .build()
            .show(activity)
    }

    fun assignAirpodsCallback(vm: VideoListView) {
        airpodsCallback = vm
    }

    // Hands the unlocked widget type to the callback responsible for it.
    private fun dispatchResult(i: Int) {
        // Values 2, 3 and 4 each go to their own listener, and every other value goes to the
        // detail listener; for example, 5 calls detailCallback.onResult(5).
        when (i) {
            2 -> widgetCallback?.onResult(i)
            3 -> petCallback?.onIndexChanged(i)
            4 -> airpodsCallback?.setCurrentPage(i)
            else -> detailCallback?.onResult(i)
        }
    }

    /**
     * The row with the WidgetConfig's primaryId is deleted before the name query in the same
     * background task. That order keeps the deleted row out of the list sent to the list listener.
     */
    fun loadMatchingWidgets(uq: WidgetConfig, s: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetConfig>>() {
            override fun doInBackground(): List<WidgetConfig> {
                AppWidgetDatabase.getInstance().getWidgetConfigDao().deleteById(uq.primaryId)
                return AppWidgetDatabase.getInstance().getWidgetConfigDao().findAllByName(s)
            }

            override fun onSuccess(result: List<WidgetConfig>?) {
                if (result == null) return
                widgetListCallback?.onListLoaded(ArrayList<WidgetConfig>().apply { addAll(result) })
            }

            override fun onCancel() {}
            override fun onFail(t: Throwable?) {}
        })
    }

    /**
     * The stored row is overwritten with the given config and then read back by primaryId, so the
     * detail listener receives the stored row at position 0, not the object passed in.
     */
    fun refreshWidget(uq: WidgetConfig) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetConfig>() {
            override fun doInBackground(): WidgetConfig? {
                AppWidgetDatabase.getInstance().getWidgetConfigDao().updateAll(uq)
                return AppWidgetDatabase.getInstance().getWidgetConfigDao().findById(uq.primaryId)
            }

            override fun onSuccess(result: WidgetConfig?) {
                if (result == null) return
                detailCallback?.onWidgetLoadedAt(result, 0)
            }

            override fun onCancel() {}
            override fun onFail(t: Throwable?) {}
        })
    }

    /**
     * findMatch may return null, and then nothing is delivered to the widget listener.
     */
    fun fetchWidget(uq: WidgetConfig) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetConfig>() {
            override fun doInBackground(): WidgetConfig? =
                AppWidgetDatabase.getInstance().getWidgetConfigDao().findMatch(uq)

            override fun onSuccess(result: WidgetConfig?) {
                if (result == null) return
                widgetCallback?.onWidgetLoaded(result)
            }

            override fun onCancel() {}
            override fun onFail(t: Throwable?) {}
        })
    }

    /**
     * insert returns the new row id as a Long, which is narrowed with toInt for findById. The
     * stored row is then delivered to the detail listener together with the caller's position i.
     */
    fun loadWidgetAt(uq: WidgetConfig, i: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetConfig>() {
            override fun doInBackground(): WidgetConfig? {
                val id = AppWidgetDatabase.getInstance().getWidgetConfigDao().insert(uq)
                return AppWidgetDatabase.getInstance().getWidgetConfigDao().findById(id.toInt())
            }

            override fun onSuccess(result: WidgetConfig?) {
                if (result == null) return
                detailCallback?.onWidgetLoadedAt(result, i)
            }

            override fun onCancel() {}
            override fun onFail(t: Throwable?) {}
        })
    }
}
